package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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

    /**
     * Draws a drawable resource (a vector drawable too) into a bitmap of its own size; null when it can't be
     * loaded.
     */
    @Nullable
    public static Bitmap vectorToBitmap(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
