package com.tencent.qcloud.tim.uikit.component.widgets.loadingview.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.Indicator;

/** Three balls in a row, each growing and shrinking a third of a cycle after the one before. */
public class BallPulseIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Paint paint, float phase) {
        Rect b = getBounds();
        float gap = 4;
        float radius = (Math.min(b.width(), b.height()) - gap * 2) / 6;
        float x = b.centerX() - radius * 2 - gap;
        for (int i = 0; i < 3; i++) {
            float t = (phase + 1f - i / 3f) % 1f;
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * t);
            canvas.drawCircle(x + i * (radius * 2 + gap), b.centerY(), radius * scale, paint);
        }
    }
}
