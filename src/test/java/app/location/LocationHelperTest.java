package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // location needs no app start
public class LocationHelperTest {

    @Test
    public void oneFixWithItsCityReachesTheListenerOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shenzhen");
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(List.of(address));
        AMapLocationClient.setGeocoder(geocoder);

        LocationHelper helper = LocationHelper.getInstance();
        helper.init(app);
        List<AMapLocation> fixes = new ArrayList<>();
        helper.addLocationListener(fixes::add);
        helper.startLocation();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));

        assertEquals(1, fixes.size());
        assertEquals(0, fixes.get(0).getErrorCode());
        assertEquals("Shenzhen", fixes.get(0).getCity());
        assertEquals(114.06, fixes.get(0).getLongitude(), 1e-9);
    }
}
