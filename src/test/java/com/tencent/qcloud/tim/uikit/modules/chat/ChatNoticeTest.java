/*
 * Builds a group in ImCloud with Ann as owner and Bob and Cat as members. It logs both the IM
 * layer and AccountManager in as Bob and opens a ChatLayout on the group. Three custom messages
 * are then posted: a type 4, a type 2 naming tx_cat and a type 2 naming tx_bob. Each row is bound
 * by hand through the adapter. The type 2 for Cat collapses to zero height, while Bob's shows with
 * its 红包 span clickable, and tapping the span reports that message to the layout's item click
 * listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNoticeHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import teldano.app.Teldano;

/** Group notices (custom types 4 and 2) show as rows without avatars; a "2" shows only to the user it names, its red-packet words tappable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class ChatNoticeTest {
    @Test
    public void aGroupNoticeShowsToAllAndAPacketNoticeOnlyToItsUserWithTheWordsTappable() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        cloud.createUser("tx_cat", "Cat", null, Map.of("userid", "3"));
        cloud.createGroup("g1", "Team", "tx_ann", List.of("tx_bob", "tx_cat"), Map.of());
        // Both the IM login and the app account are set to tx_bob, the user named by the last
        // notice.
        V2TIMManager.getInstance().login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        Teldano.INSTANCE.initialize(ApplicationProvider.getApplicationContext(), false);
        // A bare LoginResult with only mTXCode set is what marks the app account as tx_bob.
        LoginResult login = new LoginResult();
        login.mTXCode = "tx_bob";
        AccountManager.instance().onLogin(login);
        ChatLayout chat = new ChatLayout(ApplicationProvider.getApplicationContext());
        chat.initDefault();
        chat.setChatInfo(new ChatInfo("g1", true));
        // The initial load runs, and the idle below lets it finish, before any notice is posted,
        // so the three notices end up as the last three rows.
        chat.loadMessages();
        List<MessageInfo> tapped = new ArrayList<>();
        // Only onMessageOnClick records anything; the other callbacks are left empty so they
        // cannot affect the tapped list.
        chat.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
                return false;
            }

            @Override
            public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
                tapped.add(messageInfo);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        cloud.postCustomMessage("tx_ann", null, "g1", "{\"xiaoxileixing\":\"4\",\"content\":\"Cat joined\"}");
        cloud.postCustomMessage("tx_ann", null, "g1", "{\"xiaoxileixing\":\"2\",\"tengxuncode\":\"tx_cat\",\"content\":\"Cat took a 红包\"}");
        cloud.postCustomMessage("tx_ann", null, "g1", "{\"xiaoxileixing\":\"2\",\"tengxuncode\":\"tx_bob\",\"content\":\"You took Ann's 红包\"}");
        shadowOf(Looper.getMainLooper()).idle();

        MessageListAdapter adapter = (MessageListAdapter) chat.getMessageLayout().getAdapter();
        // The three notices are the last three rows whatever comes before them, so counting back
        // from the item count finds the first; with 5 items, first is 2.
        int first = adapter.getItemCount() - 3;
        MessageNoticeHolder joined = bind(chat, adapter, first);
        assertEquals("Cat joined", joined.mTvContent.getText().toString());
        assertEquals(View.VISIBLE, joined.mItemLayout.getVisibility());
        // Cat's type 2 is bound as a notice row too, but for Bob its row height is 0, which hides
        // it.
        assertEquals(0, bind(chat, adapter, first + 1).itemView.getLayoutParams().height);
        MessageNoticeHolder mine = bind(chat, adapter, first + 2);
        assertEquals(View.VISIBLE, mine.mItemLayout.getVisibility());
        Spanned text = (Spanned) mine.mTvContent.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the 红包 part of Bob's text carries the span; the span's start and end cut out
        // exactly those two characters.
        assertEquals("红包", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Clicking the span directly, without a touch event, must hand the adapter's own item at
        // that position to onMessageOnClick.
        spans[0].onClick(mine.mTvContent);
        assertEquals(List.of(adapter.getItem(first + 2)), tapped);
        chat.exitChat();
    }

    /**
     * Creates and binds a fresh holder for one position. It asserts the notice view type first, so
     * a wrong row fails on that assertion rather than on the cast. The holder is never attached,
     * so only what binding sets can be checked.
     */
    private static MessageNoticeHolder bind(ChatLayout chat, MessageListAdapter adapter, int position) {
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_NOTICE, adapter.getItemViewType(position));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(chat.getMessageLayout(), adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return (MessageNoticeHolder) row;
    }
}
