/*
 * Drives the moments screens under Robolectric against a BackendServer that each test starts
 * fresh. Every test logs in through the same user API calls the account screens make, and creates
 * moments, comments and replies with direct DynamicApi calls. It then builds the activities and
 * checks their lists, clicks and started intents. The server answers on its own threads, so every
 * wait goes through await, which pumps the main looper until a condition holds or ten seconds
 * pass. Teardown logs out, drops the Token header and stops the server, so no account state
 * carries into the next test.
 */
package com.midaza.okayle.ui.modules.discovery;

import backend.TestAccounts.Answer;
import static backend.TestAccounts.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Comment;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.photoviewer.PhotoViewer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import app.network.api.DynamicApi;
import backend.AppManagerProvider;
import backend.BackendServer;
import teldano.app.Teldano;
import teldano.appmanager.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Moments on the backend stand-in: the paged list, the details (like, comment, delete own) and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // BaseApplication does not compile yet
public class MomentsTest {
    /**
     * Started in start and stopped in stop; tests read its base URL and the SMS codes it last
     * sent.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager");
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        Fresco.initialize(app);
        // EasyHttp is a singleton, so this base URL stays set for every later request in the test.
        EasyHttp.getInstance().setBaseUrl(Environment.loadEnvironment(app, Environment.ENV_RELEASE).getBaseUrl());
    }

    @After
    public void stop() {
        // Logout and the header removal both act on singletons that outlive the test; without them
        // the next test would begin already logged in.
        AccountManager.instance().onLogout();
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
        server.stop();
    }

    @Test
    public void theListPagesOnAndARowOpensItsDetails() {
        loginAs("13800000001");
        // The trailing "?" turns each suffix into a distinct query, so moment 3 gets
        // ".../moment.png?3a" and ".../moment.png?3b", all served from one image path.
        String pic = server.baseUrl() + "/img/moment.png?";
        // Posted oldest first, so the list is expected to show "moment 12" on top and "moment 1"
        // last.
        for (int i = 1; i <= 12; i++) post("moment " + i, pic + i + "a", pic + i + "b");
        MomentsActivity activity = Robolectric.buildActivity(MomentsActivity.class,
                new Intent().putExtra("extra_user_id", "")).setup().get();
        MomentsFragment list = (MomentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The first page is expected to stop at 10 of the 12 moments, leaving 2 for the next page.
        await(() -> list.moments.size() == 10);
        assertEquals("moment 12", list.moments.get(0).getMessage());
        // A fixed measure and layout make the RecyclerView bind rows; without them
        // findViewHolderForAdapterPosition would find no holder.
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1080, 4000);

        // Fires the layout's own load-more listener, as pulling past the end does, instead of
        // simulating a drag.
        loadMore(list.mRefreshLayout);
        await(() -> list.moments.size() == 12);
        assertEquals("moment 1", list.moments.get(11).getMessage());

        // Laid out again after the second page so the rows are bound anew against the grown list.
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1080, 4000);
        // the rows bound again keep each moment's own pictures
        for (Dynamic moment : list.moments) {
            // Strips the prefix to rebuild the expected URLs, e.g. "moment 7" gives "7", so the
            // row must hold pic + "7a" and pic + "7b".
            String number = moment.getMessage().substring("moment ".length());
            assertEquals(java.util.Arrays.asList(pic + number + "a", pic + number + "b"), moment.getImageList());
        }
        // Tapping the comment area of the top row should start the details screen for that row's
        // moment.
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moment_ll_comment).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default 0 makes the check fail if the id extra is missing.
        assertEquals(list.moments.get(0).getId(), details.getIntExtra("extra_id", 0));
    }

    @Test
    public void detailsLikeAndCommentThenDeletingTheOwnMomentReloadsTheList() {
        loginAs("13800000001");
        post("hello", server.baseUrl() + "/img/moment.png");
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class,
                new Intent().putExtra("extra_user_id", "")).setup().get();
        MomentsFragment list = (MomentsFragment) moments.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        await(() -> list.moments.size() == 1);

        // Opened directly with the listed moment's id; the list activity stays alive so the later
        // delete can be seen to reload it.
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("extra_id", list.moments.get(0).getId())).setup().get();
        // Waits for both the moment and the comments title, so no click below lands before the
        // screen has loaded.
        await(() -> details.dynamic != null && details.mCommentsTitle.getText().length() > 0);
        CheckBox like = details.header.likeBox;
        // Marks the box pressed, as a real touch would, before clicking it.
        like.setPressed(true);
        like.performClick();
        // The count reads "1" only after the server has answered the like.
        await(() -> "1".contentEquals(like.getText()));
        assertTrue(like.isChecked());

        details.header.singlePic.performClick();
        // Idling lets the fragment transaction from the picture tap run before the fragments are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.getSupportFragmentManager().getFragments().get(0) instanceof PhotoViewer.ViewerFragment);

        // With empty input the send button only shows the hint toast.
        details.findViewById(R.id.reply_tv_send).performClick();
        assertEquals(details.getString(R.string.input_hint_reply), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the send button takes taps again after its debounce
        details.mEtComment.setText("nice");
        details.findViewById(R.id.reply_tv_send).performClick();
        // The new comment shows in the list and the title is formatted with a count of 1.
        await(() -> details.comments.size() == 1);
        assertEquals("nice", details.comments.get(0).getContent());
        await(() -> details.getString(R.string.all_comments, 1).contentEquals(details.mCommentsTitle.getText()));

        // The title bar's right action asks for confirmation; its positive button deletes the
        // moment, which should finish this screen and leave the list empty with its empty view
        // shown.
        details.mTitleBar.getRightLayout().performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        await(details::isFinishing);
        await(() -> list.moments.isEmpty());
        assertEquals(View.VISIBLE, list.mEmptyLayout.getVisibility());
    }

    @Test
    public void repliesOfACommentListAndTakeANewReply() {
        loginAs("13800000001");
        post("hello");
        // The empty anonymous subclass records the full generic result type in its superclass,
        // where call can read it; page 1, index 0 is the only moment posted.
        Dynamic moment = call(new Answer<ListResult<Dynamic>>() {}, cb -> DynamicApi.listDynamics(1, cb)).data.get(0);
        call(new Answer<StringResult>() {}, cb -> DynamicApi.updateComment(moment.getId(), "first", cb));
        Comment comment = call(new Answer<ListResult<Comment>>() {}, cb -> DynamicApi.listComments(moment.getId(), 1, cb)).data.get(0);
        // One reply exists before the screen opens, so its list is expected to start with exactly
        // one entry.
        call(new Answer<StringResult>() {}, cb -> DynamicApi.replyToComment(comment.getId(), "re 1", cb));

        RepliesActivity replies = Robolectric.buildActivity(RepliesActivity.class, new Intent()
                .putExtra("extra_id", moment.getId()).putExtra("extra_data", comment)).setup().get();
        await(() -> replies.replies.size() == 1);
        replies.mEtComment.setText("re 2");
        replies.findViewById(R.id.reply_tv_send).performClick();
        await(() -> replies.replies.size() == 2);
        // The new reply is appended after the one made beforehand.
        assertEquals("re 2", replies.replies.get(1).getContent());
        // The input is expected to be cleared once the reply has been sent.
        assertEquals("", replies.mEtComment.getText().toString());
    }

    @Test
    public void commentRowsBoundAgainAfterANewCommentShowTheirOwnReplies() {
        loginAs("13800000001");
        post("hello");
        Dynamic moment = call(new Answer<ListResult<Dynamic>>() {}, cb -> DynamicApi.listDynamics(1, cb)).data.get(0);
        // Two comments, "a" and "b", each given one reply built from its own text ("re a", "re
        // b").
        for (String text : new String[]{"a", "b"}) {
            call(new Answer<StringResult>() {}, cb -> DynamicApi.updateComment(moment.getId(), text, cb));
        }
        for (Comment comment : call(new Answer<ListResult<Comment>>() {}, cb -> DynamicApi.listComments(moment.getId(), 1, cb)).data) {
            call(new Answer<StringResult>() {}, cb -> DynamicApi.replyToComment(comment.getId(), "re " + comment.getContent(), cb));
        }
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("extra_id", moment.getId())).setup().get();
        await(() -> details.comments.size() == 2);
        // The rows are bound once before the new comment, so the second layout below rebinds
        // holders that already showed replies.
        details.mRVComments.measure(0, 0);
        details.mRVComments.layout(0, 0, 1080, 4000);
        details.mEtComment.setText("c");
        details.findViewById(R.id.reply_tv_send).performClick();
        await(() -> details.comments.size() == 3);
        details.mRVComments.measure(0, 0);
        details.mRVComments.layout(0, 0, 1080, 4000);
        // Position 0 is left out; at positions 1 and 2 each row's reply list must match its own
        // comment, e.g. the row for "b" must show "re b".
        for (int i = 1; i < 3; i++) {
            CommentAdapter.CommentViewHolder row = (CommentAdapter.CommentViewHolder) details.mRVComments.findViewHolderForAdapterPosition(i);
            assertEquals("re " + details.comments.get(i).getContent(), row.replyAdapter.dataList.get(0).getContent());
        }
    }

    /** Registers the phone, logs it in from this device and loads its user info, as the account screens do. */
    private void loginAs(String phone) {
        // Each SMS request is followed by reading lastSmsCode, so the code used is the one just
        // sent: first for registering, then for the first login from "device-1".
        call(new Answer<StringResult>() {}, cb -> UserAPI.registerSMS(phone, cb));
        call(new Answer<StringResult>() {}, cb -> UserAPI.register(UserParams.register(phone, "secret1", server.lastSmsCode(phone)), cb));
        call(new Answer<StringResult>() {}, cb -> UserAPI.firstLoginSMS(phone, cb));
        UserParams params = new UserParams(phone, "secret1", "", server.lastSmsCode(phone), "device-1", "1.0.0",
                "robolectric", "35", "", "", "");
        LoginResult login = call(new Answer<BaseResult<LoginResult>>() {}, cb -> UserAPI.verifyFirstLogin(params, cb)).data;
        // The login result is handed to AccountManager, and updateUserInfo fetches the user info
        // asynchronously.
        AccountManager.instance().onLogin(login);
        AccountManager.instance().updateUserInfo();
        // The user id stays null until the user info has arrived, so the test waits for it.
        await(() -> AccountManager.instance().getUserId() != null);
    }

    /** What the layout does when the list is pulled up past its end. */
    private static void loadMore(SmartRefreshLayout layout) {
        try {
            // Reads the layout's private listener field by name; if that name changes, the lookup
            // throws and the test fails with an AssertionError.
            Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void post(String message, String... pics) {
        HttpParams params = new HttpParams();
        params.put("message", message);
        // Pictures are sent as one comma-joined "pic" value, e.g. two URLs give "u1,u2"; with no
        // pictures the key is left out.
        if (pics.length > 0) params.put("pic", String.join(",", pics));
        // Any post the server does not report as a success fails the test at once.
        assertTrue(call(new Answer<StringResult>() {}, cb -> DynamicApi.saveDynamic(params, cb)).isSuccess());
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own threads). */
    private static void await(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, checked before each round.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round advances the main looper clock by 50 ms so posted and delayed tasks run,
            // and yielding gives the server threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
    }
}
