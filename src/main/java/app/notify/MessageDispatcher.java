/*
 * Drops null messages and the user's own messages. A message that CallModel reads as a call signal
 * takes the call path and returns there. Any other message becomes a chat notice through
 * NotificationHelper's singleton. First the chat id is worked out: the group id, or else the
 * peer's user id. It is then checked against the resumed activity on top of ActivityStackManager.
 * That activity's intent is read in two ways: first as a ChatInfo extra, then as an offline push
 * payload.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalnoza.push.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import java.io.Serializable;

import app.common.OfflineMessageParser;

/**
 * Turns each new IM message into a notification. A call invitation shows the call notification and rings; any
 * other signal of a call stops the ringing. A chat message is notified unless its chat is the screen in front.
 */
public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void dispatch(V2TIMMessage msg) {
        if (msg == null || msg.isSelf()) {
            return;
        }
        Context context = TXApplication.getAppContext();
        NotificationHelper helper = NotificationHelper.getInstance();
        CallModel call = CallModel.fromMessage(msg);
        if (call != null) {
            // Only a dialing action shows the call notice and starts the ringtone; every other
            // call action stops the ringing.
            if (call.action == CallModel.ACTION_DIALING) {
                int text = call.callType == CallModel.CALL_TYPE_AUDIO ? R.string.notify_call_audio : R.string.notify_call_video;
                helper.showCallNotification(call, new NoticeInfo(senderName(msg), context.getString(text)));
                helper.playRingtone(true);
            } else {
                helper.stopRinging();
            }
            return;
        }
        // A non-empty group id marks a group message; otherwise the chat is identified by the
        // peer's user id.
        boolean isGroup = !TextUtils.isEmpty(msg.getGroupID());
        String chatId = isGroup ? msg.getGroupID() : msg.getUserID();
        if (isChatInFront(chatId)) {
            return;
        }
        // Text messages show their own text; any other element type, or a text message with no
        // text element, shows the generic custom-message string.
        String text = msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && msg.getTextElem() != null
                ? msg.getTextElem().getText() : context.getString(R.string.notify_custom_message);
        // A group notice has the group id as its title and the sender in front of the text, as in
        // "Name: hi"; a one-to-one notice has the sender as its title.
        NoticeInfo notice = isGroup
                ? new NoticeInfo(chatId, senderName(msg) + ": " + text)
                : new NoticeInfo(senderName(msg), text);
        helper.showChatNotification(msg, notice);
    }

    private static String senderName(V2TIMMessage msg) {
        // Prefers the name card, then the nickname, and falls back to the sender id.
        if (!TextUtils.isEmpty(msg.getNameCard())) {
            return msg.getNameCard();
        }
        return TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName();
    }

    /**
     * True when the resumed screen in front shows this chat, opened with its ChatInfo or from an offline push.
     */
    private static boolean isChatInFront(String chatId) {
        Activity top = ActivityStackManager.getInstance().getCurrentActivity();
        // An activity that is not a LifecycleOwner or is not resumed counts as not in front, so
        // the notification still shows.
        if (!(top instanceof LifecycleOwner)
                || !((LifecycleOwner) top).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return false;
        }
        Intent intent = top.getIntent();
        // When a ChatInfo extra is present it decides alone; only without one is the offline push
        // payload matched by its sender.
        Serializable extra = intent.getSerializableExtra("extra_chat_info");
        if (extra instanceof ChatInfo) {
            return chatId.equals(((ChatInfo) extra).getId());
        }
        OfflineMessageBean bean = OfflineMessageParser.parse(intent);
        return bean != null && chatId.equals(bean.sender);
    }
}
