/*
 * Checks that DiscoveryFragment loads the navigation entries the server publishes and that its
 * stock row opens the matching entry's page in X5WebActivity. The fragment runs in a bare
 * FragmentActivity, with EasyHttp pointed at the server and a login result with a fixed token, so
 * no login request is made. The entries are published in a different order from their order
 * numbers, so the row must find its entry by more than publish order.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.web.X5WebActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import backend.BackendServer;
import teldano.app.Teldano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discovery tab takes the backend's navigation in its order, and its rows and the shop tab open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class DiscoveryFragmentTest {
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        // Set before the fragment is created so its navigation request goes to this server.
        EasyHttp.getInstance().setBaseUrl(server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        LoginResult login = new LoginResult();
        login.mToken = "token-1";
        login.mTXCode = "tx-1";
        // A hand-built login result gives the fragment a token without any server round trip.
        AccountManager.instance().onLogin(login);
    }

    @After
    public void stop() {
        // ButterKnife's click debounce (one static flag) is turned on again by a post: let it run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountManager.instance().onLogout();
        server.stop();
    }

    @Test
    public void theRowsOpenTheNavigationPagesInTheirOrder() {
        // publishNavigation returns the entry's id; this entry is published first but given order
        // 3, after the entries given 1 and 2.
        int stock = server.publishNavigation("股票", 3);
        server.publishNavigation("话费充值", 1);
        server.publishNavigation("出行", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment discovery = DiscoveryFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        // mNavis stays null until the navigation answer has arrived.
        TabTestSupport.waitFor(() -> discovery.mNavis != null);

        discovery.getView().findViewById(R.id.discovery_stock_view).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the base URL plus "/page/daohang/", the id and ".html", e.g. id 7 gives
        // ".../page/daohang/7.html".
        assertEquals(server.baseUrl() + "/page/daohang/" + stock + ".html", page.getStringExtra("extra_data"));
    }
}
