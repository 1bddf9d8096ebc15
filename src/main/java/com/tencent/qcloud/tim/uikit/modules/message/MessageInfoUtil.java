package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns IM messages into chat rows and builds the IM messages the input sends.
 */
public class MessageInfoUtil {
    private static final String TAG = "MessageInfoUtil";
    private static final Gson GSON = new Gson();

    public static MessageInfo buildTextMessage(String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A group text naming atUserList (user IDs, or V2TIMGroupAtInfo.AT_ALL_TAG). */
    public static MessageInfo buildTextAtMessage(List<String> atUserList, String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList));
    }

    public static List<MessageInfo> createMessageInfos(List<V2TIMMessage> messages) {
        List<MessageInfo> infos = new ArrayList<>();
        if (messages == null) return infos;
        for (V2TIMMessage message : messages) {
            MessageInfo info = createMessageInfo(message);
            if (info != null) infos.add(info);
        }
        return infos;
    }

    /** Null for a message with no element this chat shows. */
    public static MessageInfo createMessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) return null;
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setId(timMessage.getMsgID());
        info.setGroup(!TextUtils.isEmpty(timMessage.getGroupID()));
        // A message being built has no sender yet: it is the login user's own.
        String sender = timMessage.getSender();
        info.setFromUser(sender != null ? sender : V2TIMManager.getInstance().getLoginUser());
        info.setSelf(sender == null || timMessage.isSelf());
        info.setNickName(timMessage.getNickName());
        info.setNameCard(timMessage.getNameCard());
        info.setFaceUrl(timMessage.getFaceUrl());
        info.setMsgTime(timMessage.getTimestamp() > 0 ? timMessage.getTimestamp() : System.currentTimeMillis() / 1000);
        info.setStatus(timMessage.getStatus());
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                String json = new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(json);
                info.setCustomMessage(parseCustomMessage(json));
                break;
            default:
                return null;
        }
        return info;
    }

    /** The custom element's JSON as a bean; null when it is not a JSON object. */
    public static CustomMessageBean parseCustomMessage(String json) {
        try {
            return GSON.fromJson(json, CustomMessageBean.class);
        } catch (JsonParseException e) {
            TUIKitLog.i(TAG, "bad custom message: " + json);
            return null;
        }
    }

    /** The line a conversation shows for its last message: the text, or a custom message's prompt or content. */
    public static String getSummary(MessageInfo info) {
        if (info == null) return "";
        CustomMessageBean custom = info.getCustomMessage();
        if (custom == null) {
            return info.getMsgType() == MessageInfo.MSG_TYPE_TEXT ? String.valueOf(info.getExtra()) : "";
        }
        if (!TextUtils.isEmpty(custom.getMsg())) return custom.getMsg();
        if (!TextUtils.isEmpty(custom.getContent())) return custom.getContent();
        return custom.getName() != null ? custom.getName() : "";
    }
}
