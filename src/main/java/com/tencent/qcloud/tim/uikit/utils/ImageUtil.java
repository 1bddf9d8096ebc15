package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reading images for the kit's views.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Decodes the image at this path in the app's assets; null without a path or when it can't be
     * read.
     */
    @Nullable
    public static Bitmap getAssetBitmap(Context context, @Nullable String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            TUIKitLog.i("ImageUtil", "getAssetBitmap " + assetPath + ": " + e.getMessage());
            return null;
        }
    }
}
