package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * System pages (browser, share sheet, notification settings) and facts about the running app.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * The name of the process with this id, read from /proc; null when it can't be read.
     */
    @Nullable
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // cmdline ends the name with a NUL byte.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when an activity of this class is alive and not finishing in this app.
     */
    public static boolean isActivityRunning(Context context, Class<? extends Activity> clazz) {
        return ActivityStackManager.getInstance().contains(clazz);
    }

    /**
     * Opens the url in the device's browser; nothing happens when no app can open it.
     */
    public static void jumpToWebBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(context, intent);
    }

    /**
     * Shares the text through the system share sheet.
     */
    public static void shareAPI(Activity activity, String text, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(activity, Intent.createChooser(intent, null));
    }

    /**
     * Opens the system settings of one notification channel of this app (Android 8.0 and above),
     * else the app's notification settings.
     */
    public static void startNotificationSetting(Context context, String channelId) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TUIKitLog.i("SystemUtil", "no activity for " + intent);
        }
    }
}
