/*
 * Drives the chat's payment and name-card screens end to end under Robolectric, against a
 * BackendServer started before each test and stopped after it, with two accounts made friends up
 * front. A test signs one account in through signIn and starts a screen with its static start on
 * the host activity. open then builds the intent that start recorded into a live activity. After
 * acting on the views, the test signs the other account in, opens a ChatFragment with openChat,
 * and inspects or taps the newest message. Asynchronous work is waited out with
 * TestAccounts.idleUntil and main-looper idles, and payWith and codeWindow reach the dialog and
 * the window the screens pop up.
 */
package com.midaza.okayle.ui.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.model.BaseResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.R;
import app.common.feature.chat.RedPacketDialog;
import com.midaza.okayle.ui.modules.mine.ModifyPasswordActivity;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNoticeHolder;
import com.tencent.qcloud.tim.uikit.modules.contact.holder.ContactHolder;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestAccounts;
import teldano.app.Teldano;

/**
 * Red packets, transfers and name cards sent from a chat's screens through the backend stand-in, and the chat's
 * taps on what it posts; the checks on the pay password, the amount, the different-place code and the expiry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class PacketScreensTest {
    /**
     * Phone numbers the accounts sign up with. ANN is also passed to payPassAndMoney, login and
     * lastSmsCode, and CAT is registered only by the name-card test.
     */
    private static final String ANN = "13900000051", BOB = "13900000052", CAT = "13900000053";
    private BackendServer server;
    /**
     * Results of signUp in start. theChecks reassigns ann to the result of a later login, and
     * signs that result in.
     */
    private LoginResult ann, bob;
    private Activity host;
    /**
     * The chat added by the latest openChat, kept so stop can exit it. Only one is held, so a test
     * that opens a second chat exits the first one itself, as the packet test does before
     * switching users.
     */
    private ChatFragment openChat;

    @Before
    public void start() {
        // The server comes first because signUp and befriend below talk to it.
        server = TestAccounts.startServer();
        Application app = ApplicationProvider.getApplicationContext();
        // Fresco must be initialized before any screen that inflates its image views is created.
        Fresco.initialize(app);
        Teldano.INSTANCE.initialize(app, false);
        ann = TestAccounts.signUp(server, ANN);
        bob = TestAccounts.signUp(server, BOB);
        TestAccounts.befriend(ann, bob);
        // A set-up FragmentActivity hosts the chat fragments, and its shadow records the
        // activities the static start methods launch from it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Leaves the open chat before the server goes away. Only the chat from the latest openChat
        // is exited here.
        if (openChat != null) openChat.chatLayout.exitChat();
        TestAccounts.stopServer(server);
    }

    @Test
    public void aPersonalPacketSentFromItsScreenIsOpenedFromTheChatItsDetailListsWhoGotItAndTheSenderReadsTheTip() {
        // Gives ann a pay password and a balance of 1000 before she signs in, so the send screen
        // can report hasPayPass.
        TestAccounts.payPassAndMoney(server, ann, ANN, 1000);
        signIn(ann);
        SendPacketActivity send = open(SendPacketActivity.class, () -> SendPacketActivity.start(host, bob.getTXCode(), 1, false));
        // The screen loads the receiver and the pay-password state in the background, and the
        // amount is only typed once both are there.
        TestAccounts.idleUntil(() -> send.contact != null && send.hasPayPass);
        send.mEtAmount.setText("5");
        send.findViewById(R.id.send_packet_tv_submit).performClick();
        // Submitting shows the pay-password dialog, and typing the password in it is what pays.
        payWith(TestAccounts.PAY_PASS);
        TestAccounts.idleUntil(send::isFinishing);
        assertTrue(send.isFinishing());

        signIn(bob);
        ChatFragment chat = openChat(ann.getTXCode());
        MessageListAdapter rows = (MessageListAdapter) chat.chatLayout.getMessageLayout().getAdapter();
        // The newest message is the adapter's last row, which must be the packet bob received.
        int last = rows.getItemCount() - 1;
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_PACKET, rows.getItemViewType(last));
        // Tapping the packet row shows a RedPacketDialog. Its open button claims the packet and
        // then starts the detail screen from the host.
        chat.onMessageOnClick(null, last, rows.getItem(last));
        TestAccounts.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.pack_iv_open).performClick();
        TestAccounts.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Both balances read 5 after the claim: bob's from the packet, and ann's as left after
        // paying out of the 1000 she was given.
        assertEquals(5f, TestAccounts.info(bob).money, 0.001f);
        assertEquals(5f, TestAccounts.info(ann).money, 0.001f);

        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestAccounts.idleUntil(() -> detail.mRecyclerView.getAdapter() != null);
        // Measuring and laying out the list makes it create view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        detail.mRecyclerView.measure(0, 0);
        detail.mRecyclerView.layout(0, 0, 1000, 2000);
        PacketReceiverHolder row = (PacketReceiverHolder) detail.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(1, detail.mRecyclerView.getAdapter().getItemCount());
        // The receiver row formats the amount with two decimals followed by the currency unit, so
        // 5 shows as 5.00 plus the unit.
        assertEquals("5.00" + host.getString(R.string.currency_unit), row.moneyView.getText().toString());

        // The expected tip text joins bob's and ann's nicknames around fixed words. It is read
        // back from ann's side of the chat.
        String took = TestAccounts.info(bob).nickname + "领取了" + TestAccounts.info(ann).nickname + "的红包";
        // Bob's chat is exited by hand because openChat keeps only the latest fragment for stop.
        chat.chatLayout.exitChat();
        signIn(ann);
        MessageLayout annsChat = openChat(bob.getTXCode()).chatLayout.getMessageLayout();
        // The notice holder is created and bound to the last position by hand rather than taken
        // from a laid-out list. This checks that ann's newest message is the claim tip.
        RecyclerView.ViewHolder tip = annsChat.getAdapter().onCreateViewHolder(annsChat, MessageBaseHolder.Factory.VIEW_TYPE_NOTICE);
        ((MessageListAdapter) annsChat.getAdapter()).onBindViewHolder(tip, annsChat.getAdapter().getItemCount() - 1);
        assertEquals(took, ((MessageNoticeHolder) tip).mTvContent.getText().toString());
    }

    @Test
    public void aGroupChatsMoreActionsOfferTheExclusivePacketToOneMember() {
        signIn(ann);
        // An empty anonymous subclass of Answer is passed so its generic superclass carries the
        // full result type. The created group's IM code is what the chat is opened with.
        String group = TestAccounts.call(new TestAccounts.Answer<BaseResult<CreateGroupResult>>() {},
                cb -> GroupAPI.createGroup(bob.getTXCode(), cb)).data.getTXGroupCode();
        // The ChatInfo flag is true here, opening a group chat whose more-actions panel is
        // inspected.
        ViewGroup actions = openChat(new ChatInfo(group, true)).getView().findViewById(R.id.more_groups);
        // The exclusive packet action is expected as the panel's last child.
        View exclusive = actions.getChildAt(actions.getChildCount() - 1);
        assertEquals(host.getString(R.string.msg_red_pack_exclusive),
                ((TextView) exclusive.findViewById(R.id.more_action_title)).getText().toString());
        exclusive.performClick();
        SendPacketActivity send = Robolectric.buildActivity(SendPacketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Started from the group chat, the send screen shows its receiver picker.
        assertEquals(View.VISIBLE, send.mReceiverGroup.getVisibility());
    }

    @Test
    public void aTransferMovesTheMoneyAndItsMessageOpensItsInfo() {
        TestAccounts.payPassAndMoney(server, ann, ANN, 1000);
        // The transfer screen takes a contact carrying bob's IM code, with his backend id as its
        // local id.
        ContactItemBean friend = new ContactItemBean(bob.getTXCode()).setLocalId(TestAccounts.info(bob).id);
        signIn(ann);
        TransferCashActivity transfer = open(TransferCashActivity.class, () -> TransferCashActivity.start(host, friend));
        TestAccounts.idleUntil(() -> transfer.mPaypassSet);
        // A zero amount is refused with a toast, before any pay-password dialog appears.
        transfer.mAmountInput.setText("0");
        transfer.findViewById(R.id.transfer_cash_amount_submit).performClick();
        assertEquals(host.getString(R.string.msg_incorrect_money_amount), ShadowToast.getTextOfLatestToast());
        // Lets the work queued by the refused click run before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();
        transfer.mAmountInput.setText("3");
        transfer.findViewById(R.id.transfer_cash_amount_submit).performClick();
        payWith(TestAccounts.PAY_PASS);
        TestAccounts.idleUntil(transfer::isFinishing);
        assertEquals(3f, TestAccounts.info(bob).money, 0.001f);
        // Expected message line on bob's info screen: transfer_msg_format filled with ann's
        // nickname.
        String from = host.getString(R.string.transfer_msg_format, TestAccounts.info(ann).nickname);

        signIn(bob);
        ChatFragment chat = openChat(ann.getTXCode());
        MessageListAdapter rows = (MessageListAdapter) chat.chatLayout.getMessageLayout().getAdapter();
        int last = rows.getItemCount() - 1;
        // Tapping the transfer message starts TransferInfoActivity from the host.
        chat.onMessageOnClick(null, last, rows.getItem(last));
        TransferInfoActivity info = Robolectric.buildActivity(TransferInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The money text is the yuan sign followed by the amount with two decimals.
        assertEquals("\u00a53.00", info.mTvMoney.getText().toString());
        // The message line fills in after a background load, so the test waits for it before
        // asserting.
        TestAccounts.idleUntil(() -> from.contentEquals(info.mTvMsg.getText()));
        assertEquals(from, info.mTvMsg.getText().toString());
    }

    @Test
    public void aNameCardPickedFromTheFriendsIsPostedAndOpensThatProfile() {
        // Cat is signed up and befriended here so ann's friend list holds a row other than the
        // chat partner's.
        LoginResult cat = TestAccounts.signUp(server, CAT);
        TestAccounts.befriend(ann, cat);
        signIn(ann);
        SendNameCardActivity send = open(SendNameCardActivity.class, () -> SendNameCardActivity.start(host, new ChatInfo(bob.getTXCode(), false)));
        // Runs the main looper until the friend list has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        send.mListView.measure(0, 0);
        send.mListView.layout(0, 0, 1000, 2000);
        RecyclerView list = (RecyclerView) send.mListView.findViewById(R.id.contact_member_list);
        String catName = TestAccounts.info(cat).nickname;
        signIn(ann);
        ContactHolder catRow = null;
        // Finds cat's row by nickname among the laid-out holders. If no row matches, catRow stays
        // null and the click below throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ContactHolder row = (ContactHolder) list.findViewHolderForAdapterPosition(i);
            if (catName.equals(row.tvName.getText().toString())) catRow = row;
        }
        // Two clicks pick and then unpick cat, so the send that follows has no card to post.
        catRow.itemView.performClick();
        catRow.itemView.performClick();
        // The title bar's right layout is the send button.
        send.mTitleBar.getRightLayout().performClick();
        // a card picked and unpicked again is not sent
        assertEquals(host.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        // Picking cat once more and sending posts the card and finishes the screen.
        catRow.itemView.performClick();
        send.mTitleBar.getRightLayout().performClick();
        TestAccounts.idleUntil(send::isFinishing);
        assertTrue(send.isFinishing());

        signIn(bob);
        ChatFragment chat = openChat(ann.getTXCode());
        MessageListAdapter rows = (MessageListAdapter) chat.chatLayout.getMessageLayout().getAdapter();
        int last = rows.getItemCount() - 1;
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_CARD, rows.getItemViewType(last));
        chat.onMessageOnClick(null, last, rows.getItem(last));
        // The card tap starts the profile with a ChatInfo in the content extra, whose id must be
        // cat's IM code.
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(cat.getTXCode(), ((ChatInfo) profile.getSerializableExtra("content")).getId());
    }

    @Test
    public void systemMessagesArePagedUntilNextIsMinusOneAndOpenInTheirPage() {
        // Publishes one system message on the server, with three text fields.
        server.publishSystemMessage("欢迎使用", "账号注册与登录说明", "注册后首次在新设备登录需要短信验证。");
        // This screen is opened without anyone signed in.
        SystemMessagesActivity list = open(SystemMessagesActivity.class, () -> SystemMessagesActivity.start(host));
        TestAccounts.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() > 0);
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1000, 3000);
        SystemMessageAdapter.SystemMessageHolder first =
                (SystemMessageAdapter.SystemMessageHolder) list.mRecyclerView.findViewHolderForAdapterPosition(0);
        first.mSysMessageItemCheck.performClick();
        // The page is started through the application context, so the application's shadow, not
        // the host's, records its intent.
        Intent page = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void theChecks() {
        // no pay password yet: the screen sends the user to set one
        signIn(ann);
        SendPacketActivity send = open(SendPacketActivity.class, () -> SendPacketActivity.start(host, bob.getTXCode(), 1, false));
        // Only the receiver is awaited, because ann has no pay password yet. The idle lets that
        // missing-password state reach the screen.
        TestAccounts.idleUntil(() -> send.contact != null);
        shadowOf(Looper.getMainLooper()).idle();
        send.mEtAmount.setText("5");
        send.findViewById(R.id.send_packet_tv_submit).performClick();
        // The screen itself, not the host, starts the password screen, so its own shadow is read.
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        // a login from another place: the first send answers 1008, the SMS code resends it
        TestAccounts.payPassAndMoney(server, ann, ANN, 1000);
        // Two logins from different sites. The second result replaces ann, so signIn uses it.
        login(ANN, "北京");
        ann = login(ANN, "上海");
        signIn(ann);
        SendPacketActivity again = open(SendPacketActivity.class, () -> SendPacketActivity.start(host, bob.getTXCode(), 1, false));
        TestAccounts.idleUntil(() -> again.contact != null && again.hasPayPass);
        again.mEtAmount.setText("5");
        again.findViewById(R.id.send_packet_tv_submit).performClick();
        payWith(TestAccounts.PAY_PASS);
        // The code prompt is a window added to the window manager rather than a Dialog, so
        // codeWindow searches the window roots for it.
        TestAccounts.idleUntil(() -> codeWindow(again) != null);
        View window = codeWindow(again);
        window.findViewById(R.id.verify_tv_send_code).performClick();
        // The server keeps the last SMS code it sent to the number, and that code is typed back
        // in.
        TestAccounts.idleUntil(() -> server.lastSmsCode(ANN) != null);
        ((EditText) window.findViewById(R.id.verify_et_code)).setText(server.lastSmsCode(ANN));
        window.findViewById(R.id.verify_tv_submit).performClick();
        TestAccounts.idleUntil(again::isFinishing);
        // After the resent payment ann's balance reads 5, as in the first test.
        assertEquals(5f, TestAccounts.info(ann).money, 0.001f);

        // an expired packet shows its dialog as expired
        ImCloud.get().postCustomMessage(ann.getTXCode(), bob.getTXCode(), null,
                "{\"xiaoxileixing\":\"1\",\"hongbaoid\":99,\"name\":\"old\",\"datetime\":1000}");
        signIn(bob);
        ChatFragment chat = openChat(ann.getTXCode());
        MessageListAdapter rows = (MessageListAdapter) chat.chatLayout.getMessageLayout().getAdapter();
        MessageInfo old = rows.getItem(rows.getItemCount() - 1);
        chat.onMessageOnClick(null, rows.getItemCount() - 1, old);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the tap the message's custom int reads 2, and the dialog shows its expired view.
        assertEquals(2, old.getCustomInt());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pack_tv_expired).getVisibility());
    }

    /** The app's login: token and IM code kept by AccountManager, the IM logged in, the user info loaded. */
    private static void signIn(LoginResult user) {
        // onLogin stores the result, the IM login is started with no callback, and the user info
        // is fetched in the background.
        AccountManager.instance().onLogin(user);
        V2TIMManager.getInstance().login(user.getTXCode(), user.getUserSig(), null);
        AccountManager.instance().updateUserInfo();
        // The wait requires the loaded info to belong to this user. Info left over from a previous
        // signIn does not end it.
        TestAccounts.idleUntil(() -> AccountManager.instance().getUserInfo() != null
                && user.getTXCode().equals(AccountManager.instance().getUserInfo().txCode));
    }

    private static LoginResult login(String phone, String site) {
        // Only the phone and the site vary between calls. The password, device and version fields
        // are fixed.
        UserParams params = UserParams.login(phone, "secret1", "device-1", "1.0.0", "robolectric", "35", site, "", "");
        return TestAccounts.call(new TestAccounts.Answer<BaseResult<LoginResult>>() {}, cb -> UserAPI.login(params, cb)).data;
    }

    /**
     * start must launch exactly one activity from the host. getNextStartedActivity consumes that
     * intent, so a later open reads the following one, and with none started the intent is null.
     */
    private <T extends Activity> T open(Class<T> screen, Runnable start) {
        start.run();
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private ChatFragment openChat(String txCode) {
        return openChat(new ChatInfo(txCode, false));
    }

    /**
     * The ChatInfo goes under the extra_chat_info key that ChatFragment.newInstance is given.
     */
    private ChatFragment openChat(ChatInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("extra_chat_info", info);
        ChatFragment chat = ChatFragment.newInstance(args);
        openChat = chat;
        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        // Lets the chat's message load run before callers read its adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The different-place code window the screen shows, if it shows one. */
    private static View codeWindow(Activity screen) {
        // Shadow.extract reaches the window manager's shadow, which lists every root view the
        // screen has added.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            // A root counts as the code window when it holds the send-code view.
            if (root.findViewById(R.id.verify_tv_send_code) != null) return root;
        }
        return null;
    }

    /** Types the pay password into the open pay-password dialog. */
    private static void payWith(String password) {
        // The first idle lets the dialog show. No button is clicked: setting the text is the only
        // input given, and the second idle runs the work that follows from it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.paypass_et_pwd)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
