/*
 * Has Ann, logged in, open the group chat g1, insert an @ mention of Bob through the input layout,
 * append text and send. The sent message must carry tx_bob in its @ user list and Ann as its shown
 * name. Bob and Cat then each log in and reload conversations. Both must see g1 first, with one
 * unread message and the summary "@Bob lunch?", but only Bob gets an at-me entry.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class GroupAtMessageTest {
    @Test
    public void aMemberNamedWithAtInAGroupTextSeesTheMentionInTheConversationList() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        cloud.createUser("tx_cat", "Cat", null, Map.of("userid", "3"));
        cloud.createGroup("g1", "Team", "tx_ann", List.of("tx_bob", "tx_cat"), Map.of());
        V2TIMManager im = V2TIMManager.getInstance();
        im.login("tx_ann", cloud.issueUserSig("tx_ann"), null);

        ChatLayout chat = new ChatLayout(ApplicationProvider.getApplicationContext());
        chat.initDefault();
        chat.setChatInfo(new ChatInfo("g1", true));
        // Puts the mention for Bob (tx_bob) into the input; appending afterwards keeps the mention
        // ahead of the typed text, which gives the summary "@Bob lunch?".
        chat.getInputLayout().updateInputText("Bob", "tx_bob", true);
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.append("lunch?");
        chat.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the sent message, because no earlier messages were loaded into this chat.
        assertEquals(List.of("tx_bob"), chat.getChatManager().getMessages().get(0).getTimMessage().getGroupAtUserList());
        assertEquals("Ann", chat.getChatManager().getMessages().get(0).getAliasOrName());
        chat.exitChat();

        ConversationManagerKit kit = ConversationManagerKit.getInstance();
        // The same ConversationManagerKit is reloaded after each login, so each pass checks the
        // list as that user sees it.
        for (String user : List.of("tx_bob", "tx_cat")) {
            im.login(user, cloud.issueUserSig(user), null);
            kit.loadConversation(null);
            shadowOf(Looper.getMainLooper()).idle();
            // g1 is the only conversation with a message for either user, so it is at index 0.
            ConversationInfo group = kit.getProvider().getDataSource().get(0);
            assertEquals("g1", group.getId());
            assertEquals(1, group.getUnRead());
            assertEquals("@Bob lunch?", MessageInfoUtil.getSummary(group.getLastMessage()));
            List<V2TIMGroupAtInfo> atInfos = group.getGroupAtInfoList();
            // Both users share the unread message and the summary, but the at-me entry exists only
            // for the named member; Cat's list must be empty.
            if (user.equals("tx_bob")) {
                assertEquals(1, atInfos.size());
                assertEquals(V2TIMGroupAtInfo.AT_TYPE_AT_ME, atInfos.get(0).getAtType());
            } else {
                assertEquals(0, atInfos.size());
            }
        }
    }
}
