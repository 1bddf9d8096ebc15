// Stands in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient): the fix is the
// device's newest last known location from android.location.LocationManager (which a run or test sets), its
// address from an android.location.Geocoder (one per process; a run or test may hand in its own); listeners get
// it on the main thread, once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private static Geocoder geocoder;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
            if (option.onceLocation) {
                started = false;
            } else {
                main.postDelayed(this, option.interval);
            }
        }
    };

    /**
     * The geocoder that turns fixes into addresses from now on.
     */
    public static synchronized void setGeocoder(Geocoder geocoder) {
        AMapLocationClient.geocoder = geocoder;
    }

    private static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }
        return geocoder;
    }

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        main.removeCallbacks(locate);
        started = true;
        main.post(locate);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(locate);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only the last known fix of each enabled provider is read, and no new fix is ever
            // requested, unlike the SDK. A device with no cached location therefore gets error 13
            // on every attempt.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission", e.getMessage());
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no fix", "no provider has a location");
        }
        AMapLocation location = new AMapLocation(best);
        // Any provider other than gps counts as the network type here, while the SDK tells Wi-Fi,
        // cell and cached fixes apart.
        location.locationType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_NETWORK;
        location.locationDetail = best.getProvider();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                    location.country = a.getCountryName();
                    location.province = a.getAdminArea();
                    location.city = a.getLocality();
                    location.district = a.getSubLocality();
                    location.street = a.getThoroughfare();
                    location.streetNum = a.getSubThoroughfare();
                    // This gets the postal code, whereas the SDK's adCode is the administrative
                    // area code. cityCode, aoiName, buildingId and floor are never filled and stay
                    // empty in this stub.
                    location.adCode = a.getPostalCode();
                    location.poiName = a.getFeatureName();
                }
            } catch (IOException e) {
                location.locationDetail = "no address: " + e.getMessage();
            }
        }
        return location;
    }

    private static AMapLocation failure(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }
}
