// Stands in for the IM SDK's conversation manager (com.tencent.imsdk.v2.V2TIMConversationManager); see ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /** count conversations from position nextSeq (0 = the newest). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.conversations(me, nextSeq, count));
    }

    /** Hides the conversation and clears its history for the logged-in user, until a new message comes. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.answer(V2TIMManager.plain(callback), (cloud, me) -> cloud.deleteConversation(me, conversationID));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.totalUnread(me));
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.remove(listener);
    }
}
