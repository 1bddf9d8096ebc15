// Stands in for the vivo push SDK's client (com.vivo.push.PushClient): turning push on asks the stand-in push
// server (pushcloud.PushCloud) for the device's token and reports the state on the main thread.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pushcloud.PushCloud;

public class PushClient {

    private static final String VENDOR = "vivo";
    /** The state reported when push is turned on before initialize. */
    private static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;
    private boolean initialized;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = STATE_NOT_INITIALIZED;
        if (initialized) {
            PushCloud.register(VENDOR);
            state = 0;
        }
        int result = state;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(result));
    }
}
