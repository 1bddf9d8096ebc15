/*
 * Hosts an animated drawable and ties its animation to the view. show and hide switch visibility
 * and start or stop it, and detaching from the window stops it, while attaching restarts it only
 * if the view is visible. The drawable is inset by the padding and drawn in onDraw.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view that runs one of the {@link Indicators} while it is shown. It starts hidden; show() makes
 * it visible and starts the animation, hide() stops it and hides the view.
 */
public class AVLoadingIndicatorView extends View {

    private final Indicator mIndicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Instantiates the first entry of Indicators.INDICATORS reflectively; a failure
            // becomes an IllegalStateException.
            mIndicator = Indicators.INDICATORS.get(0).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mIndicator.setColor(0xFF999999);
        // With this view as callback, the drawable's invalidateSelf redraws the view; that also
        // needs verifyDrawable to accept the drawable.
        mIndicator.setCallback(this);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        mIndicator.start();
    }

    public void hide() {
        mIndicator.stop();
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that is hidden when attached is not started; show() starts it later.
        if (getVisibility() == VISIBLE) {
            mIndicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the animator so it does not keep updating a detached view.
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicator.draw(canvas);
    }
}
