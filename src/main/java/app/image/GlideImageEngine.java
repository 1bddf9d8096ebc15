/*
 * Supplies the image loading that Matisse's ImageEngine interface asks for, passing each request
 * to Glide bound to the given context. Full-size loads fit the image inside the requested box with
 * fitCenter and run at high priority. Thumbnail loads decode a bitmap into a square of the given
 * size with centerCrop and show the caller's placeholder until it arrives. Only loadGifImage plays
 * a GIF as an animation.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY,
                             ImageView imageView, Uri url) {
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(new RequestOptions().override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter()
                )
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports animated GIF support, which matches loadGifImage decoding its source through
        // asGif.
        return true;
    }

    @Override
    public void loadGifThumbnail(Context context, int resize,
                                 Drawable placeholder,
                                 ImageView imageView, Uri uri) {
        // asBitmap turns a GIF thumbnail into a still frame rather than an animation.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop()
                )
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY,
                          ImageView imageView, Uri uri) {
        // Neither asBitmap nor asGif is called here, so Glide chooses the decoder from the source.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize,
                              Drawable placeholder,
                              ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }
}
