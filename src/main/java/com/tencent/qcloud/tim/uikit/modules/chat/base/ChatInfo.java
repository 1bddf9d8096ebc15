package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What a chat screen is opened with: the other user's or the group's ID, its type
 * (V2TIMConversation.V2TIM_C2C or V2TIM_GROUP), its title, conversation ID and the @ mentions
 * still unread.
 */
public class ChatInfo implements Serializable {
    private String id;
    private int type;
    private String chatName;
    private String conversationID;
    private List<V2TIMGroupAtInfo> atInfoList;

    public ChatInfo(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public ChatInfo(String id, boolean isGroup) {
        this(id, isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public boolean isGroup() {
        return type == V2TIMConversation.V2TIM_GROUP;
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

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }

    @Override
    public String toString() {
        return "ChatInfo{" + id + ", type " + type + ", " + chatName + "}";
    }
}
