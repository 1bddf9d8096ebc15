/*
 * Inflates title_bar_layout into itself, takes the middle title from the android:title attribute,
 * and routes clicks from the left, right and debug parts. Titles can be set from a string or a
 * resource and at a position. Setting a right title or a right icon is what makes the right part
 * visible. Screens that need more reach the views directly through the getters.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;

/**
 * The kit's title bar. The middle title is the layout's android:title until set; the left part
 * finishes the activity until a listener is set; the right part is hidden until it has a title
 * or an icon; a debug icon beside the title is hidden until it gets a listener, and outside
 * develop mode.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ViewGroup leftLayout;
    private final ViewGroup middleLayout;
    private final ViewGroup rightLayout;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final ImageView debugIcon;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar_layout, this);
        leftLayout = findViewById(R.id.page_title_left_group);
        middleLayout = findViewById(R.id.page_title_middle_group);
        rightLayout = findViewById(R.id.page_title_right_group);
        leftIcon = findViewById(R.id.page_title_left_icon);
        rightIcon = findViewById(R.id.page_title_right_icon);
        debugIcon = findViewById(R.id.page_title_debug_icon);
        leftTitle = findViewById(R.id.page_title_left_text);
        middleTitle = findViewById(R.id.page_title);
        rightTitle = findViewById(R.id.page_title_right_text);
        // The attributes are read through the TitleBarLayout styleable and recycled at once, as a
        // TypedArray must be. A missing android:title gives null, which leaves the middle title
        // empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
        middleTitle.setText(array.getString(R.styleable.TitleBarLayout_android_title));
        array.recycle();
        // The default left click calls onBackPressed on the hosting activity. When the view's
        // context is not an Activity, such as a wrapped context, the click does nothing.
        leftLayout.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // Replaces the default back behaviour entirely; passing null leaves the left part with no
        // action.
        leftLayout.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
        // The icon keeps it when a screen gives the rest of the right layout its own click (the messages tab's contacts).
        rightIcon.setOnClickListener(listener);
    }

    public void setOnDebugListener(View.OnClickListener listener) {
        // The icon shows only when a listener is given and DebugTools.isDevelopMode() returns
        // true. A listener set outside develop mode is still attached, but its icon stays hidden.
        debugIcon.setVisibility(listener == null || !DebugTools.isDevelopMode() ? View.GONE : View.VISIBLE);
        debugIcon.setOnClickListener(listener);
    }

    public void setDebugIcon(@DrawableRes int resId) {
        debugIcon.setImageResource(resId);
    }

    /** Sets the middle title. */
    public void setTitle(String title) {
        setTitle(title, POSITION.MIDDLE);
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId), POSITION.MIDDLE);
    }

    public void setTitle(@StringRes int resId, POSITION position) {
        setTitle(getContext().getString(resId), position);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // LEFT and MIDDLE only change the text. RIGHT also shows the right title and its layout,
        // so even an empty right title reveals an empty right part. A null position throws,
        // because switching on a null enum does.
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                rightTitle.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                break;
            case MIDDLE:
            default:
                middleTitle.setText(title);
                break;
        }
    }

    @Override
    public ViewGroup getMiddleLayout() {
        return middleLayout;
    }

    @Override
    public ViewGroup getRightLayout() {
        return rightLayout;
    }

    @Override
    public TextView getMiddleTitle() {
        return middleTitle;
    }

    @Override
    public TextView getRightTitle() {
        return rightTitle;
    }

    @Override
    public ImageView getLeftIcon() {
        return leftIcon;
    }

    @Override
    public ImageView getRightIcon() {
        return rightIcon;
    }

    @Override
    public void setRightIcon(@DrawableRes int resId) {
        // Setting the icon shows both the icon and the right layout, as a right title does.
        // Nothing here hides them again, so a screen that wants them gone uses getRightIcon or
        // getRightLayout.
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }
}
