/*
 * Exercises the contact screens under Robolectric, against the backend and IM service that
 * AppHost.boot brings up, with three accounts signed up afresh before each test. Tests prepare
 * state through API calls made with TestAccounts.call after useToken, sign a user in, and start a
 * screen from the host. Each started intent is followed with next, which builds and sets up the
 * activity and records its controller. Asynchronous loading is waited out with waitFor and
 * AppHost.settle. stop destroys the recorded screens, clears the conversations, logs out and shuts
 * the host down, in that order.
 */
package com.midaza.okayle.ui.modules.contact;

import static com.midaza.okayle.ui.modules.home.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.discovery.MomentsActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.midaza.okayle.ui.modules.menu.LookupActivity;
import com.midaza.okayle.ui.modules.menu.SendApplyActivity;
import com.midaza.okayle.ui.modules.search.SearchActivity;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestAccounts;
import backend.TestAccounts.Answer;
import host.AppHost;

/**
 * The contact screens on the stand-ins, as ann (13900000061), bob and cat: a friend's profile and
 * its actions, lookup and requests, the request lists, search and reports.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ContactScreensTest {
    /**
     * Only bob's number is kept as a constant, since the lookup test searches for it.
     */
    private static final String BOB = "13900000062";
    private BackendServer server;
    private LoginResult ann, bob, cat;
    private Activity host;
    /** The screens opened, destroyed after the test (they hold EventBus subscriptions). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() {
        AppHost.boot();
        // BackendServer.current is read after AppHost.boot, which starts the server it returns.
        server = BackendServer.current();
        ann = TestAccounts.signUp(server, "13900000061");
        bob = TestAccounts.signUp(server, BOB);
        cat = TestAccounts.signUp(server, "13900000063");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Each recorded screen is paused, stopped and destroyed in the order it was opened.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        // Clears the conversation list so the next test's loadConversation starts from nothing.
        ConversationManagerKit.getInstance().clearConversations();
        shadowOf(Looper.getMainLooper()).idle();
        AccountManager.instance().onLogout();
        AppHost.shutdown();
    }

    @Test
    public void aFriendsProfileSavesTheRemarkOpensTheChatTheReportAndTheMomentsAndDeletesTheFriendWithTheChat() {
        TestAccounts.befriend(ann, bob);
        // A message from bob gives ann one conversation, which deleting the friend must remove.
        // loadConversation then fills the provider with it.
        ImCloud.get().postCustomMessage(bob.getTXCode(), ann.getTXCode(), null, "{}");
        TestAccounts.signIn(ann);
        ConversationManagerKit.getInstance().loadConversation(null);
        // The contact is flagged as a friend, so the profile shows the friend actions used below.
        ProfileActivity.start(host, new ContactItemBean(bob.getTXCode()).setFriend(true), 3);
        ProfileActivity profile = next(host);
        waitFor(() -> profile.findViewById(R.id.profile_name) != null);

        profile.findViewById(R.id.profile_remark).performClick();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) remark.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Bobby");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Bobby".equals(((TextView) profile.findViewById(R.id.profile_name)).getText().toString()));
        profile.findViewById(R.id.profile_btn_chat).performClick();
        // This overload only checks which screen was started and reads its extras, without
        // building it.
        assertEquals(bob.getTXCode(), ((ChatInfo) next(profile, ChatActivity.class).getSerializableExtra("extra_chat_info")).getId());
        profile.findViewById(R.id.profile_report).performClick();
        assertEquals(profile.contactItem.getLocalId(), next(profile, ReportReasonsActivity.class).getStringExtra("extra_user_id"));
        profile.findViewById(R.id.profile_moments).performClick();
        assertEquals(profile.contactItem.getLocalId(), next(profile, MomentsActivity.class).getStringExtra("extra_user_id"));

        // One conversation before the deletion: the one bob's message started.
        assertEquals(1, ConversationManagerKit.getInstance().getProvider().getDataSource().size());
        profile.findViewById(R.id.profile_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        waitFor(profile::isFinishing);
        // Reloads the conversations after the deletion, which must now be empty, and ann's friend
        // list is empty too.
        ConversationManagerKit.getInstance().loadConversation(null);
        waitFor(() -> ConversationManagerKit.getInstance().getProvider().getDataSource().isEmpty());
        assertEquals(List.of(), friends());
    }

    @Test
    public void lookupFindsAnAccountWhoseProfileSendsAFriendRequestOfAtMost300Characters() {
        TestAccounts.signIn(ann);
        LookupActivity.launch(host, false);
        LookupActivity lookup = next(host);
        lookup.findViewById(R.id.look_up_search_root).performClick();
        SearchActivity search = next(lookup);
        // Submitting with an empty keyword only shows the hint toast.
        search.mSubmit.performClick();
        assertEquals(search.getString(R.string.input_hint_content), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce lets the next click through
        ProfileActivity profile = openFirstResult(search, BOB);
        waitFor(() -> profile.findViewById(R.id.profile_btn_apply) != null);
        profile.findViewById(R.id.profile_btn_apply).performClick();

        SendApplyActivity apply = next(profile);
        // 301 characters are refused with a toast and the screen stays open. The shorter text
        // below is sent.
        apply.etAdvise.setText("x".repeat(301));
        apply.mTitleBar.getRightLayout().performClick();
        assertEquals("当前字数过多，最多只能输入300字", ShadowToast.getTextOfLatestToast());
        apply.etAdvise.setText("hi bob");
        apply.mTitleBar.getRightLayout().performClick();
        waitFor(apply::isFinishing);
        // Switching to bob's token lets the call read his requests, the first of which carries
        // ann's message.
        TestAccounts.useToken(bob);
        assertEquals("hi bob", TestAccounts.call(new Answer<ListResult<ApplyData>>() {},
                cb -> ApplyAPI.getFriendApplyList(1, cb)).data.get(0).getMessage());
    }

    @Test
    public void newFriendsAcceptsOneRequestAndTheApplicantsProfileRefusesTheOther() {
        // Cat asks first and ann second, so ann's request is the newest.
        for (LoginResult asker : List.of(cat, ann)) {
            TestAccounts.useToken(asker);
            TestAccounts.call(new Answer<StringResult>() {}, cb -> ApplyAPI.submitFriendApply(bob.getTXCode(), "hi", cb));
        }
        TestAccounts.signIn(bob);
        NewFriendActivity.start(host);
        NewFriendActivity requests = next(host);
        RecyclerView rows = requests.presenter.getRecyclerView();
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.new_friend_btn_handle).performClick(); // newest first: ann
        waitFor(() -> friends().equals(List.of(ann.getTXCode())));

        // The second row is cat's request. Tapping the row itself, not its button, opens cat's
        // profile.
        rows.getChildAt(1).performClick();
        ProfileActivity profile = next(requests);
        waitFor(() -> profile.findViewById(R.id.profile_btn_refuse) != null);
        profile.findViewById(R.id.profile_btn_refuse).performClick();
        waitFor(profile::isFinishing);
        // Read with bob signed in, the second entry is cat's request, whose state is now 3.
        assertEquals(3, TestAccounts.call(new Answer<ListResult<ApplyData>>() {},
                cb -> ApplyAPI.getFriendApplyList(1, cb)).data.get(1).getState());
        assertEquals(List.of(ann.getTXCode()), friends());
    }

    /**
     * The raw CallBack cast lets the created group be read as a LocalGroupInfo, which carries both
     * the lookup code and the IM group code.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void aGroupFoundByItsCodeIsAskedToJoinTheOwnerAcceptsAndItStandsInTheNewMembersGroups() {
        // Ann creates the group, with bob, so she owns it and receives cat's request.
        TestAccounts.useToken(ann);
        // The group as the backend answers it, read with the lookup's keys (its code).
        LocalGroupInfo group = TestAccounts.call(new Answer<BaseResult<LocalGroupInfo>>() {},
                cb -> GroupAPI.createGroup(bob.getTXCode(), (CallBack) cb)).data;
        TestAccounts.signIn(cat);
        SearchActivity.start(host, 0, 2);
        // Searching by the group's lookup code, not its IM code, opens the group's profile.
        ProfileActivity profile = openFirstResult(next(host), group.groupCode);
        waitFor(() -> profile.findViewById(R.id.profile_btn_apply) != null);
        profile.findViewById(R.id.profile_btn_apply).performClick();
        SendApplyActivity apply = next(profile);
        // The request is sent with the text box left empty.
        apply.mTitleBar.getRightLayout().performClick();
        waitFor(apply::isFinishing);

        TestAccounts.signIn(ann);
        GroupNotificationActivity.start(host);
        GroupNotificationActivity requests = next(host);
        RecyclerView rows = requests.presenter.getRecyclerView();
        waitFor(() -> rows.getChildCount() == 1);
        TextView accept = rows.getChildAt(0).findViewById(R.id.new_friend_btn_handle);
        accept.performClick();
        // After acceptance the row's button text turns to request_accepted.
        waitFor(() -> accept.getText().toString().equals(requests.getString(R.string.request_accepted)));

        TestAccounts.signIn(cat);
        MyGroupsActivity.start(host);
        MyGroupsActivity groups = next(host);
        RecyclerView list = groups.findViewById(R.id.contact_member_list);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The group row opens the chat under the IM group code.
        assertEquals(group.txGroupCode, ((ChatInfo) next(groups, ChatActivity.class).getSerializableExtra("extra_chat_info")).getId());
    }

    @Test
    public void searchFindsFriendsOnTheServerAndConversationsByThePinyinOfTheirNames() {
        TestAccounts.befriend(ann, bob);
        TestAccounts.befriend(ann, cat);
        String bobId = TestAccounts.info(bob).id;
        TestAccounts.useToken(ann);
        // Bob's remark is set through the API with ann's token, before ann signs in.
        TestAccounts.call(new Answer<StringResult>() {}, cb -> FriendAPI.modifyRemark(bobId, "王五", cb));
        ImCloud.get().postCustomMessage(bob.getTXCode(), ann.getTXCode(), null, "{}");
        ImCloud.get().postCustomMessage(cat.getTXCode(), ann.getTXCode(), null, "{}");
        TestAccounts.signIn(ann);

        SearchActivity.start(host, 3, 1);
        // 0063 is the tail of cat's phone number, and the server search finds cat by it.
        ProfileActivity profile = openFirstResult(next(host), "0063");
        waitFor(() -> profile.contactItem != null);
        assertEquals(cat.getTXCode(), profile.contactItem.getId());

        ConversationManagerKit.getInstance().loadConversation(null);
        waitFor(() -> ConversationManagerKit.getInstance().getProvider().getDataSource().size() == 2);
        SearchActivity.start(host, 4, 0);
        SearchActivity conversations = next(host);
        // The keyword is only typed, never submitted. The list filters as the text changes and
        // must keep only bob's conversation, the one carrying the remark set above.
        conversations.mEtInput.setText("ww");
        RecyclerView rows = conversations.findViewById(R.id.conversation_search_list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertEquals(bob.getTXCode(), ((ChatInfo) next(conversations, ChatActivity.class).getSerializableExtra("extra_chat_info")).getId());
    }

    @Test
    public void aReportOfAReasonWithTextAndAPictureIsUploadedAndSubmittedAndBothScreensClose() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A small file starting with the PNG signature bytes, at the path the media provider
        // returns.
        Files.write(new File(app.getCacheDir(), "report.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Registers the provider under the media authority, so the picture picker's queries reach
        // it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        String bobId = TestAccounts.info(bob).id;
        server.publishReportReason("色情低俗");
        server.publishReportReason("诈骗");
        // signed out, the server refuses the reasons: the screen says so and lists none
        AccountManager.instance().onLogout();
        ReportReasonsActivity.start(host, bobId);
        ReportReasonsActivity refused = next(host);
        waitFor(() -> refused.getString(R.string.msg_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, refused.mRecyclerView.getAdapter().getItemCount());
        TestAccounts.signIn(ann);
        ReportReasonsActivity.start(host, bobId);
        ReportReasonsActivity reasons = next(host);
        RecyclerView rows = reasons.mRecyclerView;
        waitFor(() -> rows.getChildCount() == 2);
        // The second of the two published reasons is picked.
        rows.getChildAt(1).findViewById(R.id.report_type_reason).performClick();

        ReportActivity report = next(reasons);
        // The content box cuts 250 characters down to 200, and the counter shows 200/200.
        report.mEtContent.setText("y".repeat(250));
        assertEquals(200, report.mEtContent.length());
        assertEquals("200/200", report.mTvLength.getText().toString());
        // The picture list starts with a single add-picture row.
        waitFor(() -> report.mRecyclerView.getChildCount() == 1);
        report.mRecyclerView.getChildAt(0).findViewById(R.id.add_pic_iv_image).performClick();
        // The picker is run as its own activity through AppHost.open, and its result is handed
        // back to the report screen with receiveResult.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        Activity picker = AppHost.open(pick);
        shadowOf(report).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, report.mediaList.size());
        report.findViewById(R.id.report_btn_submit).performClick();
        waitFor(report::isFinishing);
        // The report screen closes with RESULT_OK. Feeding that result to the reasons screen with
        // request code 0x301 makes it finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        reasons.onActivityResult(0x301, shadowOf(report).getResultCode(), null);
        assertTrue(reasons.isFinishing());
        String stored = TestAccounts.lastReport(server);
        // The stored JSON must hold the chosen reason, bob's id, an image URL on the server's base
        // URL, and the text truncated to exactly 200 characters.
        assertTrue(stored, stored.contains("\"leixingid\":2") && stored.contains("\"beijubaoid\":" + bobId)
                && stored.contains("\"imgurl\":\"" + server.baseUrl()) && stored.contains("y".repeat(200) + "\""));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the activity the screen started last, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the intent, so each call handles the next launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The activity class is looked up from the intent's component name. The controller is
            // recorded so stop can tear the screen down.
            opened.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        AppHost.settle();
        // The cast is unchecked: if T is not the started class, the ClassCastException surfaces at
        // the caller's assignment.
        return (T) opened.get(opened.size() - 1).get();
    }

    /** The intent of the screen started last, which must be the given one. */
    private static Intent next(Activity from, Class<? extends Activity> screen) {
        // The intent is consumed here too, and the activity is not built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Searches the search screen for the keyword and opens the first result's profile. */
    private ProfileActivity openFirstResult(SearchActivity search, String keyword) {
        search.mEtInput.setText(keyword);
        search.mSubmit.performClick();
        RecyclerView rows = search.findViewById(R.id.common_list_recycler_view);
        // Exactly one result row is expected. More or fewer leaves the wait running.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.item_search_content).performClick();
        return next(search);
    }

    /** The IM ids of the logged-in user's friends in the IM stand-in. */
    private static List<String> friends() {
        List<String> ids = new ArrayList<>();
        // Collects the user ids from the friend list the IM service returns.
        TestAccounts.<List<V2TIMFriendInfo>>im(cb -> V2TIMManager.getFriendshipManager().getFriendList(cb))
                .forEach(friend -> ids.add(friend.getUserID()));
        return ids;
    }

    /** The device's media store holding one PNG picture, report.png in the cache folder. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are the media id, MIME type and file path, plus plain width and height
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA, "width", "height"});
            // One row: id 1, a PNG at report.png in the cache folder, sized 4 by 4.
            cursor.addRow(new Object[]{1, "image/png", new File(getContext().getCacheDir(), "report.png").getPath(), 4, 4});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not stored. insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
