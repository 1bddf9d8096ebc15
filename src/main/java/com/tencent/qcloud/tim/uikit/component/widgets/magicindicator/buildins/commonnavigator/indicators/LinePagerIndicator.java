/*
 * Keeps a copy of the title bounds and, on each scroll report, sets the line between the current
 * and the next title, then redraws it along the bottom edge. The mode, size and interpolator
 * setters take effect at the next onPageScrolled.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line at the bottom of the tabs. In exact mode it has the set width, centred under the
 * title; otherwise it spans the title. While the pager scrolls, its left edge moves with the start
 * interpolator and its right edge with the end one.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode other than MODE_EXACTLY makes the line span the title.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final List<Rect> mBounds = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    /**
     * Used only in exact mode.
     */
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Default height: 3 dp in pixels.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        // null falls back to linear movement.
        mStartInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    /** The line's colour (the first colour given). */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            // Only the first colour is used; passing no colours changes nothing.
            mPaint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onTitleBounds(List<Rect> titleBounds) {
        mBounds.clear();
        mBounds.addAll(titleBounds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // Before the first layout there are no bounds, so the line keeps its old rectangle, which
        // is empty at first, so nothing shows.
        if (mBounds.isEmpty()) {
            return;
        }
        Rect current = mBounds.get(Math.min(Math.max(position, 0), mBounds.size() - 1));
        // Positions are clamped, so on the last page the next title is the current one and the
        // line stays put.
        Rect next = mBounds.get(Math.min(Math.max(position + 1, 0), mBounds.size() - 1));
        float curLeft = left(current), curRight = right(current);
        float nextLeft = left(next), nextRight = right(next);
        // Each edge moves by its own interpolator. With titles at 0..100 and 100..300 and offset
        // 0.5, linear edges give 50 to 200. Different start and end curves let the line change
        // length on the way.
        float l = curLeft + (nextLeft - curLeft) * mStartInterpolator.getInterpolation(positionOffset);
        float r = curRight + (nextRight - curRight) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits on the bottom edge and is mLineHeight tall.
        mLine.set(l, getHeight() - mLineHeight, r, getHeight());
        invalidate();
    }

    private float left(Rect r) {
        return mMode == MODE_EXACTLY ? r.centerX() - mLineWidth / 2 : r.left;
    }

    private float right(Rect r) {
        return mMode == MODE_EXACTLY ? r.centerX() + mLineWidth / 2 : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
