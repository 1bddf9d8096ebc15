package com.tencent.qcloud.tim.uikit.component.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import java.util.Locale;

/**
 * The app's language: the one the user chose (kept in preferences) or else the system's, told to
 * the server as its language code (1 Chinese, 2 English) and applied to the app's resources.
 */
public final class MultiLanguageManager {

    private static final String PREFS = "multi_language";
    private static final String KEY_LANGUAGE = "language";
    private static final int CODE_CHINESE = 1;
    private static final int CODE_ENGLISH = 2;

    private MultiLanguageManager() {
    }

    public static void changeServerLanguage(Locale locale, CallBack<StringResult> callback) {
        int code = Language.ENGLISH.getLanguage().equals(locale.getLanguage()) ? CODE_ENGLISH : CODE_CHINESE;
        ConfigAPI.updateLanguage(code, callback);
    }

    /**
     * Applies the locale to the app's resources (and keeps it when persist is set) and returns a
     * context configured for it.
     */
    public static Context changeAppLanguage(Context context, Locale locale, boolean persist) {
        if (persist) {
            prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        }
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    /**
     * The chosen language, else the system's. A language the app offers comes back as the
     * {@link Language} constant itself.
     */
    public static Locale getAppLocale(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        Locale locale = tag == null ? context.getResources().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(tag);
        if (Language.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            return Language.ENGLISH;
        }
        if (Language.CHINESE_S.getLanguage().equals(locale.getLanguage())) {
            return Language.CHINESE_S;
        }
        return locale;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
