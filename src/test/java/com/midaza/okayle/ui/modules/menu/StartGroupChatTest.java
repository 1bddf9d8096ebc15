/*
 * Signs up three accounts, befriends Ann with the other two, signs Ann in and opens the group-chat
 * picker from a TYPE_GROUP PopMenuHelper on a bare activity. Confirming with nobody picked shows
 * the empty-member toast. Picking both friends creates the group, finishes the picker and starts
 * ChatActivity with the group's ChatInfo. The test then reads the group's members through the IM
 * group manager, and Bob's conversations after logging in as Bob. @Before boots the host; @After
 * tears down the picker's controller, logs out and shuts down.
 */
package com.midaza.okayle.ui.modules.menu;

import static com.midaza.okayle.ui.modules.home.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.menu.PopMenuHelper;
import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;

/**
 * A group chat created from the messages tab's "+" menu: the friends picked become its members on
 * the stand-ins, its chat opens and it is in the members' conversations.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartGroupChatTest {
    /**
     * Kept so stop can run the picker through pause, stop and destroy even when an assertion fails
     * midway; it stays null if the test fails before building it.
     */
    private ActivityController<StartGroupChatActivity> screen;

    @Before
    public void start() {
        AppHost.boot();
    }

    @After
    public void stop() {
        if (screen != null) screen.pause().stop().destroy();
        AccountManager.instance().onLogout();
        AppHost.shutdown();
    }

    @Test
    public void theFriendsPickedFormANewGroupWhoseChatOpens() {
        BackendServer server = BackendServer.current();
        LoginResult ann = TestAccounts.signUp(server, "13900000071");
        LoginResult bob = TestAccounts.signUp(server, "13900000072");
        LoginResult cat = TestAccounts.signUp(server, "13900000073");
        TestAccounts.befriend(ann, bob);
        TestAccounts.befriend(ann, cat);
        // Ann is signed in last, after both friendships exist, so her friend list holds Bob and
        // Cat.
        TestAccounts.signIn(ann);

        Activity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PopMenuHelper menu = new PopMenuHelper(tab, (ViewGroup) tab.findViewById(android.R.id.content), PopMenuHelper.TYPE_GROUP);
        menu.show();
        ((ListView) menu.popupWindow.getContentView().findViewById(R.id.conversation_pop_list)).performItemClick(null, 2, 2);
        // Building from the started intent gives the picker the extras the menu set.
        screen = Robolectric.buildActivity(StartGroupChatActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        StartGroupChatActivity picker = screen.get();
        RecyclerView friends = picker.findViewById(R.id.contact_member_list);
        // The friend list loads from server threads; two rows mean both Bob and Cat are shown.
        waitFor(() -> friends.getChildCount() == 2);
        picker.mTitleBar.getRightLayout().performClick();
        // Confirming with no friend picked is refused with this toast, and no group is created.
        assertEquals(picker.getString(R.string.tips_empty_group_member), ShadowToast.getTextOfLatestToast());

        // Rows 0 and 1 are picked in turn before confirming again.
        friends.getChildAt(0).performClick();
        friends.getChildAt(1).performClick();
        picker.mTitleBar.getRightLayout().performClick();
        // Creating the group is asynchronous; the picker finishing marks it done and its chat
        // start queued.
        waitFor(picker::isFinishing);
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo group = (ChatInfo) chat.getSerializableExtra("extra_chat_info");
        assertEquals(true, group.isGroup());
        List<String> members = new ArrayList<>();
        // Reads the group's member list; the expected order is Ann, then Bob, then Cat, with the
        // creator first.
        TestAccounts.<V2TIMGroupMemberInfoResult>im(cb -> V2TIMManager.getGroupManager().getGroupMemberList(group.getId(), 0, 0, cb))
                .getMemberInfoList().forEach(member -> members.add(member.getUserID()));
        assertEquals(List.of(ann.getTXCode(), bob.getTXCode(), cat.getTXCode()), members);

        // Logging in with Bob's signature replaces Ann on the IM client, so the conversation list
        // read next is his.
        V2TIMManager.getInstance().login(bob.getTXCode(), bob.getUserSig(), null);
        List<String> bobsChats = new ArrayList<>();
        TestAccounts.<V2TIMConversationResult>im(cb -> V2TIMManager.getConversationManager().getConversationList(0, 100, cb))
                .getConversationList().forEach(conversation -> bobsChats.add(conversation.getGroupID()));
        // Bob's conversations, read from the first 100, hold only the new group.
        assertEquals(List.of(group.getId()), bobsChats);
    }
}
