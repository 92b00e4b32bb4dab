/*
 * Stores the language choice as an int in SharedPreferences and applies the matching locale to the
 * resources of a context and of its application context. setLocale(context) reads the saved
 * choice. toRestartMainActvity rebuilds the screens so the new locale shows in them.
 */
package com.branorel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.branorel.common.utils.IntentTaskUtils;

import java.util.Locale;

/**
 * 多语言：0 跟随系统，1 简体中文，2 繁体中文，3 English
 */
public class I18NUtils {

    private static final String LANGUAGE_TYPE = "languageType";

    public static void setLocale(Context context) {
        setLocale(context, getLanguageType(context));
    }

    public static void setLocale(Context context, int type) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the Configuration held by these resources, then pushes it back with
        // updateConfiguration so strings loaded afterwards use the new locale.
        config.setLocale(getLocale(type));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Context app = context.getApplicationContext();
        // The application context is updated too, so strings loaded through it match; this is
        // skipped when the given context already is the application.
        if (app != null && app != context) {
            app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        }
    }

    private static Locale getLocale(int type) {
        switch (type) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            default:
                // Type 0 or any unknown value follows the JVM default locale.
                return Locale.getDefault();
        }
    }

    public static int getLanguageType(Context context) {
        // The default 0 is an Integer, so the value is read with getInt; putLanguageType stores an
        // int, which keeps the types matching.
        return (Integer) SharePreferenecsUtils.get(context, LANGUAGE_TYPE, 0);
    }

    public static void putLanguageType(Context context, int type) {
        SharePreferenecsUtils.put(context, LANGUAGE_TYPE, type);
    }

    public static boolean isSameLanguage(Context context, int type) {
        return getLanguageType(context) == type;
    }

    /**
     * 清理任务栈后重新打开主界面，使新语言生效
     */
    public static void toRestartMainActvity(Activity activity) {
        IntentTaskUtils.toRestartMainActvity(activity);
    }
}
