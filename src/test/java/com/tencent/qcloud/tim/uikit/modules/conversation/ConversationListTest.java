/*
 * Exercises the conversation list with real SDK calls against ImCloud. Users are created, senders
 * log in one after another to message the same recipient, and that recipient logs in last. The
 * first test loads ConversationLayout, pins one conversation and checks the order, the unread
 * counts, a bound row and the system entry. The second test works through ConversationManagerKit's
 * provider and checks that clearConversations empties both the list and the C2C history. Every
 * asynchronous step is followed by idling the main looper before anything is asserted.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class ConversationListTest {
    @Test
    public void messagesTabListsTheStandInsConversationsWithUnreadCountsAndPinnedFirst() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        cloud.createUser("tx_cat", "Cat", null, Map.of("userid", "3"));
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        // Each login switches the sending account. bob sends once and cat sends twice, all to ann.
        // ann logs in last, so the list loaded below is hers: two conversations with 1 and 2
        // unread.
        im.login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        messages.sendMessage(messages.createTextMessage("from bob"), "tx_ann", null, 0, false, null, null);
        im.login("tx_cat", cloud.issueUserSig("tx_cat"), null);
        messages.sendMessage(messages.createTextMessage("cat one"), "tx_ann", null, 0, false, null, null);
        messages.sendMessage(messages.createTextMessage("cat two"), "tx_ann", null, 0, false, null, null);
        im.login("tx_ann", cloud.issueUserSig("tx_ann"), null);

        ConversationLayout layout = new ConversationLayout(ApplicationProvider.getApplicationContext());
        layout.loadDatas();
        shadowOf(Looper.getMainLooper()).idle();
        ConversationListAdapter adapter = layout.getConversationList().getListAdapter();
        // Two senders give two conversations.
        assertEquals(2, adapter.getItemCount());
        ConversationInfo second = adapter.getItem(1);
        // The item now second is pinned, and the list is reloaded so the pinned item moves to
        // position 0.
        layout.setConversationTop(1, second);
        layout.loadDatas();
        shadowOf(Looper.getMainLooper()).idle();

        ConversationInfo first = adapter.getItem(0);
        assertEquals(second.getId(), first.getId());
        assertEquals(true, first.isTop());
        // The order before pinning decides whether bob or cat ends up first, so each is picked out
        // by id.
        ConversationInfo bob = first.getId().equals("tx_bob") ? first : adapter.getItem(1);
        ConversationInfo cat = first.getId().equals("tx_cat") ? first : adapter.getItem(1);
        assertEquals(1, bob.getUnRead());
        assertEquals(2, cat.getUnRead());
        assertEquals("Cat", cat.getTitle());
        // The layout is never attached or laid out, so no rows exist to read; a holder is created
        // and bound by hand instead.
        ConversationCommonHolder holder = adapter.onCreateViewHolder(layout.getConversationList(), 0);
        // Cat's position is 0 if cat is the pinned item, otherwise 1. The bound row shows cat's
        // last text, "cat two", and the unread count 2.
        adapter.onBindViewHolder(holder, first == cat ? 0 : 1);
        assertEquals("cat two", holder.message.getText().toString());
        assertEquals("2", holder.unread.getText().toString());
        assertEquals(View.VISIBLE, holder.unread.getVisibility());
        TextView entry = layout.findViewById(R.id.conversation_system_entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
    }

    @Test
    public void clearingTheChatRecordsEmptiesTheListAndTheHistory() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        V2TIMManager.getInstance().login("tx_ann", cloud.issueUserSig("tx_ann"), null);
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        // ann sends to bob, so ann's list holds exactly one conversation.
        messages.sendMessage(messages.createTextMessage("hi"), "tx_bob", null, 0, false, null, null);
        ConversationManagerKit kit = ConversationManagerKit.getInstance();
        kit.loadConversation(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, kit.getProvider().getDataSource().size());

        kit.clearConversations();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, kit.getProvider().getDataSource().size());
        // Reloading after the clear must not bring the conversation back. Its result is checked
        // after the idle that follows the history query.
        kit.loadConversation(null);
        List<List<V2TIMMessage>> history = new ArrayList<>();
        // onError throws with the SDK's code and description, so a failed query reports why.
        // Otherwise history would stay empty and get(0) would fail with no cause.
        messages.getC2CHistoryMessageList("tx_bob", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> page) {
                history.add(page);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, kit.getProvider().getDataSource().size());
        // The first page of up to 20 messages with tx_bob is empty, so the "hi" message was
        // deleted and not only hidden from the list.
        assertEquals(0, history.get(0).size());
    }
}
