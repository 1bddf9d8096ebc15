/*
 * A digit field that hides its real text and paints its own boxes instead: the constructor limits
 * input to six number characters, makes the text transparent and removes the cursor and
 * background, so only what onDraw paints is seen. onDraw reads the current text length on each
 * pass to decide how many boxes get a dot. onTextChanged passes each new text to the optional
 * listener.
 */
package com.midaza.okayle.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A digit field drawn as a row of boxes, one per digit, with a dot in each filled box. It takes at
 * most {@link #getTextLength()} digits and reports every change of its text.
 */
public class PwdEditText extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * This one constant sets the length filter, the number of boxes and each box's width.
     */
    private static final int LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private OnTextChangeListener mListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // The typed digits stay in the field but are never visible, so only the boxes and dots
        // show.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2);
        mBoxPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(0xFF333333);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // No listener is required; changes made before one is set are not reported.
        if (mListener != null) {
            mListener.onTextChange(text.toString());
        }
    }

    /** The number of digits the field takes. */
    public int getTextLength() {
        return LENGTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box gets an equal share of the padded width; for example, 300px with no padding
        // gives six boxes 50px wide.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) LENGTH;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The length filter keeps this at six or fewer, so the loop never has more dots to draw
        // than boxes.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = getPaddingLeft() + i * width;
            // The 1px inset on each side keeps the 2px stroke, which is centred on the edge,
            // inside the box's share and the view.
            mBox.set(left + 1, getPaddingTop() + 1, left + width - 1, getPaddingTop() + height - 1);
            canvas.drawRect(mBox, mBoxPaint);
            if (i < filled) {
                // The dot radius follows the smaller side, so a 50x60 box gets a 6.25px dot.
                canvas.drawCircle(mBox.centerX(), mBox.centerY(), Math.min(width, height) / 8, mDotPaint);
            }
        }
    }
}
