/*
 * Base for account screens that send the device's location with their requests. initLocation
 * registers this activity with the shared LocationHelper and starts updates. Each successful fix
 * overwrites the three string fields, and onDestroy removes the listener. The fields stay empty
 * strings until a fix with error code 0 arrives.
 */
package com.midaza.okayle.ui.modules.account;

import androidx.annotation.LayoutRes;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.midaza.okayle.components.base.BaseActivity;

import app.location.LocationHelper;

public abstract class BaseAccountActivity extends BaseActivity implements AMapLocationListener {
  public String mCity = "";
  public String mLongitude = "";
  public String mLatitude = "";

  public BaseAccountActivity(@LayoutRes int layoutId) {
    super(layoutId);
  }

  public final void initLocation() {
    // 获取位置
    LocationHelper.getInstance().addLocationListener(this);
    LocationHelper.getInstance().startLocation();
  }

  @Override
  public void onDestroy() {
    LocationHelper.getInstance().removeLocationListener(this);
    super.onDestroy();
  }

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    if (aMapLocation == null) {
      return;
    }
    LocationHelper.logLocation(aMapLocation);
    // Failed fixes are logged but leave the previous values in place.
    if (aMapLocation.getErrorCode() == 0) {
      mLongitude = String.valueOf(aMapLocation.getLongitude());
      mLatitude = String.valueOf(aMapLocation.getLatitude());
      mCity = aMapLocation.getCity();
    }
  }
}
