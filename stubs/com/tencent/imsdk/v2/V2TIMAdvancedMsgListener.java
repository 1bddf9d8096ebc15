// Stands in for the IM SDK's message listener (com.tencent.imsdk.v2.V2TIMAdvancedMsgListener); called by ImCloud.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
