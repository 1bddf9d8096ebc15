// Stands in for Huawei push's token client (com.huawei.hms.aaid.HmsInstanceId): with an app ID it asks the
// stand-in push server (pushcloud.PushCloud) for the device's token, else it fails as the SDK does.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import pushcloud.PushCloud;

public class HmsInstanceId {

    private static final String VENDOR = "huawei";
    /** The status of a call without an app ID. */
    private static final int ERROR_ARGUMENTS_INVALID = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        checkAppId(appId);
        return PushCloud.register(VENDOR);
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        checkAppId(appId);
        PushCloud.unregister(VENDOR);
    }

    private static void checkAppId(String appId) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_ARGUMENTS_INVALID, "app id is empty");
        }
    }
}
