/*
 * Draws eight balls evenly spaced on a circle, each fading at its own offset in the cycle, with
 * every ball's alpha scaled by the paint's alpha.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.Indicator;

/** Eight balls on a circle, fading one after another around it. */
public class BallSpinFadeLoaderIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Paint paint, float phase) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 10f;
        // The ring leaves one radius of room so the balls reach the bounds: a 100 px square gives
        // radius 10 and ring 40.
        float ring = Math.min(b.width(), b.height()) / 2f - radius;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2 * i / 8;
            paint.setAlpha(fadeAlpha(phase, i / 8f) * alpha / 255);
            canvas.drawCircle(b.centerX() + (float) (ring * Math.cos(angle)),
                    b.centerY() + (float) (ring * Math.sin(angle)), radius, paint);
        }
        // Restores the shared paint's alpha for the next draw.
        paint.setAlpha(alpha);
    }
}
