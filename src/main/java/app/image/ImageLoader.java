/*
 * Static shortcuts that load an image into an ImageView with Glide, each building a fresh request
 * tied to the context. The Object argument goes straight to Glide's load, so any model Glide
 * accepts can be passed. The variants differ only in how the image is shaped and what shows in its
 * place: fixed or caller-given rounded corners, a circle crop, or an error image used as the
 * placeholder.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midaza.okayle.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {
    public static void loadRoundedImage(Context context, Object object, ImageView imageView) {
        // The radius of 50 is in pixels, so the corners look different in size on screens of
        // different density.
        Glide.with(context)
                .load(object)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(50)))
                .into(imageView);
    }

    public static void loadHeadImage(Context context, Object object, ImageView imageView) {
        // The same head image serves as both placeholder and error drawable, so the view shows it
        // while the load runs and again after a failure.
        Glide.with(context)
                .load(object)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.image_head).error(R.mipmap.image_head))
                .into(imageView);
    }

    public static void loadErrorImage(Context context, Object object, ImageView imageView) {
        Glide.with(context)
                .load(object)
                .placeholder(R.mipmap.image_error)
                .into(imageView);
    }

    public static void loadImage(Context context, Object object, ImageView imageView) {
        Glide.with(context)
                .load(object)
                .into(imageView);
    }

    public static void loadRoundedImageRadius(Context context, Object object, ImageView imageView, int radius) {
        Glide.with(context)
                .load(object)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void loadRoundedErrorImageRadius(Context context, Object object, ImageView imageView, int radius) {
        Glide.with(context)
                .load(object)
                .placeholder(R.mipmap.image_error)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
