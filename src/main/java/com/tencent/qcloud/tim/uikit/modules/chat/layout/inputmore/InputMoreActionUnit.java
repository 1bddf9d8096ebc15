/*
 * Describes one action of the more panel, with setters that each return this so calls can chain.
 * InputLayout.addAction reads the icon drawable, the title string resource and the click listener
 * from it to build the panel's row. Until they are set, the two resource IDs are 0 and the
 * listener is null.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One action of the input's more panel: an icon, a title and what a tap does.
 */
public class InputMoreActionUnit {
    private int iconResId;
    private int titleId;
    private View.OnClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    public InputMoreActionUnit setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public int getTitleId() {
        return titleId;
    }

    public InputMoreActionUnit setTitleId(@StringRes int titleId) {
        this.titleId = titleId;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public InputMoreActionUnit setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
