/*
 * Keeps an in-memory map from account name to login token. The map is loaded from preferences when
 * the object is first used and rewritten there whenever a development-mode login is saved. The
 * debug account dialog lists its keys, and getUserToken looks up a token by account.
 */
package com.tencent.qcloud.tim.uikit.develop.account

import com.tencent.qcloud.tim.uikit.component.network.request.UserParams
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult
import com.tencent.qcloud.tim.uikit.develop.DebugTools
import com.tencent.qcloud.tim.uikit.develop.KEY_LOGIN_USERS
import teldano.util.JsonUtils
import teldano.util.ParamType
import teldano.util.SpStore
import teldano.util.logError

object AccountRepository {
    private val mTokenMap = mutableMapOf<String, String>()

    init {
        val pref = SpStore.getPreferences(null)
        val usersJson = pref.getString(KEY_LOGIN_USERS, "") as String
        if (usersJson.isNotEmpty()) {
            try {
                // Malformed JSON is logged and skipped, which leaves the map empty.
                val userMap = JsonUtils.instance.fromJson<Map<String, String>>(usersJson, ParamType(HashMap::class.java, String::class.java, String::class.java))
                userMap?.run {
                    mTokenMap.putAll(this)
                }
            } catch (e: Exception) {
                e.logError()
            }
        }
    }

    @JvmStatic
    fun getUserToken(account: String): String? {
        return mTokenMap[account]
    }

    @JvmStatic
    fun saveAccountToLocal(params: UserParams?, result: LoginResult) {
        params?.run {
            if (DebugTools.isDevelopMode) {
                // A repeated username overwrites its old token, and the whole map is serialized
                // again each time. Nothing is stored outside develop mode or when params is null.
                mTokenMap[username] = result.token
                SpStore.save(KEY_LOGIN_USERS, JsonUtils.toJson(mTokenMap))
            }
        }
    }

    fun getAccountList(): List<String> {
        // Returns a copy of the names, so later saves do not change a list already handed out.
        return mTokenMap.keys.toList()
    }
}
