package com.tencent.qcloud.tim.uikit.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Colours of the app's theme and resources, read through the application context.
 */
public class ThemeManager {

    private ThemeManager() {
    }

    /**
     * The primary colour, the one the app's theme gives as colorPrimary.
     */
    @ColorInt
    public static int getPrimaryColor() {
        return getColor(R.color.colorPrimary);
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(TXApplication.getAppContext(), colorId);
    }
}
