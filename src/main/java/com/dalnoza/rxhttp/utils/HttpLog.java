package com.dalnoza.rxhttp.utils;

import android.util.Log;

/**
 * Logs requests and answers while {@link #allowD} is on ({@code EasyHttp.debug}).
 */
public class HttpLog {
    public static boolean allowD;
    public static String tag = "EasyHttp";

    public static void d(String message) {
        if (allowD) {
            Log.d(tag, message);
        }
    }
}
