/*
 * Draws eight rounded bars 45 degrees apart round the centre, each with its own fade offset, by
 * rotating the canvas for each bar.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.Indicator;

/** Eight short bars round a centre, fading one after another. */
public class LineSpinFadeLoaderIndicator extends Indicator {

    private final RectF mBar = new RectF();

    @Override
    public void draw(Canvas canvas, Paint paint, float phase) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()) / 2f;
        // The bar runs along the x axis from half to all of the half-size: a 96 px square gives 24
        // to 48 px, 8 px thick.
        mBar.set(size * 0.5f, -size / 12, size, size / 12);
        int alpha = paint.getAlpha();
        for (int i = 0; i < 8; i++) {
            // Save and restore stop each bar's translate and rotate from adding up.
            canvas.save();
            canvas.translate(b.centerX(), b.centerY());
            canvas.rotate(45 * i);
            paint.setAlpha(fadeAlpha(phase, i / 8f) * alpha / 255);
            canvas.drawRoundRect(mBar, size / 12, size / 12, paint);
            canvas.restore();
        }
        paint.setAlpha(alpha);
    }
}
