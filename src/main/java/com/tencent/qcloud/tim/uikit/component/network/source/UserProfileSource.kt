/*
 * Loads one contact's details by txCode and delivers them as a ContactItemBean. When the caller
 * already knows the contact is a friend, the friend record is fetched directly. Otherwise a
 * friendship check runs first and picks either the friend record or the plain user profile. Both
 * paths convert the SDK object through LocalizeHelper, and subscribe(liveData) forwards the
 * outcome into a LiveData.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean

class UserProfileSource(private val txCode: String, private val isFriend: Boolean) : DataSource<ContactItemBean>() {

    override fun onSubscription() {
        if (isFriend) {
            loadFriendInfo()
        } else {
            // This adds a round trip, and the check's answer then decides the loader, so a true
            // answer follows the same path as isFriend.
            FriendAPI.checkFriend(txCode, object : UIKitCallBackImpl<Boolean>() {
                override fun onSuccess(flag: Boolean) {
                    if (flag) {
                        loadFriendInfo()
                    } else {
                        loadUserProfile()
                    }
                }
            })
        }
    }

    private fun loadFriendInfo() {
        FriendAPI.getFriendInfo(txCode, object : IUIKitCallBack<V2TIMFriendInfo> {
            override fun onSuccess(data: V2TIMFriendInfo) {
                val bean = LocalizeHelper.convertTIMFriend(data)
                // The true value fills the flag that the search source takes from
                // ListResult.isLast, since this load yields a single item.
                setResult(bean, true)
            }

            override fun onError(module: String, code: Int, desc: String) {
                // SDK errors carry a module, code and description but no exception, so null is
                // passed.
                setFailure(code, desc, null)
            }
        })
    }

    private fun loadUserProfile() {
        UserAPI.getUserProfile(txCode, object : IUIKitCallBack<V2TIMUserFullInfo> {
            override fun onSuccess(fullInfo: V2TIMUserFullInfo) {
                val bean = LocalizeHelper.convertTIMUser(fullInfo)
                setResult(bean, true)
            }

            override fun onError(module: String, code: Int, desc: String) {
                setFailure(code, desc, null)
            }
        })
    }

    fun subscribe(liveData: MutableLiveData<ContactItemBean>) {
        subscribe(object : DataLoadCallback<ContactItemBean> {
            override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
                // Failure posts null, so observers must treat null as no profile. postValue lets
                // these callbacks run off the main thread.
                liveData.postValue(null)
            }

            override fun onDataLoaded(data: ContactItemBean?) {
                liveData.postValue(data)
            }

        })
    }
}
