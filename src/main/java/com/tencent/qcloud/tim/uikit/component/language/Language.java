/*
 * Holds the two Locale constants; the private constructor keeps it from being instantiated.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import java.util.Locale;

/** The languages the app offers. */
public final class Language {

    public static final Locale CHINESE_S = Locale.SIMPLIFIED_CHINESE;
    public static final Locale ENGLISH = Locale.ENGLISH;

    private Language() {
    }
}
