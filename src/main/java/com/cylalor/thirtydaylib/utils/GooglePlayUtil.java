package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the Play Store app is installed.
 */
public class GooglePlayUtil {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static GooglePlayUtil instance;

    public static synchronized GooglePlayUtil getInstance() {
        if (instance == null) {
            instance = new GooglePlayUtil();
        }
        return instance;
    }

    public boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
