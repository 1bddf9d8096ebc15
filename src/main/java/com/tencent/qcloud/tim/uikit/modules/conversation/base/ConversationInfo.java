/*
 * Holds the data of one conversation row as plain fields with getters and setters, and checks no
 * value. ConversationCommonHolder reads one instance per row to set the title, last-message
 * summary, time, unread badge, pinned background and face. Nothing keeps id, conversationId and
 * group consistent with each other, so whoever builds an instance has to set them together.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * One row of the conversation list: the other user or the group, its title and face, the last
 * message, the unread count, whether it is pinned and the unread @ mentions.
 */
public class ConversationInfo {
    private String id;
    /**
     * The conversation's own key, kept apart from id; toString prints this one and not id.
     */
    private String conversationId;
    private boolean group;
    private String title;
    private String iconUrl;
    /**
     * The raw count; the row shows a badge only when it is above 0, and shows "99+" for anything
     * over 99.
     */
    private int unRead;
    /**
     * When true, the row gets the conversation_top_bg background instead of conversation_bg.
     */
    private boolean top;
    private long lastMessageTime;
    private MessageInfo lastMessage;
    /**
     * Can be null; nothing here defaults it to an empty list.
     */
    private List<V2TIMGroupAtInfo> groupAtInfoList;

    /** The other user's ID, or the group's ID. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /** Seconds since the epoch; 0 without messages. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public void setGroupAtInfoList(List<V2TIMGroupAtInfo> groupAtInfoList) {
        this.groupAtInfoList = groupAtInfoList;
    }

    @Override
    public String toString() {
        // The ", top" part appears only for pinned rows, so an unpinned conversation with 3 unread
        // prints ConversationInfo{<conversationId>, <title>, unread 3}.
        return "ConversationInfo{" + conversationId + ", " + title + ", unread " + unRead + (top ? ", top" : "") + "}";
    }
}
