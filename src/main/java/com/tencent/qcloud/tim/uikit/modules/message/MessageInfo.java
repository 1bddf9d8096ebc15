/*
 * A mutable holder for one chat row, filled field by field through its setters;
 * MessageInfoUtil.createMessageInfo fills it from a V2TIMMessage and keeps that message in
 * timMessage. msgType decides how to read extra: a text String for MSG_TYPE_TEXT, or the raw JSON
 * String for MSG_TYPE_CUSTOM, next to its parsed customMessage. getAliasOrName chooses the display
 * name from three optional fields.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/**
 * One chat row: an IM message as the chat screen shows it. Text messages carry their text as the
 * extra; custom messages carry their JSON as the extra and its parsed bean as the custom message.
 * The custom int is the row's own state (red packets: 0 unknown, 1 received, 2 expired).
 */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;

    private String id;
    private String fromUser;
    private String nickName;
    private String nameCard;
    private String faceUrl;
    /**
     * createMessageInfo sets this when the message has no sender yet or the IM message reports
     * itself as the login user's.
     */
    private boolean self;
    private boolean group;
    /**
     * createMessageInfo uses the current time divided by 1000 when the IM timestamp is 0, so this
     * never holds milliseconds.
     */
    private long msgTime;
    private int msgType;
    /**
     * createMessageInfo copies the IM message's getStatus value here unchanged.
     */
    private int status;
    /**
     * Typed as Object because its content depends on msgType; getSummary prints it through
     * String.valueOf for text rows.
     */
    private Object extra;
    /**
     * Null for text rows, and for custom rows whose JSON fails to parse as an object.
     */
    private CustomMessageBean customMessage;
    /**
     * createMessageInfo never sets this, so a new row starts at 0.
     */
    private int customInt;
    private V2TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /** The sender's group card, else the nickname, else the user ID. */
    public String getAliasOrName() {
        // Empty strings count as missing. With nameCard "" and nickName "nick1", the result is
        // "nick1"; when both are empty, fromUser comes back as is, even if it is null.
        if (!TextUtils.isEmpty(nameCard)) return nameCard;
        if (!TextUtils.isEmpty(nickName)) return nickName;
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public CustomMessageBean getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(CustomMessageBean customMessage) {
        this.customMessage = customMessage;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    @Override
    public String toString() {
        // extra prints through its own toString, and a null extra prints as "null".
        return "MessageInfo{" + id + ", from " + fromUser + ", type " + msgType + ", " + extra + "}";
    }
}
