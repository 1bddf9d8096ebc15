package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * The kit's Glide entry points: image loads into a view, and bitmap loads handed to a listener.
 */
public class GlideEngine {

    /** Loads the image into the view, cropped to fill it, with corners rounded by radius px. */
    public static void loadCornerImage(ImageView imageView, String url, int radius) {
        Glide.with(imageView)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(imageView);
    }

    /** Loads the image into the view, showing the placeholder until it arrives and if it fails. */
    public static void loadImage(ImageView imageView, String url, int placeholderId) {
        Glide.with(imageView)
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(imageView);
    }

    /** Loads the image into the view cut to a circle; the listener, if any, hears the outcome. */
    public static void loadCircleImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Glide.with(imageView)
                .load(url)
                .transform(new CircleCrop())
                .listener(listener)
                .into(imageView);
    }

    /** Loads the image as a bitmap for the app; the listener gets the bitmap or the failure. */
    public static void loadBitmap(String url, RequestListener<Bitmap> listener) {
        Glide.with(TXApplication.getAppContext())
                .asBitmap()
                .load(url)
                .listener(listener)
                .submit();
    }
}
