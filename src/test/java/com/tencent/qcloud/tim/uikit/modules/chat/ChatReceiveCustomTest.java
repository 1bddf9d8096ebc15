/*
 * Opens a C2C chat as Ann with Bob and posts three type 6 custom messages through ImCloud: Bob to
 * Ann, Cat to Ann, and Ann to Bob. The two messages of the Ann–Bob conversation show in the open
 * chat as transfer rows, and Bob's is bound to check its amount and message. Loading the
 * conversation list afterwards checks that Bob's conversation, open while the messages arrived,
 * has no unread messages, while every other conversation has one.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class ChatReceiveCustomTest {
    @Test
    public void transfersPostedIntoTheOpenChatForEitherSideShowAsTransferRowsAndAreRead() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        cloud.createUser("tx_cat", "Cat", null, Map.of("userid", "3"));
        V2TIMManager.getInstance().login("tx_ann", cloud.issueUserSig("tx_ann"), null);
        ChatLayout chat = new ChatLayout(ApplicationProvider.getApplicationContext());
        chat.initDefault();
        chat.setChatInfo(new ChatInfo("tx_bob", false));
        chat.loadMessages();
        // Lets the initial load finish before anything is posted, so the adapter holds only what
        // arrives afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        cloud.postCustomMessage("tx_bob", "tx_ann", null, "{\"xiaoxileixing\":\"6\",\"money\":12.5,\"content\":\"rent\"}");
        cloud.postCustomMessage("tx_cat", "tx_ann", null, "{\"xiaoxileixing\":\"6\",\"money\":1}");
        cloud.postCustomMessage("tx_ann", "tx_bob", null, "{\"xiaoxileixing\":\"6\",\"money\":2}");
        shadowOf(Looper.getMainLooper()).idle();

        MessageListAdapter adapter = (MessageListAdapter) chat.getMessageLayout().getAdapter();
        // Cat's message belongs to another conversation and is not shown here; the two transfers
        // sit at positions 1 and 2 of the three adapter items.
        assertEquals(3, adapter.getItemCount());
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_TRANSFER, adapter.getItemViewType(2));
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_TRANSFER, adapter.getItemViewType(1));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(chat.getMessageLayout(), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        MessageTransferHolder transfer = (MessageTransferHolder) row;
        // The expected text comes from StringUtil.transformMoney(12.5f), so the row's amount
        // format follows that helper rather than a literal string.
        assertEquals(StringUtil.transformMoney(12.5f), transfer.mTvAmount.getText().toString());
        // The content field of Bob's message, "rent", is shown as the transfer's message.
        assertEquals("rent", transfer.mTvMessage.getText().toString());
        // Conversations are loaded only now, after the chat has received everything, and the idle
        // delivers the result before the unread counts are read.
        ConversationManagerKit.getInstance().loadConversation(null);
        shadowOf(Looper.getMainLooper()).idle();
        for (ConversationInfo info : ConversationManagerKit.getInstance().getProvider().getDataSource()) {
            // Every conversation except tx_bob must have exactly one unread message; the chat open
            // with Bob keeps it at 0.
            assertEquals(info.getId().equals("tx_bob") ? 0 : 1, info.getUnRead());
        }
        chat.exitChat();
    }
}
