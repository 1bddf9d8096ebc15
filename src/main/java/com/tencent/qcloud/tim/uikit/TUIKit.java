/*
 * Static methods only: one SDK listener and one message listener, both built once, pass each event
 * on to every IMEventListener in a shared list. init registers these two with the SDK, and unInit
 * removes the message listener, shuts the SDK down and empties the list. login and logout turn the
 * caller's optional value callback into the SDK's plain callback, which logs each failure. logout
 * also empties the group caches of GroupRepository first.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kit's entry to the IM SDK: starts and stops the SDK, logs the user in and out, and hands the
 * SDK's connection and message events to the IMEventListeners.
 */
public class TUIKit {

    private static final String TAG = "TUIKit";

    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners while an event is being
     * handed out, without a ConcurrentModificationException.
     */
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();

    /**
     * Passed to initSDK; a kick-off from the server becomes onForceOffline for each listener.
     */
    private static final V2TIMSDKListener sSDKListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onUserSigExpired();
            }
        }
    };

    private static final V2TIMAdvancedMsgListener sMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onNewMessage(msg);
            }
        }
    };

    /**
     * No instances are made.
     */
    private TUIKit() {
    }

    public static void init(Context context, int sdkAppID, V2TIMSDKConfig config) {
        TUIKitLog.i(TAG, "init sdkAppID " + sdkAppID);
        V2TIMManager.getInstance().initSDK(context, sdkAppID, config, sSDKListener);
        // Removed first, so that a second init doesn't hand each message over twice.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(sMsgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(sMsgListener);
    }

    public static void unInit() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(sMsgListener);
        V2TIMManager.getInstance().unInitSDK();
        // After unInit no listener remains, so listeners must be added again for the next init.
        sIMEventListeners.clear();
    }

    /**
     * Logs in to IM with the account code and the user signature the app's server issued.
     */
    public static void login(String userID, String userSig, @Nullable V2TIMValueCallback<Object> callback) {
        V2TIMManager.getInstance().login(userID, userSig, toCallback("login", callback));
    }

    public static void logout(@Nullable V2TIMValueCallback<Object> callback) {
        // The caches are emptied before the SDK call, so they stay empty even if the logout then
        // fails.
        GroupRepository.instance().mInfoCache.evictAll();
        GroupRepository.instance().mCacheTimestamp.clear();
        V2TIMManager.getInstance().logout(toCallback("logout", callback));
    }

    public static boolean isIMLogin() {
        // Any other status, including one still logging in, gives false.
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * A listener is added once, however often this is called with it.
     */
    public static void addIMEventListener(IMEventListener listener) {
        // A null listener is ignored.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        // Removing a listener that was never added changes nothing.
        sIMEventListeners.remove(listener);
    }

    /**
     * what names the operation in the failure log; a null callback is allowed, and then results
     * are only logged.
     */
    private static V2TIMCallback toCallback(String what, @Nullable V2TIMValueCallback<Object> callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // The SDK's success carries no data, so the caller always receives null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.i(TAG, what + " failed, code: " + code + ", desc: " + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
    }
}
