/*
 * Resource lookups fetch the context from Teldano.getRequireContext() on every call. The two
 * screen-size methods use the context the caller passes instead.
 */
package app.insets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import teldano.app.Teldano;

/**
 * Colours, sizes and drawables of the app's resources, read through the application context.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    private static Context context() {
        return Teldano.getRequireContext();
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context(), id);
    }

    /** The dimension in whole pixels. */
    public static int getDimensionPixelSize(@DimenRes int id) {
        // Rounds to whole pixels and keeps at least one pixel for any nonzero size.
        return context().getResources().getDimensionPixelSize(id);
    }

    /** dp to whole pixels, rounded to the nearest. */
    public static int dpToPx(float dp) {
        // Example: 8 dp at density 2.75 is 22.0, giving 22; 3 dp is 8.25, which rounds down to 8.
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the display as the context's resources report it, which follows the
        // current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
