/*
 * Wraps an AMap location client. init creates the client with the options from
 * createDefaultOption, listeners are attached to it or removed from it, and startLocation and
 * stopLocation drive it. init must run before any other instance method, because locationClient
 * stays null until then and those calls would throw a NullPointerException. One shared instance is
 * reached through getInstance. logLocation is a separate static helper that writes a received
 * AMapLocation to the log as one line per field when logging is enabled.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import teldano.util.Logger;

public class LocationHelper {
    /**
     * Null until init runs; init is the only place that sets it.
     */
    public AMapLocationClient locationClient;
    /**
     * Ends each label-value line that logLocation builds.
     */
    public static final char NEWLINE = '\n';

    public LocationHelper() {
    }

    public void init(Context context) {
        locationClient = new AMapLocationClient(context);
        //初始化AMapLocationClientOption对象
        locationClient.setLocationOption(createDefaultOption());
    }

    public void removeLocationListener(AMapLocationListener mAMapLocationListener) {
        locationClient.unRegisterLocationListener(mAMapLocationListener);
    }

    public void addLocationListener(AMapLocationListener mAMapLocationListener) {
        // Registers the listener with the client; pass the same object to removeLocationListener
        // to detach it.
        locationClient.setLocationListener(mAMapLocationListener);
    }

    public void startLocation() {
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    public static void logLocation(AMapLocation loc) {
        // Returns before any string is built when logging is off, so the long report costs
        // nothing.
        if (!Logger.isEnabled()) {
            return;
        }
        if (loc != null) {
            StringBuilder builder = new StringBuilder(10);
            // Error code 0 is treated as success; every other code goes to the error branch, which
            // logs the code, the error info and the detail.
            if (loc.getErrorCode() == 0) {
                Logger.info("#######定位成功====: " +
                        builder.append("纬度:").append(loc.getLatitude()).append(NEWLINE)//纬度
                                .append("经度:").append(loc.getLongitude()).append(NEWLINE)//经度
                                .append("精度:").append(loc.getAccuracy()).append(NEWLINE)//精度信息
                                .append("海拔:").append(loc.getAltitude()).append(NEWLINE)//海拔信息
                                .append("速度:").append(loc.getSpeed()).append(NEWLINE)//速度信息
                                .append("方向角:").append(loc.getBearing()).append(NEWLINE)//方向角信息
                                .append("室内定位建筑物Id:").append(loc.getBuildingId()).append(NEWLINE)//室内定位建筑物Id
                                .append("室内定位楼层:").append(loc.getFloor()).append(NEWLINE)//室内定位楼层
                                .append("地址描述:").append(loc.getAddress()).append(NEWLINE)//地址描述
                                .append("国家:").append(loc.getCountry()).append(NEWLINE)//国家信息
                                .append("省:").append(loc.getProvince()).append(NEWLINE)//省信息
                                .append("城市:").append(loc.getCity()).append(NEWLINE)//城市信息
                                .append("城区:").append(loc.getDistrict()).append(NEWLINE)//城区信息
                                .append("街道:").append(loc.getStreet()).append(NEWLINE)//街道信息
                                .append("街道门牌号:").append(loc.getStreetNum()).append(NEWLINE)//返回街道门牌信息
                                .append("城市编码:").append(loc.getCityCode()).append(NEWLINE)//城市编码
                                .append("区域编码:").append(loc.getAdCode()).append(NEWLINE)//返回地区编码
                                .append("当前位置POI名称:").append(loc.getPoiName()).append(NEWLINE)
                                .append("当前位置所处AOI名称:").append(loc.getAoiName()).append(NEWLINE)
                                .append("设备当前 GPS 状态:").append(loc.getGpsAccuracyStatus()).append(NEWLINE)
                                .append("定位来源:").append(loc.getLocationType()).append(NEWLINE)
                                .append("定位信息描述:").append(loc.getLocationDetail()).append(NEWLINE)
                                .toString());
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Logger.error("#######定位失败#######" + builder
                        .append("错误码:").append(loc.getErrorCode()).append(NEWLINE)
                        .append("错误信息:").append(loc.getErrorInfo()).append(NEWLINE)
                        .append("错误描述:").append(loc.getLocationDetail()).append(NEWLINE)
                        .toString());
            }
        } else {
            // A null location is logged as a failure too, with a fixed message.
            Logger.errorWithTag("#######定位失败#######", "loc is null");
        }
    }

    /**
     * 默认的定位参数
     */
    public static AMapLocationClientOption createDefaultOption() {
        // Builds a new option object on each call: high-accuracy mode, GPS not preferred, a single
        // fix with address lookup, an HTTP timeout of 30000, an interval of 3 * 1000 = 3000, Wi-Fi
        // scan and the location cache on, and sensors off.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔
        mOption.setInterval(3 * 1000);
        //可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位
        mOption.setOnceLocation(true);
        //可选，设置是否等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //可选，设置是否使用传感器
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        //可选，设置逆地址解析的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        // The protocol line above is a static call on the class, not on mOption, so the HTTPS
        // setting is not carried by the returned object.
        return mOption;
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, and Java runs that class
         * initialization only once.
         */
        public static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Delegates to the holder, so the instance is built on the first call rather than when
     * LocationHelper itself loads.
     */
    public static LocationHelper getInstance() {
        return SingletonHolder.getInstance();
    }
}
