package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Events and errors go to the Android log only.
 */
public class ErrorLogger {
    private static final String TAG = "ThirtyDay";
    public static boolean debug = false;

    public static void logEvent(Context context, String page, String event, String label) {
        Log.i(TAG, page + " | " + event + " | " + label);
    }

    public static void log(Context context, String page, String event, String label) {
        Log.i(TAG, page + " | " + event + " | " + label);
    }

    public static void logError(Context context, String where, Throwable error, boolean fatal) {
        Log.e(TAG, where + (fatal ? " (fatal)" : ""), error);
    }

    public static void logException(Context context, String where, Exception exception, boolean fatal) {
        Log.e(TAG, where + (fatal ? " (fatal)" : ""), exception);
    }
}
