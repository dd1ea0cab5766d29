package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Reports caught exceptions to the Android log, tagged with the app name.
 */
public class ErrorReporter {
    public static String appName;

    public static void report(Context context, String where, Exception exception, boolean fatal) {
        Log.e(appName == null ? "ThirtyDay" : appName, where + (fatal ? " (fatal)" : ""), exception);
    }
}
