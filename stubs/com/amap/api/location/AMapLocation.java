// Stands in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): an android.location.Location
// with an error code and the reverse-geocoded address parts.
package com.amap.api.location;

import android.location.Location;

/**
 * Only cached fixes are used here: this stub never asks the device for a new fix, and it skips the
 * SDK's other positioning steps.
 */
public class AMapLocation extends Location {

    /**
     * These constants, the constructors and the fields are package-private in this stub, while the
     * SDK's constants and constructors are public and its fields have public setters.
     */
    static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No provider had a fix. */
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_NETWORK = 5;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String locationDetail = "";
    int locationType;
    int gpsAccuracyStatus = -1;
    String address = "";
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String cityCode = "";
    String adCode = "";
    String poiName = "";
    String aoiName = "";
    String buildingId = "";
    String floor = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getFloor() {
        return floor;
    }
}
