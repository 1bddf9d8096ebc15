package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading images for the kit's views.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /** The file of this name in the shared pictures folder. */
    public static File getExternalImage(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
    }

    /**
     * Adds the bitmap as a PNG under the file's name to the media store's pictures (Android 10 and
     * later); false when the store refuses it or the write fails.
     */
    public static boolean insertImage29(ContentResolver resolver, Bitmap bitmap, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return true;
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return false;
        }
        resolver.delete(uri, null, null);
        return false;
    }

    /**
     * Writes the bitmap as a PNG to the file and adds the file to the media store (before Android
     * 10); false when either step fails.
     */
    public static boolean insertImage(Context context, Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null;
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
