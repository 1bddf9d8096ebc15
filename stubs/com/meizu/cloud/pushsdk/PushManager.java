// Stands in for the Meizu push SDK (com.meizu.cloud.pushsdk.PushManager): registration asks the stand-in push
// server (pushcloud.PushCloud) for the device's token; the SDK hands it to a push receiver of the app, and the
// app declares none.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import pushcloud.PushCloud;

public class PushManager {

    private static final String VENDOR = "meizu";

    public static void register(Context context, String appId, String appKey) {
        PushCloud.register(VENDOR);
    }

    public static void unRegister(Context context, String appId, String appKey) {
        PushCloud.unregister(VENDOR);
    }
}
