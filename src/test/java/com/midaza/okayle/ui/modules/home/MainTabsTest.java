/*
 * Boots the app against the backend server that BackendServer holds, makes chosen list endpoints
 * answer with failures, and checks how the main screen's home and discovery tabs react. Each test
 * boots its own host. The @After method logs the IM account out and shuts the host down, so no
 * login or server state carries into the next test.
 */
package com.midaza.okayle.ui.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.discovery.MomentsActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.util.SpStore;

/** The home and discovery tabs as the main screen shows them, when the backend refuses their lists. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainTabsTest {

    @After
    public void stop() {
        // Runs after each test, including one whose assertion failed, so the next boot starts with
        // no account logged in.
        AccountManager.instance().onLogout();
        AppHost.shutdown();
    }

    @Test
    public void aFailedListHidesItsPartOfTheHomeTabAndTheOthersStillShow() {
        Application app = AppHost.boot();
        // One goods item published in a new class gives the goods list exactly one entry, which
        // the final count of 1 checks while the other two lists fail.
        BackendServer.current().publishGoods("蓝牙耳机", BackendServer.current().publishClass("数码"), "199.00", 120, 35);
        // The banner list and the class-type list both answer with the same failure message, so
        // home has nothing to show in those two parts.
        BackendServer.current().failing("/shop/applunbotu/list", "维护中");
        BackendServer.current().failing("/shop/appshangpin/leixinglist", "维护中");
        // Stored before startApp, so the value is in place when the app starts.
        SpStore.put("key_agreements_accepted", Boolean.TRUE);

        MainActivity main = (MainActivity) AppHost.startApp(app);
        // The cast holds because the home tab is the fragment the main screen shows first.
        HomeFragment home = (HomeFragment) main.mCurrentFragment;

        assertEquals(View.GONE, home.mBannerView.getVisibility());
        assertEquals(View.GONE, home.mClassifications.getVisibility());
        assertEquals(1, home.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theDiscoveryTabToastsAFailedNavigationAndItsMomentsRowOpensMoments() {
        Application app = AppHost.boot();
        BackendServer server = BackendServer.current();
        // The failure is registered after login and start, so only requests made after this point,
        // such as the discovery tab's navigation list, receive it.
        MainActivity main = (MainActivity) AppHost.startLoggedIn(app, TestAccounts.signUp(server, "13800000041"));
        server.failing("/appdaohanglan/list", "导航维护中");

        main.mRbTabDiscovery.performClick();
        // Settling lets the tab's request get its failure answer and post the toast before the
        // latest toast is read.
        AppHost.settle();
        assertEquals("导航维护中", ShadowToast.getTextOfLatestToast());

        ((DiscoveryFragment) main.mCurrentFragment).mMomentsView.performClick();
        // follow returns the activity started from main by the click on the moments row.
        Activity moments = AppHost.follow(app, main);
        assertTrue(moments instanceof MomentsActivity);
    }
}
