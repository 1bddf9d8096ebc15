/*
 * Drives the group screens against a local BackendServer and the IM SDK. Before each test, three
 * accounts are registered over the HTTP API and ann creates a group with the other two, whose IM
 * code is kept in groupTx. Tests switch accounts with as, open activities and fragments through
 * Robolectric, tap views, and read what is shown or what the server and IM record afterwards.
 * waitFor keeps draining the main looper until a condition holds or ten seconds pass, and call
 * turns a callback request into a return value through Answer. GroupRepository caches group info,
 * so as and loadInfo mark that cache stale before it is read.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;
import com.midaza.okayle.ui.modules.mine.GroupInfoEditActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.AppManagerProvider;
import backend.BackendServer;
import teldano.app.Teldano;
import teldano.appmanager.Environment;

/**
 * The group screens on the stand-ins: ann creates a group with bob and cat, then each screen is
 * driven as one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class GroupScreensTest {
    /**
     * The names that member tiles and query rows are expected to show for ann, bob and cat.
     */
    private static final String ANN = "用户0001", BOB = "用户0002", CAT = "用户0003";
    private BackendServer server;
    private LoginResult ann, bob, cat;
    /**
     * IM code of the group created in start; loadInfo, as and memberRole all read it.
     */
    private String groupTx;
    /**
     * Controller of the info page most recently opened by openInfo, kept so that edit can pause
     * and resume it after an editor returns.
     */
    private ActivityController<GroupInfoActivity> infoPage;

    @Before
    public void start() {
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        Fresco.initialize(app);
        // A fresh server for each test, shut down again in stop.
        server = BackendServer.start();
        // The provider is registered before the environment is loaded on the next line. Its base
        // URL is then set on EasyHttp for the API calls below.
        Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager");
        EasyHttp.getInstance().setBaseUrl(Environment.loadEnvironment(app, Environment.ENV_RELEASE).getBaseUrl());
        // Signing up in this order fixes which account is ann, bob and cat.
        ann = signUp("13700000001");
        bob = signUp("13700000002");
        cat = signUp("13700000003");
        as(ann);
        // Answer is abstract, so each call passes an anonymous subclass with the expected result
        // type. bob and cat are joined by their IM codes, separated by a comma.
        groupTx = call(cb -> GroupAPI.createGroup(bob.getTXCode() + "," + cat.getTXCode(), cb),
                new Answer<BaseResult<CreateGroupResult>>() {}).data.getTXGroupCode();
    }

    @After
    public void stop() {
        // The account is logged out before the server stops, so the next test starts with no one
        // logged in.
        AccountManager.instance().onLogout();
        server.stop();
    }

    @Test
    public void groupInfoShowsTheMembersWithTheOwnersTilesAndLeadsToManagement() {
        GroupInfoActivity activity = openInfo();
        RecyclerView members = activity.findViewById(R.id.group_info_members);
        // As owner, ann sees the Invite and Remove tiles ahead of the three members.
        assertEquals(List.of("Invite", "Remove", ANN, BOB, CAT), tileNames(members));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_info_management).getVisibility());
        assertEquals("Dismiss group", text(activity, R.id.group_info_quit));

        activity.findViewById(R.id.group_info_management).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupManagementActivity.class.getName(), next.getComponent().getClassName());
        // The owner's page passes 400 as extra_member_role to the management screen.
        assertEquals(400, next.getIntExtra("extra_member_role", 0));

        // The IM session is logged out before switching to bob. The same intent then reopens the
        // page, and once bob's role has loaded the quit button reads "Quit group".
        TUIKit.logout(null);
        AccountManager.instance().onLogin(bob);
        V2TIMManager.getInstance().login(bob.getTXCode(), bob.getUserSig(), null);
        GroupInfoActivity member = Robolectric.buildActivity(GroupInfoActivity.class, activity.getIntent()).setup().get();
        waitFor(() -> "Quit group".equals(text(member, R.id.group_info_quit)));
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheGroupsFace() throws Exception {
        GroupInfoActivity activity = openInfo();
        File picture = File.createTempFile("face", ".png");
        // Writes a short file that starts with the PNG signature under a .png name; this is the
        // path the picked-result intent carries.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Intent picked = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(List.of(picture.getPath())));
        // The result is delivered directly with request code 593 and RESULT_OK, as if the picker
        // had returned this path.
        activity.onActivityResult(593, Activity.RESULT_OK, picked);
        waitFor(() -> activity.fragment.mGroupInfo.getFaceUrl() != null);
        // The face URL must point at the local server, and a fresh load must return the same URL,
        // which shows it was saved and not only shown.
        assertTrue(activity.fragment.mGroupInfo.getFaceUrl().startsWith(server.baseUrl()));
        assertEquals(activity.fragment.mGroupInfo.getFaceUrl(), loadInfo().getFaceUrl());
    }

    @Test
    public void theInviteTileAddsAFriendWhoIsNotInTheGroup() {
        LoginResult dan = signUp("13700000004");
        // ann sends dan a friend request. dan accepts the first entry on page 1 of his apply list,
        // then the test switches back to ann.
        call(cb -> ApplyAPI.submitFriendApply(dan.getTXCode(), "hi", cb), new Answer<StringResult>() {});
        as(dan);
        String applyId = call(cb -> ApplyAPI.getFriendApplyList(1, cb), new Answer<ListResult<ApplyData>>() {}).data.get(0).mId;
        call(cb -> ApplyAPI.dealFriendApply(applyId, true, cb), new Answer<StringResult>() {});
        as(ann);

        GroupInfoActivity activity = openInfo();
        ((RecyclerView) activity.findViewById(R.id.group_info_members)).getChildAt(0).performClick();
        // Child 0 of the member list is the Invite tile. The picker then takes the page's place,
        // and the wait ends when it lists one row, dan.
        waitFor(() -> activity.findViewById(R.id.group_pick_list) != null
                && ((RecyclerView) activity.findViewById(R.id.group_pick_list)).getChildCount() == 1);
        RecyclerView friends = activity.findViewById(R.id.group_pick_list);
        assertEquals(List.of("用户0004"), tileNames(friends));
        friends.getChildAt(0).performClick();
        ((TitleBarLayout) activity.findViewById(R.id.group_pick_title_bar)).getRightLayout().performClick();
        // Tapping the title bar's right side confirms the choice. The picker is gone once the
        // invite has gone through.
        waitFor(() -> activity.findViewById(R.id.group_pick_list) == null);
        // IM reports role 200 for dan after the invite.
        assertEquals(200, memberRole(dan.getTXCode()));
    }

    @Test
    public void theOwnerRenamesTheGroupAndAMemberOnlySetsHisNameCard() {
        ARouter.init(ApplicationProvider.getApplicationContext());
        GroupInfoActivity owner = openInfo();
        edit(owner, R.id.group_info_name, "Team");
        // When the editor's result comes back, the info page sets its own result with the new name
        // under "nick".
        assertEquals("Team", shadowOf(owner).getResultIntent().getStringExtra("nick"));
        waitFor(() -> "Team".equals(text(owner, R.id.group_info_name)));

        as(bob);
        GroupInfoActivity member = openInfo();
        member.findViewById(R.id.group_info_notice).performClick();
        // For a plain member, tapping the notice row starts no editor.
        assertNull(shadowOf(member).getNextStartedActivity());
        edit(member, R.id.group_info_name_card, "Bobby");
        // The name card row shows its value in its line_controller_content view.
        waitFor(() -> "Bobby".equals(text(member.findViewById(R.id.group_info_name_card), R.id.line_controller_content)));
        ChatLayout chat = new ChatLayout(member);
        chat.initDefault();
        chat.setChatInfo(new ChatInfo(groupTx, true));
        ((TextView) chat.findViewById(R.id.chat_message_input)).setText("hi");
        // A message sent to the group as bob carries the name card set above, so the first
        // message's alias reads Bobby.
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(() -> "Bobby".equals(chat.getChatManager().getMessages().get(0).getAliasOrName()));
        // exitChat ends the chat session that setChatInfo opened.
        chat.exitChat();
    }

    @Test
    public void aMemberQuitsFromTheInfoPageAndItCloses() {
        as(bob);
        GroupInfoActivity activity = openInfo();
        activity.findViewById(R.id.group_info_quit).performClick();
        // The page finishes once the quit has gone through. The role is then asked as ann, and -1
        // means bob is no longer in the IM member list.
        waitFor(activity::isFinishing);
        as(ann);
        assertEquals(-1, memberRole(bob.getTXCode()));
    }

    @Test
    public void theMemberPickerSearchesTheGroupAndKeepsOneChoice() {
        GroupMemberSelectLayout picker = new GroupMemberSelectLayout(
                Robolectric.buildActivity(FragmentActivity.class).setup().get());
        picker.setGroupInfo(loadInfo());
        RecyclerView list = picker.findViewById(R.id.group_all_members);
        // The picker is never attached to a window, so its RecyclerView only creates rows when
        // laid out by hand. That is why layout runs before the wait and again on each check.
        layout(picker);
        waitFor(() -> layout(picker) && list.getChildCount() == 3);
        // Tapping bob's row and then cat's leaves only cat selected.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertEquals(List.of(cat.getTXCode()), new ArrayList<>(picker.getSelectedMembers().values()).stream()
                .map(ContactItemBean::getId).collect(java.util.stream.Collectors.toList()));

        ((TextView) picker.findViewById(R.id.group_member_et_search)).setText("0002");
        // Searching "0002" narrows the list to bob's single tile.
        picker.findViewById(R.id.group_member_tv_search).performClick();
        waitFor(() -> layout(picker) && list.getChildCount() == 1);
        assertEquals(List.of(BOB), tileNames(list));
    }

    @Test
    public void ownerAdminAndMemberSeeAndMayDoDifferentThings() {
        // As owner, ann calls addOrRevokeAdmin for cat with "2". The pages below are then seen as
        // cat and as bob.
        call(cb -> GroupAPI.addOrRevokeAdmin(groupId(), cat.getTXCode(), "2", cb), new Answer<StringResult>() {});

        as(cat);
        GroupInfoActivity admin = openInfo();
        // For cat as admin, cat's tile comes right after ANN and before BOB.
        assertEquals(List.of("Invite", "Remove", ANN, CAT, BOB), tileNames(admin.findViewById(R.id.group_info_members)));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.group_info_management).getVisibility());
        assertEquals("Quit group", text(admin, R.id.group_info_quit));
        // openInfo has just reloaded the group as cat, so the cached info carries cat's role.
        GroupManagementActivity adminManage = openManagement(cachedInfo());
        // cat's management page hides the join-confirm and transfer rows and shows the quit list.
        assertEquals(View.GONE, adminManage.findViewById(R.id.group_manage_need_confirm).getVisibility());
        assertEquals(View.GONE, adminManage.findViewById(R.id.group_manage_transfer_group).getVisibility());
        assertEquals(View.VISIBLE, adminManage.findViewById(R.id.group_manage_quitted_list).getVisibility());

        as(bob);
        GroupInfoActivity member = openInfo();
        assertEquals(List.of("Invite", ANN, CAT, BOB), tileNames(member.findViewById(R.id.group_info_members)));
        assertEquals(View.GONE, member.findViewById(R.id.group_info_management).getVisibility());
        // A plain member's long press on a member row is not handled, so performLongClick returns
        // false.
        assertFalse(openMemberList(member).getChildAt(1).performLongClick());
    }

    @Test
    public void aManagementSwitchTheServerRefusesIsTurnedBack() {
        GroupInfo info = loadInfo();
        GroupManagementActivity owner = openManagement(info);
        press(owner.findViewById(R.id.group_manage_no_talking).findViewById(R.id.line_controller_switch));
        // The owner's switch is waited out through the toast text, then checked on a fresh load.
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loadInfo().isAllMute());

        as(bob);
        GroupManagementActivity member = openManagement(loadInfo());
        CompoundButton blockSwitch = member.findViewById(R.id.group_manage_block_account).findViewById(R.id.line_controller_switch);
        boolean before = blockSwitch.isChecked();
        press(blockSwitch);
        // bob's switch flips when clicked, the server refuses the change, and the page turns the
        // switch back to its earlier state with a refusal toast.
        waitFor(() -> blockSwitch.isChecked() == before);
        assertEquals("只有群主或管理员可以操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberQueryMakesAnAdminThenTransfersTheGroup() {
        GroupInfo info = loadInfo();
        // Query type 2 lists bob and cat, each with a toggle. Pressing bob's toggle sets
        // hasRoleChanged once the server answers, and IM then reports role 300 for bob.
        QueryGroupMemberListActivity admins = openQuery(info, 2);
        RecyclerView list = admins.findViewById(R.id.query_group_list_rv);
        assertEquals(List.of(BOB, CAT), queryNames(list));
        press(list.getChildAt(0).findViewById(R.id.tv_query));
        waitFor(() -> admins.hasRoleChanged);
        assertEquals(300, memberRole(bob.getTXCode()));

        QueryGroupMemberListActivity transfer = openQuery(info, 1);
        RecyclerView rows = transfer.findViewById(R.id.query_group_list_rv);
        // checking cat after bob leaves both rows listed and only cat's checked
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        // Waiting until no layout is pending lets the rows rebind after both taps before their
        // checked states are read.
        waitFor(() -> !rows.isLayoutRequested());
        assertEquals(List.of(BOB, CAT), queryNames(rows));
        assertFalse(((CompoundButton) rows.getChildAt(0).findViewById(R.id.tv_query)).isChecked());
        assertTrue(((CompoundButton) rows.getChildAt(1).findViewById(R.id.tv_query)).isChecked());
        ((TitleBarLayout) transfer.findViewById(R.id.query_group_title_bar)).getRightLayout().performClick();
        // Tapping the title bar's right side confirms the transfer. The activity finishes with
        // result code 2, and IM then reports role 400 for cat.
        waitFor(transfer::isFinishing);
        assertEquals(2, shadowOf(transfer).getResultCode());
        assertEquals(400, memberRole(cat.getTXCode()));
    }

    @Test
    public void aLongPressOnTheMemberListRemovesAMemberWhoThenStandsOnTheQuitList() throws Exception {
        RecyclerView list = openMemberList(openInfo());
        list.getChildAt(1).performLongClick();
        // The long press shows a popup, and clicking its content view removes bob, which leaves
        // two rows in the list.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView().performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(-1, memberRole(bob.getTXCode()));

        // The quit list is opened by the group's server id under extra_group_id.
        QuitGroupListActivity quits = Robolectric.buildActivity(QuitGroupListActivity.class,
                new Intent().putExtra("extra_group_id", groupId())).setup().get();
        RecyclerView quitRows = quits.findViewById(R.id.quit_list_rv);
        waitFor(() -> quitRows.getChildCount() == 1);
        View row = quitRows.getChildAt(0);
        assertEquals(BOB, ((TextView) row.findViewById(R.id.quit_item_name)).getText().toString());
        assertEquals("Removed", ((TextView) row.findViewById(R.id.quit_item_type)).getText().toString());

        // a pull on the list loads it again
        call(cb -> GroupAPI.deleteMembers(groupId(), member(cat.getTXCode()).getLocalId(), cb), new Answer<StringResult>() {});
        // cat is removed directly through the API, so the second quit row can only appear if the
        // pull reloads the list.
        pull(quits.mRefreshLayout);
        waitFor(() -> quitRows.getChildCount() == 2);
    }

    /** What the layout does when the list is pulled down. */
    private static void pull(SmartRefreshLayout layout) throws ReflectiveOperationException {
        // mRefreshListener is a private field of SmartRefreshLayout. It is read by reflection and
        // called directly, so the refresh runs without a drag gesture.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
    }

    @Test
    public void aTapOnTheMemberListOpensTheMembersProfileInTheGroup() {
        GroupInfoActivity activity = openInfo();
        openMemberList(activity).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile page receives 5 under "from" and the member bean under "content"; the bean
        // carries both bob's IM code and the group's.
        assertEquals(5, next.getIntExtra("from", 0));
        ContactItemBean member = (ContactItemBean) next.getSerializableExtra("content");
        assertEquals(List.of(bob.getTXCode(), groupTx), List.of(member.getId(), member.getGroupTXCode()));
    }

    @Test
    public void aMemberProfileTellsWhoInvitedHimUnlessTheGroupHidesAccounts() {
        as(cat);
        ContactItemBean bobItem = member(bob.getTXCode());
        View page = showProfile(bobItem);
        View inviter = page.findViewById(R.id.member_profile_inviter_info);
        // The inviter row only becomes visible after the profile data loads, so the test waits for
        // it.
        waitFor(() -> inviter.getVisibility() == View.VISIBLE);
        assertEquals("Invited by " + ANN, ((TextView) inviter.findViewById(R.id.line_controller_content)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.member_profile_send_apply).getVisibility());

        as(ann);
        // ann turns on modifyAddFriendsState, which loadInfo then reports as isBlockingAccount.
        // cat's view of bob's profile then hides the user code and the add-friend button.
        call(cb -> GroupAPI.modifyAddFriendsState(groupId(), true, cb), new Answer<StringResult>() {});
        as(cat);
        assertTrue(loadInfo().isBlockingAccount());
        View hidden = showProfile(bobItem);
        assertEquals(View.GONE, hidden.findViewById(R.id.profile_header_user_code).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.member_profile_send_apply).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private LoginResult signUp(String phone) {
        // Both registration and login are two-step. Each sends an SMS code and then submits the
        // code read back from server.lastSmsCode. verifyLogin's data is the LoginResult that holds
        // the IM code and the user signature.
        call(cb -> UserAPI.registerSMS(phone, cb), new Answer<StringResult>() {});
        call(cb -> UserAPI.register(UserParams.register(phone, "secret1", server.lastSmsCode(phone)), cb),
                new Answer<StringResult>() {});
        call(cb -> UserAPI.loginSMS(phone, cb), new Answer<StringResult>() {});
        return call(cb -> UserAPI.verifyLogin(UserParams.loginSMS(phone, server.lastSmsCode(phone), "device-1",
                "1.0", "robolectric", "35", "", "", ""), cb), new Answer<BaseResult<LoginResult>>() {}).data;
    }

    /** The user is logged in to the backend and the IM cloud; cached groups are stale. */
    private void as(LoginResult user) {
        // Logs the user into both the backend account state and the IM SDK.
        AccountManager.instance().onLogin(user);
        V2TIMManager.getInstance().login(user.getTXCode(), user.getUserSig(), null);
        // as(ann) runs in start before the group exists, so an empty string is passed while
        // groupTx is still null.
        GroupRepository.instance().needRefreshCache(groupTx == null ? "" : groupTx);
        // Idling lets the login callbacks run before the caller opens a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the info page as the chat does, with the group's base info. */
    private GroupInfoActivity openInfo() {
        // loadInfo refreshes first, so the extra holds the group as the current account sees it.
        Intent intent = new Intent().putExtra("extra_group_info", loadInfo());
        infoPage = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup();
        GroupInfoActivity activity = infoPage.get();
        RecyclerView members = activity.findViewById(R.id.group_info_members);
        // Every account sees at least the Invite tile plus three members, so more than three
        // children means the member tiles are bound.
        waitFor(() -> members.getChildCount() > 3);
        return activity;
    }

    /** Taps the row, saves the text in the editor it opens, and comes back to the info page with its result. */
    private void edit(GroupInfoActivity page, int row, String value) {
        // page must be the page last opened by openInfo, because infoPage is the controller that
        // gets paused and resumed at the end.
        page.findViewById(row).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The editor is built from the intent the page tried to start, and its result is handed
        // back to the page through receiveResult. The page is then paused and resumed, as on
        // return from a real editor.
        GroupInfoEditActivity editor = Robolectric.buildActivity(GroupInfoEditActivity.class, started).setup().get();
        editor.mEtInput.setText(value);
        editor.findViewById(R.id.nick_sign_submit).performClick();
        waitFor(editor::isFinishing);
        shadowOf(page).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        infoPage.pause().resume();
    }

    /** The info page's "all members" row opens the member list in its place. */
    private static RecyclerView openMemberList(GroupInfoActivity activity) {
        // The member list replaces the info content; it counts as ready once it shows the three
        // members.
        activity.findViewById(R.id.group_info_all_members).performClick();
        waitFor(() -> activity.findViewById(R.id.group_all_members) != null
                && ((RecyclerView) activity.findViewById(R.id.group_all_members)).getChildCount() == 3);
        return activity.findViewById(R.id.group_all_members);
    }

    /**
     * Loads page 1 of the member list through GroupRepository and keeps the entry with this IM id.
     * Errors are ignored, so a missing member ends in waitFor's timeout.
     */
    private ContactItemBean member(String userTx) {
        List<ContactItemBean> found = new ArrayList<>();
        GroupRepository.instance().loadGroupMemberList(new QueryMemberBean(groupId(), 1), new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo data) {
                for (ContactItemBean m : data.getMemberInfos()) if (m.getId().equals(userTx)) found.add(m);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    /**
     * The profile fragment is added to the content view of a new bare activity and committed
     * synchronously, so its view is ready to return.
     */
    private static View showProfile(ContactItemBean member) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupMemberProfileFragment fragment = GroupMemberProfileFragment.newInstance(member);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /**
     * Marks the cache stale so the base info is fetched again rather than served from the cache.
     * An error leaves the list empty and fails in waitFor.
     */
    private GroupInfo loadInfo() {
        GroupRepository.instance().needRefreshCache(groupTx);
        List<GroupInfo> loaded = new ArrayList<>();
        GroupRepository.instance().loadGroupBaseInfo(groupTx, new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo data) {
                loaded.add(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    private GroupInfo cachedInfo() {
        return GroupRepository.instance().getGroupInfo(groupTx);
    }

    /**
     * The id the HTTP group API takes, which is not groupTx. It comes from the cache when present
     * and otherwise from a fresh load.
     */
    private String groupId() {
        return cachedInfo() != null ? cachedInfo().getGroupId() : loadInfo().getGroupId();
    }

    /**
     * The role passed to the management page is the one the given info holds for the current
     * account.
     */
    private static GroupManagementActivity openManagement(GroupInfo info) {
        Intent intent = new Intent().putExtra("extra_group_info", info).putExtra("extra_group_id", info.getGroupId())
                .putExtra("extra_member_role", info.getRole());
        return Robolectric.buildActivity(GroupManagementActivity.class, intent).setup().get();
    }

    /**
     * Both query screens list bob and cat, so the wait is for two rows.
     */
    private static QueryGroupMemberListActivity openQuery(GroupInfo info, int type) {
        Intent intent = new Intent().putExtra("extra_group_info", info).putExtra("extra_query_type", type);
        ActivityController<QueryGroupMemberListActivity> controller =
                Robolectric.buildActivity(QueryGroupMemberListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.query_group_list_rv);
        waitFor(() -> list.getChildCount() == 2);
        return controller.get();
    }

    /** The member's IM role in the group, -1 when he is not in it. */
    private int memberRole(String userTx) {
        // Returns the role IM gives for userTx in the group, or -1 if the user is not listed. An
        // error leaves nothing to read, so the wait times out.
        List<Integer> role = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupMemberList(groupTx, 0, 0,
                new com.tencent.imsdk.v2.V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult result) {
                        int r = -1;
                        for (com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo m : result.getMemberInfoList()) {
                            if (m.getUserID().equals(userTx)) r = m.getRole();
                        }
                        role.add(r);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        waitFor(() -> !role.isEmpty());
        return role.get(0);
    }

    /** Measures and lays the view out as a 480x1600 screen; true so that it can stand in a wait. */
    private static boolean layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return true;
    }

    private static void press(View view) {
        // The view is marked pressed for the duration of the click and cleared afterwards; the
        // switches and toggles in these tests are clicked this way.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /**
     * Reads only the children that exist, so the list must be laid out with every tile showing
     * before the names are compared.
     */
    private static List<String> tileNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.group_member_name)).getText().toString());
        }
        return names;
    }

    private static List<String> queryNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvCityQuery)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the request with answer as its callback and waits until onCompleted or onError sets
     * done. It then asserts that onSuccess delivered a result, so an API error fails this
     * assertion rather than the wait.
     */
    private static <T> T call(Consumer<CallBack<T>> request, Answer<T> answer) {
        request.accept(answer);
        waitFor(() -> answer.done);
        assertNotNull(answer.result);
        return answer.result;
    }

    /**
     * Polls for up to 10,000 ms of wall-clock time. Each turn idles the main looper so posted
     * callbacks run, and yields so work on other threads can progress. The last check fails with
     * "timed out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * done is set by both onCompleted and onError, and result only by onSuccess, so done with a
     * null result means the request failed.
     */
    private abstract static class Answer<T> extends CallBack<T> {
        boolean done;
        T result;

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(ApiException e) {
            done = true;
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }
    }
}
