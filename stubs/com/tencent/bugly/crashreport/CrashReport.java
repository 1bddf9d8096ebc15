package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's crash reporting (the served SDK reports to Bugly's servers, which
 * this machine can't reach): it keeps what the app sets and reports nothing.
 */
public final class CrashReport {

    private static boolean sDevelopmentDevice;
    private static String sAppId;

    private CrashReport() {
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
        sDevelopmentDevice = development;
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
    }

    /** Which process uploads reports. */
    public static class UserStrategy {
        private boolean mUploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }
    }
}
