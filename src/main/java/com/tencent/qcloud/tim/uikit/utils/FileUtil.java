package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.io.File;

/**
 * The kit's files: its folders in the app's external storage, and reading image files.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * Creates the kit's folders for pictures and downloaded files, if storage can be written.
     */
    public static void initPath() {
        Context context = TXApplication.getAppContext();
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            File dir = context.getExternalFilesDir(type);
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                TUIKitLog.i(TAG, "initPath: no folder for " + type);
            }
        }
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Decodes the image file; null when it isn't an image.
     */
    @Nullable
    public static Bitmap loadBitmapFromStorage(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
