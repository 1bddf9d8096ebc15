/*
 * Hosts FaqFragment in a bare FragmentActivity against a local backend server and checks that one
 * subject's page lists only that subject's questions. The test publishes two help subjects and
 * builds the page for the second by its ID. It then waits for the list to load, checks the loading
 * indicator is hidden and the one row shows its question, and taps the row to open the answer.
 */
package com.midaza.okayle.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.okayle.R;
import com.tencent.qcloud.tim.uikit.bean.HelpListData;

import backend.BackendServer;
import com.dalnoza.rxhttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One FAQ page: the subject's questions come from the help list, and a tap opens a question's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // BaseApplication (a TXApplication) does not compile yet
public class FaqFragmentTest {
    /**
     * A new server per test; start points EasyHttp at it and stop shuts it down.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        EasyHttp.getInstance().setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSubjectsQuestionsAreListedAndATapOpensTheAnswer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        server.publishHelpSubject("账号", "登录与注册", "新设备登录为什么要验证码？", "需要短信验证。");
        // Two subjects are published under the same heading, and only the second's ID reaches the
        // page, so its list must hold just that one question.
        int subject = server.publishHelpSubject("账号", "密码", "忘记登录密码怎么办？", "在登录页点击找回密码，用短信验证码设置新密码。");
        FaqFragment page = FaqFragment.newInstance(new HelpListData.SubjectData("密码", String.valueOf(subject)));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The indicator shows while the help list request is still out.
        assertEquals(View.VISIBLE, page.mIndicatorView.getVisibility());

        // Waits up to 10 seconds for the adapter, running the main looper and yielding so the
        // server's threads can answer.
        long deadline = System.currentTimeMillis() + 10_000;
        while (page.mRecyclerView.getAdapter() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        RecyclerView list = page.mRecyclerView;
        assertNotNull(list.getAdapter());
        assertEquals(View.GONE, page.mIndicatorView.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring with specs of 0, which is UNSPECIFIED, then laying out at 1080 by 1920 creates
        // the list's rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("忘记登录密码怎么办？", ((TextView) row.findViewById(R.id.collapsable_tv_title)).getText().toString());
        TextView answer = row.findViewById(R.id.collapsable_tv_detail);
        // The answer starts collapsed.
        assertEquals(View.GONE, answer.getVisibility());

        // The click toggles the row; idling runs the posted work and the new layout rebinds the
        // row.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 1920);
        // The detail view is looked up again from the laid-out row, since the rebind can give a
        // different view.
        answer = list.getChildAt(0).findViewById(R.id.collapsable_tv_detail);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在登录页点击找回密码，用短信验证码设置新密码。", answer.getText().toString());
    }
}
