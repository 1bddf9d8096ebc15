// Stands in for the IM SDK's message (com.tencent.imsdk.v2.V2TIMMessage), as one user sees it; made by
// V2TIMMessageManager and ImCloud.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    String msgID;
    long seq;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    String nameCard;
    String userID;
    String groupID;
    boolean self;
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    List<String> groupAtUserList = new ArrayList<>();

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch; 0 until sent. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The sender's card in the group, if they set one. */
    public String getNameCard() {
        return nameCard;
    }

    /** In a one-to-one chat, the other user; null in a group. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message; null in a one-to-one chat. */
    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** The users an @-message names; V2TIMGroupAtInfo.AT_ALL_TAG names everyone. */
    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{" + msgID + ", from " + sender + ", to " + (groupID != null ? groupID : userID) + ", type " + elemType + "}";
    }
}
