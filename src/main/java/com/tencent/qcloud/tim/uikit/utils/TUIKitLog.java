package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * The kit's log: every kit tag carries the "TUIKit-" prefix in logcat.
 */
public class TUIKitLog {

    private static final String PREFIX = "TUIKit-";

    private TUIKitLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
