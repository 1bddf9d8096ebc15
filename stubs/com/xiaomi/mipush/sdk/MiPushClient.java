// Stands in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient): registration asks the
// stand-in push server (pushcloud.PushCloud) for the device's token; the SDK hands it to a push receiver of the
// app, and the app declares none.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import pushcloud.PushCloud;

public class MiPushClient {

    private static final String VENDOR = "xiaomi";

    public static void registerPush(Context context, String appId, String appKey) {
        PushCloud.register(VENDOR);
    }

    public static void unregisterPush(Context context) {
        PushCloud.unregister(VENDOR);
    }
}
