package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the chosen language to the context's resources. Index -1 (or one outside the table) is
 * the system's language.
 */
public class LanguageUtil {
    public static final Locale[] LOCALES = new Locale[] {
            Locale.ENGLISH,
    };

    public static void setLanguage(Context context, int index) {
        Locale locale;
        if (index >= 0 && index < LOCALES.length) {
            locale = LOCALES[index];
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
