/*
 * Fakes an OPPO device, with "OPPO" as the manufacturer and the com.heytap.mcs package installed,
 * before the app boots. It then logs in through AppHost and checks that platform 3 and a token
 * beginning with "heytap-" are stored in SpStore. A logout through LoginManagerKit must then
 * remove that token.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.util.SpStore;

/** Push registration on an OPPO phone, from the app's start with a stored login to the logout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushRegistrationTest {
    /**
     * Read when the instance is created, before the test changes it, so stop can set it back.
     */
    private final String maker = Build.MANUFACTURER;

    @After
    public void stop() {
        AccountManager.instance().onLogout();
        // The stored platform is reset to 0, so a later test does not start with OPPO's value.
        PushPlatform.savePlatform(0);
        AppHost.shutdown();
        ShadowBuild.setManufacturer(maker);
    }

    @Test
    public void onAnOppoPhoneTheLoginRegistersWithOppoAndStoresItsTokenAndTheLogoutUnregisters() {
        // RomUtils lowercases the manufacturer, so "OPPO" matches "oppo" and isOppo returns true.
        ShadowBuild.setManufacturer("OPPO");
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.heytap.mcs";
        // The package is installed into the package manager of the system context, reached by
        // reflection on the ActivityThread. This happens before boot, so a check for that package
        // finds it installed.
        Context device = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getSystemContext");
        shadowOf(device.getPackageManager()).installPackage(mcs);
        Application app = AppHost.boot();
        Activity main = AppHost.startLoggedIn(app, TestAccounts.signUp(BackendServer.current(), "13800000071"));

        assertEquals(3, SpStore.getInt(PushConstants.PLATFORM_KEY, 0));
        assertTrue(SpStore.getString(PushConstants.OPPO_TOKEN_KEY, "").startsWith("heytap-"));

        LoginManagerKit.instance().logout(main);
        // Reading with a null default shows that the key itself is gone, not just set to empty
        // text.
        assertNull(SpStore.getString(PushConstants.OPPO_TOKEN_KEY, null));
    }
}
