package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A screen's title bar: a back part on the left, the title in the middle and an action part on
 * the right.
 */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    ViewGroup getMiddleLayout();

    ViewGroup getRightLayout();

    TextView getMiddleTitle();

    TextView getRightTitle();

    ImageView getLeftIcon();

    ImageView getRightIcon();

    void setRightIcon(int resId);

    /** Where a title goes. */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
