package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

/**
 * The kit's application: keeps the application context for the kit classes that have no context
 * of their own (toasts, theme colours, notifications, push).
 */
public class TXApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
