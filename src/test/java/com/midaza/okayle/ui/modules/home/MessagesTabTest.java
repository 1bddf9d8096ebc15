/*
 * Drives the messages tab end to end. Each test signs up Ann and Bob on the backend, lets Bob send
 * IM texts or create a group, then starts the app logged in as Ann and taps through the tab's
 * rows, menus and chats. The helpers share state through fields: signUp sets app, ann and bob,
 * startAsAnn sets main, and openMessagesTab sets messages, so they must run in that order before
 * row, menuItem or open are used. Bob sends before Ann starts, so his messages are already waiting
 * when her list loads.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.midaza.okayle.ui.modules.chat.MemberSelectActivity;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;
import com.midaza.okayle.ui.modules.menu.LookupActivity;
import com.midaza.okayle.ui.modules.menu.MyCaptureActivity;
import com.midaza.okayle.ui.modules.menu.QrScanTest;
import com.midaza.okayle.ui.modules.menu.StartGroupChatActivity;
import com.midaza.okayle.ui.modules.search.SearchActivity;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.qcloud.tim.uikit.base.ContainerActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;

/** The messages tab and the chats it opens, from the app's start on the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessagesTabTest {
    /**
     * Set by signUp, which boots a new host for each test; open and follow use it to find the
     * activities started from main.
     */
    private Application app;
    private LoginResult ann;
    private LoginResult bob;
    /**
     * Set by startAsAnn; open reads the next started activity from this activity.
     */
    private MainActivity main;
    /**
     * Set by openMessagesTab; row and menuItem read this fragment's views and popup.
     */
    private MessageFragment messages;

    @After
    public void stop() {
        AccountManager.instance().onLogout();
        AppHost.shutdown();
    }

    @Test
    public void theUnreadTotalShowsOnTheBadgeAndTheTabListsTheConversationAndATapOpensItsChat() {
        signUp();
        // Two texts from Bob give an unread total of 2, which appears on the main screen's badge
        // before the tab is opened.
        bobSends(null, "hi ann", "are you there?");
        startAsAnn();
        assertEquals("2", main.mTvMessageUnread.getText().toString());
        assertEquals(View.VISIBLE, main.mTvMessageUnread.getVisibility());

        openMessagesTab();
        // Row 0 is the only conversation, Bob's, and shows his latest text with its own unread
        // count of 2.
        ConversationCommonHolder row = row(0);
        assertEquals("are you there?", row.message.getText().toString());
        assertEquals("2", row.unread.getText().toString());
        ChatActivity chat = open(row.itemView);
        // The chat opened from the row is keyed by Bob's IM code.
        assertEquals(bob.getTXCode(), chat.chatFragment.chatInfo.getId());
    }

    @Test
    public void aLongPressPinsAConversationFirstThenOffersToUnpinAndDeletesIt() {
        signUp();
        bobSends(null, "hi ann");
        bobSends(group(), "hi all");
        startAsAnn();
        openMessagesTab();
        // The group text is sent last, and the assertions after the pin expect Bob's conversation
        // to move to the front, so row 1 holds Bob's chat; item 0 of its long-press menu pins it.
        row(1).itemView.performLongClick();
        menuItem(0);
        assertEquals(bob.getTXCode(), conversations().get(0).getId());
        assertTrue(conversations().get(0).isTop());

        row(0).itemView.performLongClick();
        // The popup content needs a layout pass before its texts can be collected; finding the
        // unpin label shows the pinned row offers the reverse action.
        TabTestSupport.layOut(messages.popupWindow.getContentView());
        assertTrue(AppHost.texts(messages.popupWindow.getContentView()).contains(main.getString(R.string.quit_chat_top)));
        // Item 1 deletes the row. The list is then reloaded and settled so the data source shows
        // the deletion, leaving only the group conversation.
        menuItem(1);
        messages.mConversationLayout.loadDatas();
        AppHost.settle();
        assertEquals(1, conversations().size());
        assertTrue(conversations().get(0).isGroup());
    }

    @Test
    public void theTitleBarAndSearchEntriesOpenTheirScreensAndTheContactsShowTheWaitingRequest() {
        signUp();
        // With Bob's token the friend request is sent from Bob to Ann, before Ann starts, so her
        // contacts screen later shows one waiting request.
        TestAccounts.useToken(bob);
        TestAccounts.call(new TestAccounts.Answer<StringResult>() {}, cb -> ApplyAPI.submitFriendApply(ann.getTXCode(), "hi", cb));
        startAsAnn();
        openMessagesTab();
        // The screen expected for each item of the "+" menu by position 0 to 3; items 0 and 3 both
        // open LookupActivity.
        List<Class<?>> screens = List.of(LookupActivity.class, MyCaptureActivity.class, StartGroupChatActivity.class,
                LookupActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // The "+" icon is clicked on each pass so the menu popup is showing before item i is
            // clicked.
            messages.mConversationLayout.getTitleBar().getRightIcon().performClick();
            ListView menu = messages.menuHelper.popupWindow.getContentView().findViewById(R.id.conversation_pop_list);
            menu.performItemClick(null, i, i);
            assertEquals(screens.get(i), AppHost.follow(app, main).getClass());
        }
        // The conversation search entry opens SearchActivity with from equal to 4, while the
        // contacts search below opens it with 1; the test pins both values.
        assertEquals(4, ((SearchActivity) open(messages.mConversationLayout.findViewById(R.id.conversation_search))).from);
        ContainerActivity contacts = open(messages.mConversationLayout.getTitleBar().getRightLayout());
        RecyclerView list = contacts.findViewById(R.id.contact_member_list);
        // Laying out the list creates its rows; row 0's unread count of 1 is Bob's request.
        TabTestSupport.layOut(list);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.contact_unread)).getText().toString());
        assertEquals(1, ((SearchActivity) open(contacts.findViewById(R.id.contact_search))).from);
    }

    @Test
    public void aUserCardScannedFromThePlusMenuOpensHisProfile() throws Exception {
        signUp();
        startAsAnn();
        openMessagesTab();
        // Item 1 of the "+" menu is the scanner, matching MyCaptureActivity at position 1 of the
        // previous test's list.
        messages.mConversationLayout.getTitleBar().getRightIcon().performClick();
        ((ListView) messages.menuHelper.popupWindow.getContentView().findViewById(R.id.conversation_pop_list)).performItemClick(null, 1, 1);
        MyCaptureActivity scan = (MyCaptureActivity) AppHost.follow(app, main);
        // The frame carries a JSON text with leixing 1 and Bob's phone number as usercode.
        QrScanTest.frame(scan, Camera.open(), "{\"leixing\":1,\"usercode\":\"13800000052\"}");
        // The lookup answer comes from server threads, so the test waits until the scanner
        // finishes with its result.
        TabTestSupport.waitFor(scan::isFinishing);
        // The scanner's result is passed to main by hand, since Robolectric does not route it
        // back; main then opens Bob's profile.
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(bob.getTXCode(), ((ProfileActivity) AppHost.follow(app, main)).contactItem.getId());
    }

    @Test
    public void aTextSentInTheChatOpenedFromTheListShowsAtOnceAndReachesBobsConversations() {
        signUp();
        bobSends(null, "hi ann");
        startAsAnn();
        openMessagesTab();
        // Row 0 is Bob's conversation, the only one Ann has.
        ChatLayout chat = ((ChatActivity) open(row(0).itemView)).chatFragment.chatLayout;
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("hello bob");
        chat.findViewById(R.id.send_btn).performClick();
        // The sent text is the last entry of the chat manager's messages at once, before anything
        // is settled.
        List<MessageInfo> shown = chat.getChatManager().getMessages();
        assertEquals("hello bob", shown.get(shown.size() - 1).getExtra());

        AppHost.settle();
        // Only after settling has the IM answer set the message's status to sent.
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.get(shown.size() - 1).getStatus());
        // Logging the IM client in as Bob and reloading conversations reads his side: Ann's text
        // is his latest message and it counts once as unread.
        login(bob);
        ConversationManagerKit.getInstance().loadConversation(null);
        AppHost.settle();
        assertEquals("hello bob", MessageInfoUtil.getSummary(conversations().get(0).getLastMessage()));
        assertEquals(1, conversations().get(0).getUnRead());
    }

    @Test
    public void inAGroupChatAnAvatarOpensTheProfileALongPressPutsTheMentionInTheInputAndAnAtOpensTheMemberPicker() {
        signUp();
        bobSends(group(), "hi all");
        startAsAnn();
        openMessagesTab();
        ChatLayout chat = ((ChatActivity) open(row(0).itemView)).chatFragment.chatLayout;
        RecyclerView list = chat.getMessageLayout();
        TabTestSupport.layOut(list);
        // The last adapter position is Bob's group text, so this holder's left avatar is Bob's.
        MessageContentHolder fromBob = (MessageContentHolder) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);

        assertTrue(open(fromBob.leftUserIcon) instanceof ProfileActivity);
        fromBob.leftUserIcon.performLongClick();
        // The long press writes the name the group shows for Bob into the input, after an @ and
        // followed by one space.
        assertEquals("@用户0052 ", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_message_input)).append("@");
        GroupMemberSelectLayout members = ((MemberSelectActivity) AppHost.follow(app, main)).mMemberLayout;
        // The member list loads from server threads; its two members are Ann and Bob.
        TabTestSupport.waitFor(() -> members.mMembers.size() == 2);
        members.mEtSearch.setText("nobody");
        members.mTvSearch.performClick();
        // A search with no match ends in a toast whose text the wait compares.
        TabTestSupport.waitFor(() -> "没有找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void signUp() {
        app = AppHost.boot();
        BackendServer server = BackendServer.current();
        // Fixed phone numbers keep the accounts the same in every run; Bob's number is the
        // usercode the scan test encodes.
        ann = TestAccounts.signUp(server, "13800000051");
        bob = TestAccounts.signUp(server, "13800000052");
    }

    /** A group that Ann made with Bob, by its IM ID. */
    private String group() {
        // Ann's token makes her the group's creator, with Bob as the other member; the call
        // returns the group's IM code.
        TestAccounts.useToken(ann);
        return TestAccounts.call(new TestAccounts.Answer<BaseResult<CreateGroupResult>>() {},
                cb -> GroupAPI.createGroup(bob.getTXCode(), cb)).data.getTXGroupCode();
    }

    /** Bob sends the texts to Ann, or into the group if one is given, from his own IM client. */
    private void bobSends(String group, String... texts) {
        // Logging in as Bob replaces whoever the IM client had logged in, so the texts are sent
        // from his account.
        login(bob);
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // A direct text goes to Ann's IM code with a null group; a group text passes a null user
        // and the group's ID.
        String user = group == null ? ann.getTXCode() : null;
        // No callback is given, so each send is fired without waiting; later steps settle or wait
        // before reading results.
        for (String text : texts) im.sendMessage(im.createTextMessage(text), user, group, 0, false, null, null);
    }

    private static void login(LoginResult user) {
        // The user signature is issued by ImCloud for the IM code; a null callback means the login
        // result is not checked.
        V2TIMManager.getInstance().login(user.getTXCode(), ImCloud.get().issueUserSig(user.getTXCode()), null);
    }

    private void startAsAnn() {
        main = (MainActivity) AppHost.startLoggedIn(app, ann);
    }

    private void openMessagesTab() {
        main.mRbTabMsg.performClick();
        AppHost.settle();
        // The clicked tab becomes the current fragment only after settling, so the cast follows
        // the settle.
        messages = (MessageFragment) main.mCurrentFragment;
    }

    private static List<ConversationInfo> conversations() {
        // Reads the conversation provider's current data; callers settle first so pending loads
        // have reached it.
        return ConversationManagerKit.getInstance().getProvider().getDataSource();
    }

    private ConversationCommonHolder row(int position) {
        RecyclerView list = messages.mConversationLayout.getConversationList();
        // A fixed 480 by 3000 layout binds the visible rows, so the holder at position can be
        // found; a position with no row gives null.
        TabTestSupport.layOut(list);
        return (ConversationCommonHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the item of the conversation's long-press menu. */
    private void menuItem(int position) {
        // This is the fragment's own long-press popup, which is separate from menuHelper's "+"
        // menu.
        ListView menu = messages.popupWindow.getContentView().findViewById(R.id.pop_menu_list);
        menu.performItemClick(null, position, position);
        AppHost.settle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(View view) {
        view.performClick();
        // follow returns the activity that the click started from main.
        return (T) AppHost.follow(app, main);
    }
}
