/*
 * Applies a fixed badge style in its constructor, so callers only set the count text.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A small white count on a red round badge.
 */
public class UnreadCountTextView extends AppCompatTextView {

    public UnreadCountTextView(Context context) {
        this(context, null);
    }

    public UnreadCountTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // These calls run after super has applied the layout's attributes, so a background, text
        // colour or gravity set in XML is overridden.
        setBackgroundResource(R.drawable.bg_unread);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
    }
}
