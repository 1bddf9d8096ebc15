/*
 * Hosts ShopFragment in a bare FragmentActivity against a local backend server and checks that
 * adding it, then showing it again after hiding it, each start the web screen for a result. The
 * @Before method points the release environment's base URL at the server, initialises Teldano and
 * sets a user token. The @After method undoes all three, so later tests start from empty settings.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.okayle.ui.modules.web.X5WebActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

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
import org.robolectric.shadows.ShadowActivity;

/** The shop tab opens the shop's index page, with the token, each time it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class ShopFragmentTest {
    /**
     * A new server per test, started in start and stopped in stop.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        // The release environment's base URL decides the host of the page URL, which the assertion
        // expects to start with the server's address.
        Environment.ENV_RELEASE.setBaseUrl(server.baseUrl());
        Teldano.INSTANCE.initialize(ApplicationProvider.getApplicationContext(), false);
        // The token that each page URL must carry as token=token-1.
        AccountManager.instance().setUserToken("token-1");
    }

    @After
    public void stop() {
        AccountManager.instance().onLogout();
        Environment.ENV_RELEASE.setBaseUrl("");
        server.stop();
    }

    @Test
    public void eachShowOpensTheShopIndexForAResult() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment shop = ShopFragment.newInstance();
        // Adding, hiding and showing again should queue two starts, one for the first show and one
        // for the show after the hide.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        host.getSupportFragmentManager().beginTransaction().hide(shop).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(shop).commitNow();

        // Each queued start must match: request code 258, X5WebActivity as target, and a URL under
        // /shop/index.html#? that carries the token.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(258, page.requestCode);
            assertEquals(X5WebActivity.class.getName(), page.intent.getComponent().getClassName());
            String url = page.intent.getStringExtra("extra_data");
            // The URL is the assertion's message, so a failing run prints the URL it got.
            assertTrue(url, url.startsWith(server.baseUrl() + "/shop/index.html#?") && url.contains("token=token-1"));
        }
    }
}
