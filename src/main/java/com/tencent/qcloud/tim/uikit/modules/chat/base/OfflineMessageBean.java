package com.tencent.qcloud.tim.uikit.modules.chat.base;

/**
 * The chat an offline push opens: who sent the message and the chat's type (1 one-to-one, 2 group), read by
 * app.common.OfflineMessageParser from the push's payload.
 */
public class OfflineMessageBean {
    public String sender;
    public int chatType;
}
