package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open chat's messages, oldest first: its history a page at a time, the messages sent from
 * it (shown at once, then marked sent or failed) and the new messages the IM SDK delivers to it,
 * which are marked read while it is open.
 */
public abstract class ChatManagerKit {
    private static final String TAG = "ChatManagerKit";
    public static final int PAGE_SIZE = 20;

    private final List<MessageInfo> messages = new ArrayList<>();
    private MessageListener messageListener;
    private boolean loading;
    private boolean hasMore = true;
    /** Counts the chats opened and closed, so a page asked for by an earlier one is dropped. */
    private int generation;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onReceiveMessage(msg);
        }
    };

    /** The chat now open, or null. */
    public abstract ChatInfo getCurrentChatInfo();

    protected abstract void setCurrentChat(ChatInfo chatInfo);

    public abstract boolean isGroup();

    /** Opens chatInfo's chat; the same chat again only takes its newer info. */
    public void setCurrentChatInfo(ChatInfo chatInfo) {
        ChatInfo current = getCurrentChatInfo();
        boolean sameChat = current != null && chatInfo != null && current.getId().equals(chatInfo.getId());
        setCurrentChat(chatInfo);
        if (sameChat) return;
        generation++;
        messages.clear();
        hasMore = true;
        loading = false;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        notifyChanged(true);
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public boolean hasMoreMessages() {
        return hasMore;
    }

    /** Loads the page older than the oldest shown (the newest page at first) and marks the chat read. */
    public void loadChatMessages(IUIKitCallBack<List<MessageInfo>> callBack) {
        ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null || loading || !hasMore) return;
        loading = true;
        int requested = generation;
        V2TIMMessage last = messages.isEmpty() ? null : messages.get(0).getTimMessage();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> page) {
                if (requested != generation) return;
                loading = false;
                hasMore = page.size() >= PAGE_SIZE;
                List<MessageInfo> infos = MessageInfoUtil.createMessageInfos(page);
                Collections.reverse(infos);
                boolean first = messages.isEmpty();
                messages.addAll(0, infos);
                notifyChanged(first);
                markRead(chatInfo);
                if (callBack != null) callBack.onSuccess(infos);
            }

            @Override
            public void onError(int code, String desc) {
                loading = false;
                TUIKitLog.i(TAG, "loadChatMessages failed, " + code + " " + desc);
                if (callBack != null) callBack.onError(TAG, code, desc);
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), PAGE_SIZE, last, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), PAGE_SIZE, last, callback);
        }
    }

    /** Shows message at once and sends it to the open chat. */
    public void sendMessage(MessageInfo message, IUIKitCallBack<MessageInfo> callBack) {
        ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null) return;
        message.setGroup(isGroup());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        messages.add(message);
        notifyChanged(true);
        String receiver = isGroup() ? null : chatInfo.getId();
        String groupID = isGroup() ? chatInfo.getId() : null;
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), receiver, groupID, 0, false, null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        message.setId(sent.getMsgID());
                        message.setMsgTime(sent.getTimestamp());
                        message.setNickName(sent.getNickName());
                        message.setNameCard(sent.getNameCard());
                        message.setFaceUrl(sent.getFaceUrl());
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        notifyChanged(false);
                        if (callBack != null) callBack.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.i(TAG, "sendMessage failed, " + code + " " + desc);
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        notifyChanged(false);
                        if (callBack != null) callBack.onError(TAG, code, desc);
                    }
                });
    }

    private void onReceiveMessage(V2TIMMessage msg) {
        ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null) return;
        for (MessageInfo shown : messages) if (msg.getMsgID().equals(shown.getId())) return;
        String chatId = isGroup() ? msg.getGroupID() : (msg.getGroupID() == null ? msg.getUserID() : null);
        if (!chatInfo.getId().equals(chatId)) return;
        MessageInfo info = MessageInfoUtil.createMessageInfo(msg);
        if (info == null) return;
        messages.add(info);
        notifyChanged(true);
        markRead(chatInfo);
    }

    private void markRead(ChatInfo chatInfo) {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }

    /** Leaves the chat: stops listening and forgets its messages. */
    public void destroyChat() {
        generation++;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        setCurrentChat(null);
        messages.clear();
        messageListener = null;
    }

    private void notifyChanged(boolean scrollToEnd) {
        if (messageListener != null) messageListener.onMessagesChanged(scrollToEnd);
    }

    /** The shown messages changed; scrollToEnd when the newest should come into view. */
    public interface MessageListener {
        void onMessagesChanged(boolean scrollToEnd);
    }

    /** The open chat was closed from elsewhere (group dismissed, removed from it, friend deleted). */
    public interface NotifyHandler {
        void onForceExit();
    }
}
