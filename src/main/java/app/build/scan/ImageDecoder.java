package app.build.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.google.zxing.Result;

import app.barcode.HintsBuilder;
import app.barcode.reader.DefaultBarcodeDecoder;

/**
 * Finds a QR code in a picture file: the picture, at most MAX_SIDE pixels a side, is turned into
 * a luminance plane as a camera frame's, and decoded as one.
 */
public final class ImageDecoder {

    private static final int MAX_SIDE = 1024;

    private ImageDecoder() {
    }

    @Nullable
    public static Result decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((Math.max(bounds.outWidth, bounds.outHeight) + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // ITU-R BT.601 luma from the red, green and blue parts.
            luminance[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        return new DefaultBarcodeDecoder(new HintsBuilder()).decodeBuffer(luminance, width, height, 0, 0, width, height);
    }
}
