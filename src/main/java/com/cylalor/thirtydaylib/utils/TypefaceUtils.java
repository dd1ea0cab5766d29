package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface for drawn texts: the system's default font.
 */
public class TypefaceUtils {
    private static TypefaceUtils instance;

    public static synchronized TypefaceUtils getInstance() {
        if (instance == null) {
            instance = new TypefaceUtils();
        }
        return instance;
    }

    public Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
