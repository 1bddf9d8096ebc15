/*
 * Boots the full app with AppHost and a GPS fix set on the shadow LocationManager. A Geocoder is
 * installed in AMapLocationClient so that the fix resolves to a city. A first login screen is
 * opened from the mine tab and then closed. The shared Address's locality is then changed, and a
 * second login screen is opened to log in. The test checks that the closed screen kept the city it
 * saw, and that the backend recorded the new city together with the fix's longitude and latitude.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocationClient;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.account.LoginActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.util.SpStore;

/** The device's fix, through AMap's client, goes with the login from the screen the mine tab opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocationHelperTest {
    private static final String PHONE = "13800000081";

    /**
     * Clears the login, the stored users, the geocoder set on AMapLocationClient and the app host,
     * so none of them carries into the next test.
     */
    @After
    public void stop() {
        AccountManager.instance().onLogout();
        TestAccounts.forgetStoredLoginUsers();
        AMapLocationClient.setGeocoder(null);
        AppHost.shutdown();
    }

    @Test
    public void theLoginScreenSendsTheFixsCityLongitudeAndLatitude() {
        Application app = AppHost.boot();
        // A fixed ANDROID_ID makes the device look the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        TestAccounts.signUp(BackendServer.current(), PHONE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are both turned on, and the fix becomes GPS's last known
        // location. The backend is later expected to record 114.06 and 22.54 from it.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder returns this one Address object for any lookup, so the setLocality calls
        // below change what later lookups get.
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shenzhen");
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(List.of(address));
        AMapLocationClient.setGeocoder(geocoder);

        // Stored before startApp, so the app starts with the agreements already accepted.
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        Activity main = AppHost.startApp(app);
        // a login screen left before is told of no later fix
        address.setLocality("Futian");
        ((MainActivity) main).mRbTabMine.performClick();
        // The first login screen, opened while the locality was "Futian".
        LoginActivity left = (LoginActivity) AppHost.follow(app, main);
        left.finish();
        // finish alone only marks the activity as finishing, so onDestroy is called by hand to end
        // it before the locality goes back to "Shenzhen".
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        // Switching to the classify tab and back to mine opens a fresh login screen, which sees
        // "Shenzhen".
        address.setLocality("Shenzhen");
        ((MainActivity) main).mRbTabClassify.performClick();
        ((MainActivity) main).mRbTabMine.performClick();
        Activity login = AppHost.follow(app, main);
        assertTrue(login instanceof LoginActivity);
        // The screen that was closed still holds "Futian".
        assertEquals("Futian", left.mCity);
        ((EditText) login.findViewById(R.id.login_et_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret1");
        // The agreements control is clicked and pending work is run before the submit button is
        // pressed.
        login.findViewById(R.id.tv_user_agreements).performClick();
        AppHost.settle();
        login.findViewById(R.id.login_btn_submit).performClick();
        // Keeps running pending work until the account manager reports a login.
        TestAccounts.idleUntil(AccountManager.instance()::isLogin);

        // The order is city, longitude, latitude. These are the second screen's city and the fix
        // set above, written as text.
        assertEquals(List.of("Shenzhen", "114.06", "22.54"), TestAccounts.loginPlace(BackendServer.current(), PHONE));
    }
}
