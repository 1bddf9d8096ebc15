package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.SplashActivity;
import com.midaza.okayle.ui.modules.home.HomeFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestAccounts;
import teldano.util.SpStore;

/** The app as a user starts it: from the manifest's launcher, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {

    /**
     * This runs after every test, failing ones included, so a later boot finds no leftover
     * activities, no running server and the release environment back in ApiURL.
     */
    @After
    public void stopServer() {
        AppHost.shutdown();
    }

    @Test
    public void acceptingTheAgreementOpensTheHomeTabWithTheShop() {
        Application app = AppHost.boot();
        AppHost.publishSample(BackendServer.current());
        Activity splash = AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        // AppHost.find gives null unless some view shows exactly "Accept", and then performClick
        // throws NullPointerException.
        View accept = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept");
        accept.performClick();

        Activity shown = AppHost.follow(app, splash);
        assertTrue(shown instanceof MainActivity);
        // The cast throws ClassCastException unless the first tab MainActivity shows is the home
        // tab.
        HomeFragment home = (HomeFragment) ((MainActivity) shown).mCurrentFragment;
        AppHost.settle();
        assertTrue(home.mBannerView.getChildCount() > 0);
        // publishSample published four classifications, and the adapter holds one item more than
        // those.
        assertEquals(4 + 1, home.mClassifications.getAdapter().getItemCount());
        // These are the six goods publishSample published; three of them are also banners.
        assertEquals(6, home.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aSplashLeftBeforeTheConfigReplyShowsNoAgreement() {
        Application app = AppHost.boot();
        // Only create runs, and the splash is finished and destroyed before settle lets the looper
        // and HTTP threads run. Any reply therefore arrives after the activity is gone, and a null
        // latest dialog means no dialog was shown at all.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();
        splash.get().finish();
        splash.destroy();
        AppHost.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStoredTokenLogsInBySelf() {
        Application app = AppHost.boot();
        LoginResult user = TestAccounts.signUp(BackendServer.current(), "13800000021");
        // These two lines do what AppHost.startLoggedIn does: they mark the agreement as accepted
        // and store the token, so startApp follows the launcher with no dialog.
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        AccountManager.instance().setUserToken(user.getToken());

        Activity shown = AppHost.startApp(app);

        assertTrue(shown instanceof MainActivity);
        assertTrue(AccountManager.instance().isLogin());
        // The IM SDK's login user equals the account's IM code only if the app logged in to IM by
        // itself from the stored token.
        assertEquals(user.getTXCode(), V2TIMManager.getInstance().getLoginUser());
    }
}
