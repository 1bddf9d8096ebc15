package lib.design.common.graphics;

import android.graphics.drawable.GradientDrawable;

/** Drawables built in code. */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** A rectangle filled with the colour, its corners rounded by the radius in pixels. */
    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
