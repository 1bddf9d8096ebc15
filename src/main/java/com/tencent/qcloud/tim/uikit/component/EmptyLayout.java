/*
 * Shows a centered empty-state image and can stretch to fill the screen below its own position. On
 * the first layout pass, onLayout records the on-screen location and computes mAdaptHeight. onDraw
 * then raises mRenderIndex and requests one more layout, so the next onMeasure can force that
 * height when setVisible turned adaptive mode on. After that single extra pass mRenderIndex stays
 * at 1 and the height is not recomputed.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

import app.insets.ColorResolver;

import java.util.Arrays;

/**
 * 空视图
 */
public class EmptyLayout extends FrameLayout {
    public static final String TAG = "EmptyLayout";

    /**
     * Target height in pixels from the first layout pass. It is 0 until computed, and onMeasure
     * ignores it while it is 0.
     */
    public int mAdaptHeight;
    public boolean mIsAdaptive;
    public int mOffset;
    /**
     * Counts extra layout passes. The first-pass logic in onDraw and onLayout runs only while this
     * is below 1.
     */
    public int mRenderIndex;
    public final int[] mLocation = new int[2];

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.pic_empty_image);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(iv, params);

        // Keeps any background given through layout attributes and falls back to transparent only
        // when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw triggers one re-layout and redraw so that onMeasure can apply the height
        // onLayout just computed. Incrementing first keeps this from looping.
        if (mRenderIndex < 1) {
            mRenderIndex++;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRenderIndex < 1) {
            getLocationOnScreen(mLocation);
            Log.d(TAG, "onLayout, Location: " + Arrays.toString(mLocation) + ", mOffset: " + mOffset);
            // Distance from the view's top to the screen bottom, with mOffset added back, but
            // never less than the current height. Example: with a screen of 2000, top at y=500 and
            // offset 100, the result is 2000-(500-100)=1600; if the view is already 1800 tall,
            // 1800 is kept.
            mAdaptHeight = Math.max(ColorResolver.getScreenHeight(getContext()) - (mLocation[1] - mOffset), bottom - top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an exact size only when adaptive mode is on and a
        // height has been computed.
        if (mIsAdaptive && mAdaptHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mAdaptHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
    }

    public void setVisible(boolean visible, boolean isAdaptive) {
        setVisible(visible, isAdaptive, 0);
    }

    /**
     * The adaptive flag and offset are stored only when showing, and hiding keeps the previous
     * values. mOffset takes effect only if it is set before the first layout pass, because
     * onLayout reads it only then.
     */
    public void setVisible(boolean visible, boolean isAdaptive, int offset) {
        if (visible) {
            mIsAdaptive = isAdaptive;
            mOffset = offset;
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
