/*
 * Value object for one pop menu item, built with chained setters and read back by the pop menu
 * adapters.
 */
package com.tencent.qcloud.tim.uikit.component.action;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/**
 * One item of a pop menu: an ID, a label, an optional icon and what it does.
 */
public class PopMenuAction {
    private final int actionId;
    /**
     * A string resource ID that PopMenuAdapter passes straight to setText, so it must be set
     * before the item is shown.
     */
    private int actionResId;
    /**
     * 0 means no icon, and PopMenuAdapter then hides the icon view.
     */
    private int iconResId;
    private PopActionClickListener actionClickListener;

    public PopMenuAction(@IdRes int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getActionResId() {
        return actionResId;
    }

    /**
     * Each setter returns this, so an action can be built in one chained expression.
     */
    public PopMenuAction setActionResId(@StringRes int actionResId) {
        this.actionResId = actionResId;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public PopMenuAction setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public PopMenuAction setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
        return this;
    }
}
