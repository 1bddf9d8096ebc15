/*
 * Drives the web activity under Robolectric against a locally started backend. The backend
 * publishes a navigation page, and the activity is launched with that page's URL and a
 * menu-enabled WebParams. The test then checks which URL was loaded, the title bar's title and
 * right icon, and the JavaScript bridge's back call. The before hook starts the server and
 * initializes Teldano, and the after hook stops the server, so each test gets its own backend.
 */
package com.midaza.okayle.ui.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.module.core.ui.modules.web.WebParams;
import com.midaza.okayle.ui.modules.home.TabTestSupport;

import backend.BackendServer;
import teldano.app.Teldano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The web page screen loads the backend's page, shows its title, offers the menu and closes on the page's back call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class X5WebActivityTest {
    /**
     * Started before each test and stopped after it; the page URL is built from its base URL.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        Teldano.INSTANCE.initialize(ApplicationProvider.getApplicationContext(), false);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thePageLoadsItsTitleShowsAndItsBackCallCloses() throws Exception {
        // The publish call returns the page's id, which goes between the fixed path prefix and the
        // .html suffix; this same string is compared with the last loaded URL and later fetched
        // over HTTP.
        String url = server.baseUrl() + "/page/daohang/" + server.publishNavigation("出行", 1) + ".html";
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), X5WebActivity.class)
                        .putExtra("extra_data", url).putExtra("extra_extra", WebParams.create().setMenuEnabled(true)))
                .setup().get();
        // The activity's web view is unwrapped to the platform WebView so that ShadowWebView can
        // report what it loaded and which clients and interfaces it holds.
        android.webkit.WebView engine = TabTestSupport.systemWebView(web.mWebView);
        ShadowWebView shadow = shadowOf(engine);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.mTitleBar.getRightIcon().getVisibility());

        // The engine here loads nothing: it hands on the title of the page the backend serves at that URL.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Adding 7 to the index of "<title>" skips the seven characters of the opening tag, so for
        // "<title>x</title>" the substring is exactly "x"; if the closing tag is missing, its
        // index is -1 and substring throws.
        String title = page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        // Handing the title to the activity's own chrome client drives the same path a real engine
        // would take to set the title bar.
        shadow.getWebChromeClient().onReceivedTitle(engine, title);
        assertEquals("出行", web.mTitleBar.getMiddleTitle().getText().toString());

        Object bridge = shadow.getJavascriptInterface(WebParams.create().getJsInterfaceName());
        // The bridge is only known as an Object, so its method is reached by reflection; with "0"
        // the activity must stay open, and with "1" it must finish.
        bridge.getClass().getMethod("clickOnbackPage", String.class).invoke(bridge, "0");
        assertTrue(!web.isFinishing());
        bridge.getClass().getMethod("clickOnbackPage", String.class).invoke(bridge, "1");
        assertTrue(web.isFinishing());
    }
}
