package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The chat a chat screen opens: a one-to-one chat with a user (type 1) or a group chat (type 2), by the user's or
 * group's ID. Intents carry it as "extra_chat_info".
 */
public class ChatInfo implements Serializable {

    private static final int TYPE_C2C = 1;
    private static final int TYPE_GROUP = 2;

    private final String id;
    private final int type;
    private String chatName;
    private String conversationID;
    private List<V2TIMGroupAtInfo> atInfoList;

    public ChatInfo(String id, boolean isGroup) {
        this(id, isGroup ? TYPE_GROUP : TYPE_C2C);
    }

    public ChatInfo(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isGroup() {
        return type == TYPE_GROUP;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    /**
     * The unread @-mentions of a group chat, when opened from the conversation list.
     */
    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }
}
