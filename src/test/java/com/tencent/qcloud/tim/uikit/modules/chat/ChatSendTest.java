/*
 * Has Bob send Ann a text through the message manager, then logs in as Ann, opens a C2C ChatLayout
 * on Bob, types a reply and clicks send. Right after the click, the reply is already in the chat
 * manager's list with sending status. After the looper idles it must be marked sent, the input
 * must be cleared and the row must show the text. Finally Bob logs in again and reads his C2C
 * history with Ann, whose newest entry must be Ann's reply.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class ChatSendTest {
    @Test
    public void textTypedInAC2CChatShowsAtOnceAndReachesTheOtherUsersHistory() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        V2TIMManager im = V2TIMManager.getInstance();
        im.login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        // Sent while Bob is logged in, so it reaches Ann's chat as a received message.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hi ann"),
                "tx_ann", null, 0, false, null, null);
        im.login("tx_ann", cloud.issueUserSig("tx_ann"), null);

        ChatLayout chat = new ChatLayout(ApplicationProvider.getApplicationContext());
        chat.initDefault();
        ChatInfo chatInfo = new ChatInfo("tx_bob", false);
        chatInfo.setChatName("Bob");
        chat.setChatInfo(chatInfo);
        // Set before the first load; the list must then hold Bob's earlier text at index 0, ahead
        // of the reply.
        chat.setLoadMore(true);
        chat.loadMessages();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("hello bob");
        chat.findViewById(R.id.send_btn).performClick();
        List<MessageInfo> shown = chat.getChatManager().getMessages();
        // Checked before idling: the reply is already listed, with sending status, before the send
        // completes.
        assertEquals(MessageInfo.MSG_STATUS_SENDING, shown.get(1).getStatus());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", input.getText().toString());
        assertEquals(2, shown.size());
        // For this received text message, getExtra returns the text itself.
        assertEquals("hi ann", shown.get(0).getExtra());
        assertEquals(false, shown.get(0).isSelf());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.get(1).getStatus());
        MessageListAdapter adapter = (MessageListAdapter) chat.getMessageLayout().getAdapter();
        // The adapter has one row more than the manager's two messages, so the reply is at adapter
        // position 2 but at manager index 1.
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(chat.getMessageLayout(), adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("hello bob", ((TextView) row.itemView.findViewById(R.id.msg_body_tv)).getText().toString());
        chat.exitChat();

        im.login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        List<List<V2TIMMessage>> history = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("tx_ann", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.add(messages);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // History comes newest first, so index 0 is Ann's reply, with tx_ann as its sender.
        assertEquals("hello bob", history.get(0).get(0).getTextElem().getText());
        assertEquals("tx_ann", history.get(0).get(0).getSender());
    }
}
