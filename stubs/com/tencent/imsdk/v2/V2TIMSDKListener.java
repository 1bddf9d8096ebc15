// Stands in for the IM SDK's connection listener (com.tencent.imsdk.v2.V2TIMSDKListener); see V2TIMManager.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    /** Called by initSDK: the in-memory cloud is reachable at once. */
    public void onConnectSuccess() {
    }

    /** Called when the cloud ends this client's session (the user logged in elsewhere, or the cloud was reset). */
    public void onKickedOffline() {
    }

    /** The in-memory cloud's signatures never expire, so this is never called; it is here for overriders. */
    public void onUserSigExpired() {
    }
}
