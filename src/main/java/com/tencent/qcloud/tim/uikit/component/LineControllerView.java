/*
 * Inflates its row layout into itself, keeps the child views and lets a screen fill the texts, the
 * switch and the divider. The getters hand out the title, subtitle and navigation views so a
 * screen can style them directly.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * One settings line: a title with an optional subtitle, a content text, a navigation text with its
 * arrow, a switch that shows once it is used, and a divider under the line.
 */
public class LineControllerView extends LinearLayout {

    /** The divider type of a last line: no divider. */
    private static final int DIVIDER_NONE = 3;

    private final TextView mTitle;
    private final TextView mSubtitle;
    private final TextView mContent;
    private final TextView mNavigation;
    private final SwitchCompat mSwitch;
    private final View mDivider;

    public LineControllerView(Context context) {
        this(context, null);
    }

    /**
     * The children can only be looked up after inflate, because inflate is what adds the row
     * layout to this view; every setter below uses these fields.
     */
    public LineControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.line_controller_view, this);
        mTitle = findViewById(R.id.line_controller_title);
        mSubtitle = findViewById(R.id.line_controller_subtitle);
        mContent = findViewById(R.id.line_controller_content);
        mNavigation = findViewById(R.id.line_controller_navigation);
        mSwitch = findViewById(R.id.line_controller_switch);
        mDivider = findViewById(R.id.line_controller_divider);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getSubtitle() {
        return mSubtitle;
    }

    public TextView getNavigation() {
        return mNavigation;
    }

    public void setTitleText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setSubtitleText(CharSequence text) {
        mSubtitle.setText(text);
        // A null or empty subtitle hides the view so it takes no space, and any other text shows
        // it again.
        mSubtitle.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setContentText(CharSequence text) {
        mContent.setText(text);
    }

    public void setNavigationText(CharSequence text) {
        mNavigation.setText(text);
    }

    /**
     * Showing the switch on first use means rows that never call this or
     * setOnCheckedChangeListener keep the visibility the layout gives it.
     */
    public void setChecked(boolean checked) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Only type 3 hides the divider; every other value, 0 included, shows it.
     */
    public void setDividerType(int type) {
        mDivider.setVisibility(type == DIVIDER_NONE ? GONE : VISIBLE);
    }
}
