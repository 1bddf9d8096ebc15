package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * IM events that TUIKit hands to the listeners added with TUIKit.addIMEventListener, on the main
 * thread. Each method does nothing unless overridden.
 */
public abstract class IMEventListener {

    /**
     * The account logged in on another device and this one was logged out.
     */
    public void onForceOffline() {
    }

    /**
     * The user signature expired; the user must log in again.
     */
    public void onUserSigExpired() {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
