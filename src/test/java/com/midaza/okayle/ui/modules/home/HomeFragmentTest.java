/*
 * Builds HomeFragment in a bare FragmentActivity against one published classification, one goods
 * item in it and a banner for that item. It waits until the banner, classification and goods views
 * all have adapters, lays them out and checks what they show. It then clicks the goods row to
 * check the shop URL it opens, and the last classification to check the event it posts. The
 * release environment and EasyHttp both point at the server and a fixed user token is set. Events
 * from the default EventBus are kept in events, and teardown undoes each of these settings.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.web.X5WebActivity;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home tab shows the backend's banners, classifications and goods, and opens the shop's pages from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // BaseApplication does not compile yet; the kit's context loads pictures
public class HomeFragmentTest {
    private BackendServer server;
    /**
     * Filled by onEvent; the test reads only the last event after a click.
     */
    private final List<MessageEvent<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event);
    }

    @Before
    public void start() {
        server = BackendServer.start();
        // Both the environment base and EasyHttp are set, so shop URLs and API requests use the
        // same server.
        Environment.ENV_RELEASE.setBaseUrl(server.baseUrl());
        EasyHttp.getInstance().setBaseUrl(server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        Fresco.initialize(app);
        // Only the token is set, and it is the value expected in the opened page's URL.
        AccountManager.instance().setUserToken("token-1");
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
    public void theBackendsListsShowAndOpenTheShopsPages() {
        // Publishes a classification, a goods item in it and a banner for that item; the last
        // number, 35, is the count the row is expected to show as sold.
        server.publishBanner(server.publishGoods("蓝牙耳机", server.publishClass("数码"), "199.00", 120, 35));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The three lists answer separately, so the test waits until all three adapters are set.
        TabTestSupport.waitFor(() -> home.mBannerView.getViewPager().getAdapter() != null
                && home.mClassifications.getAdapter() != null && home.mRecyclerView.getAdapter() != null);
        // Laying out the view creates the child rows counted and read below.
        TabTestSupport.layOut(home.getView());

        assertEquals(1, home.mBannerView.getViewPager().getAdapter().getCount());
        // Two children: the published classification, then an entry showing the
        // all-classifications label.
        assertEquals(2, home.mClassifications.getChildCount());
        assertEquals("数码", ((TextView) home.mClassifications.getChildAt(0)).getText().toString());
        assertEquals(host.getString(R.string.all_classifications),
                ((TextView) home.mClassifications.getChildAt(1)).getText().toString());
        assertEquals(1, home.mRecyclerView.getChildCount());
        assertEquals("蓝牙耳机", ((TextView) home.mRecyclerView.getChildAt(0).findViewById(R.id.goods_tv_title)).getText());
        assertEquals(host.getString(R.string.saled_count, 35),
                ((TextView) home.mRecyclerView.getChildAt(0).findViewById(R.id.goods_tv_saled_count)).getText());

        home.mRecyclerView.getChildAt(0).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("extra_data");
        assertTrue(url, url.startsWith(server.baseUrl() + "/shop/index.html#/pages/my/spxiangqing/spxiangqing?"));
        // On a fresh server the single goods item is expected to have id 1, and the token set in
        // start must be in the URL.
        assertTrue(url, url.contains("id=1") && url.contains("token=token-1"));

        // Tapping the all-classifications entry posts an event whose data is the classify tab's
        // id, not a page start.
        home.mClassifications.getChildAt(1).performClick();
        MessageEvent<?> event = events.get(events.size() - 1);
        assertEquals(6, event.what);
        assertEquals(R.id.main_rb_tab_classify, event.data);
    }
}
