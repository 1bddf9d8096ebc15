/*
 * Hosts ClassifyFragment in a bare FragmentActivity and follows its web view from logged out to
 * logged in. Before login no URL is loaded; after onLogin and an activity result the shop page
 * loads with the token in its URL. Finally a call through the page's JavaScript bridge finishes
 * the host. The test registers itself on the default EventBus in setup and unregisters in
 * teardown, keeping each MessageEvent in events. The release environment's base URL points at the
 * server and is reset to empty afterwards, because that environment is shared static state.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import backend.BackendServer;
import teldano.app.Teldano;
import teldano.appmanager.Environment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The classify tab: nothing loads while logged out; after the login result its shop page loads with the token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class ClassifyFragmentTest {
    private BackendServer server;
    /**
     * Filled by onEvent in arrival order; the test reads only the last entry.
     */
    private final List<MessageEvent<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event);
    }

    @Before
    public void start() {
        server = BackendServer.start();
        // Page URLs are built from this base, which is why the loaded URL is expected to start
        // with the server's base URL.
        Environment.ENV_RELEASE.setBaseUrl(server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        // Logging out first makes the fragment start with no token, whatever state an earlier test
        // left.
        AccountManager.instance().onLogout();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        AccountManager.instance().onLogout();
        Environment.ENV_RELEASE.setBaseUrl("");
        server.stop();
    }

    @Test
    public void theShopPageLoadsAfterLoginAndItsBackCallLeavesTheTab() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ClassifyFragment classify = ClassifyFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, classify).commitNow();
        ShadowWebView web = shadowOf(TabTestSupport.systemWebView(classify.mWebView));
        // Nothing has been loaded while logged out.
        assertNull(web.getLastLoadedUrl());
        // Runs the client callbacks of a successful page load before login.
        web.performSuccessfulPageLoadClientCallbacks();

        LoginResult login = new LoginResult();
        login.mToken = "token-1";
        login.mTXCode = "tx-1";
        AccountManager.instance().onLogin(login);
        // The fragment is expected to react to this request code with RESULT_OK by loading the
        // shop page with the new token.
        classify.onActivityResult(256, Activity.RESULT_OK, null);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/shop/index.html#/pages/tabbar/fenlei/fenlei"));
        assertTrue(url, url.contains("token=token-1"));

        // Idling delivers the event posted on the main looper before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, events.get(events.size() - 1).what);
        assertEquals(false, events.get(events.size() - 1).data);

        // The page's bridge object is looked up by the name "android", and its invoke method is
        // called by reflection with a JSON argument.
        Object bridge = web.getJavascriptInterface("android");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.invoke(bridge, "{\"url\":\"http://www.back.com\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // A bridge call carrying this url is expected to finish the host activity.
        assertTrue(host.get().isFinishing());
    }
}
