package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Colours of the app's theme and resources, read through the application context.
 */
public class ThemeManager {

    private ThemeManager() {
    }

    /**
     * The colorPrimary of the application's theme.
     */
    @ColorInt
    public static int getPrimaryColor() {
        Context context = TXApplication.getAppContext();
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(TXApplication.getAppContext(), colorId);
    }
}
