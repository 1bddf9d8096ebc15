// Stands in for the IM SDK's message manager (com.tencent.imsdk.v2.V2TIMMessageManager); see ImCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    /** atUserList names the members (or V2TIMGroupAtInfo.AT_ALL_TAG) the group message mentions. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        message.groupAtUserList.addAll(atUserList);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    /**
     * Sends to receiver (one-to-one) or groupID (group). The message itself takes its ID, time and status;
     * the other online participants get it through onRecvNewMessage. Priority, online-only and push info
     * change nothing here.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                            V2TIMOfflinePushInfo offlinePushInfo, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> {
            try {
                return cloud.send(me, message, receiver, groupID);
            } catch (ImCloud.Failure failure) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                throw failure;
            }
        });
    }

    /** Up to count messages older than lastMsg (null: the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.history(me, ImCloud.c2cConversation(userID), count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.history(me, ImCloud.groupConversation(groupID), count, lastMsg));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.answer(V2TIMManager.plain(callback), (cloud, me) -> cloud.markRead(me, ImCloud.c2cConversation(userID)));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.answer(V2TIMManager.plain(callback), (cloud, me) -> cloud.markRead(me, ImCloud.groupConversation(groupID)));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.remove(listener);
    }
}
