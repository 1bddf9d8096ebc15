/*
 * Shows toasts in long or short duration and first turns string resources into text with the
 * application context. Every call ends in toastMessage. That method gives the work to
 * BackgroundTasks, which runs it at once on the UI thread or posts it there from any other thread.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Toasts from any thread: the toast is shown on the UI thread with the application context.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void toastLongMessage(String message) {
        toastMessage(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(@StringRes int resId) {
        toastLongMessage(TXApplication.getAppContext().getString(resId));
    }

    public static void toastShortMessage(String message) {
        toastMessage(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(@StringRes int resId) {
        toastShortMessage(TXApplication.getAppContext().getString(resId));
    }

    /**
     * The Toast is built inside the runnable, so it is both created and shown on the main thread.
     */
    private static void toastMessage(final String message, final int duration) {
        BackgroundTasks.getInstance().runOnUiThread(() ->
                Toast.makeText(TXApplication.getAppContext(), message, duration).show());
    }
}
