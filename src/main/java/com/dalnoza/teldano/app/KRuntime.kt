/*
 * Holds the process-wide Environment, which is loaded from storage in init and replaced whenever a
 * matching broadcast arrives. init must run before env, setBaseUrl or isEnvFlagSet is used,
 * because env is lateinit. The receiver that init registers rebuilds env from the broadcast
 * extras, turns on debug logging when the mode is 1, and notifies the single listener. setBaseUrl
 * writes changes back through Environment.saveEnvironment, and unregister detaches the receiver.
 */
package com.dalnoza.teldano.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import teldano.appmanager.EnvChangeListener
import teldano.appmanager.Environment
import teldano.app.Teldano
import teldano.util.Logger

internal object KRuntime {

    /**
     * 环境信息
     */
    @JvmStatic
    lateinit var env: Environment
        private set

    /**
     * 环境改变监听器
     */
    var listener: EnvChangeListener? = null

    /**
     * 环境改变广播接收器
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.dalnoza.appmanager.env_changed" -> {
                        intent?.extras?.run {
                            val packageName: String = getString("extra_package_name", "")
                            // Broadcasts addressed to another package are ignored, and env stays
                            // unchanged for this app.
                            if (context?.packageName == packageName) {
                                env = Environment.fromCode(getInt("extra_env_code", 0)).apply {
                                    baseUrl = getString("extra_base_url", "")
                                    mode = getInt("extra_mode", 0)
                                }
                                // Debug logging is only ever switched on here, never off, so a
                                // later broadcast with another mode leaves it enabled.
                                if (isEnvFlagSet) {
                                    Logger.setDebug(true)
                                }
                                // The listener is called after env has been replaced, so it sees
                                // the same object that is passed in.
                                listener?.onEnvironmentChanged(packageName, env)
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun init(application: Application) {
        env = Environment.loadEnvironment(application)
        // Only an app holding the signature permission, signed as this app is, may switch the environment.
        application.registerReceiver(receiver, IntentFilter("com.dalnoza.appmanager.env_changed"),
            "com.dalnoza.appmanager.permission.ENV_CHANGED", null)
    }

    /**
     * 设置接口 BaseURL
     */
    fun setBaseUrl(baseURL: String) {
        // If the stored URL is empty and the argument is non-empty, the environment is saved.
        // Passing the URL that is already stored skips the write entirely.
        val saveEnv = baseURL.isNotEmpty() && env.baseUrl.isEmpty()
        // 地址和之前不同则保存环境
        if (saveEnv || baseURL != env.baseUrl) {
            env.baseUrl = baseURL
            Environment.saveEnvironment(Teldano.requireContext, env)
        }
    }

    /**
     * This must pair with init on the same application; otherwise unregisterReceiver throws for a
     * receiver it doesn't know.
     */
    internal fun unregister(application: Application) {
        application.unregisterReceiver(receiver)
    }

    /**
     * 环境标记
     */
    @JvmStatic
    internal val isEnvFlagSet: Boolean
        get() = env.mode == 1
}
