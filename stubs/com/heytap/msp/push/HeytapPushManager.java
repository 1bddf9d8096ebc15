// Stands in for the OPPO (Heytap) push SDK (com.heytap.msp.push.HeytapPushManager): push is supported when the
// device has the vendor's push service app; registration asks the stand-in push server (pushcloud.PushCloud) for
// the registration ID and hands it to the callback on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import pushcloud.PushCloud;

public class HeytapPushManager {

    private static final String VENDOR = "heytap";
    /** The vendor's push service apps, one of which the device must have. */
    private static final String[] SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};

    private static Context appContext;

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    public static boolean isSupportPush() {
        if (appContext == null) {
            return false;
        }
        PackageManager pm = appContext.getPackageManager();
        for (String name : SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBack) {
        String id = PushCloud.register(VENDOR);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onRegister(0, id));
    }

    public static void unRegister() {
        PushCloud.unregister(VENDOR);
    }
}
