/*
 * Holds the host app's settings and persists them as preferences under "config_" keys, storing the
 * two class fields by their fully qualified names. save writes every field, the Context
 * constructor reads them all back, and the no-argument constructor leaves every field unset for
 * the app to fill. A stored class name that no longer resolves reads back as null.
 */
package com.cylalor.thirtydaylib.model;

import android.content.Context;

import com.cylalor.thirtydaylib.utils.PrefUtil;

/**
 * The app-wide settings ThirtyDayManager.init receives, kept in the app's preferences file.
 * Classes are stored by name.
 */
public class AppConfig {
    public String appName;
    public Class mainActivityClass;
    public Class notificationClass;
    public boolean debug;
    public String adKey;
    public String adUnitId;
    public String bannerId;
    public String interstitialId;
    public String nativeId;
    public String rewardId;
    public String privacyUrl;
    public String feedbackUrl;

    public AppConfig() {
    }

    /**
     * Reads back what save stored; a value never saved stays null (false for debug).
     */
    public AppConfig(Context context) {
        appName = PrefUtil.getString(context, "config_app_name", null);
        // Both class fields are resolved through loadClass.
        mainActivityClass = loadClass(PrefUtil.getString(context, "config_main_activity", null));
        notificationClass = loadClass(PrefUtil.getString(context, "config_notification", null));
        debug = PrefUtil.getBoolean(context, "config_debug", false);
        adKey = PrefUtil.getString(context, "config_ad_key", null);
        adUnitId = PrefUtil.getString(context, "config_ad_unit_id", null);
        bannerId = PrefUtil.getString(context, "config_banner_id", null);
        interstitialId = PrefUtil.getString(context, "config_interstitial_id", null);
        nativeId = PrefUtil.getString(context, "config_native_id", null);
        rewardId = PrefUtil.getString(context, "config_reward_id", null);
        privacyUrl = PrefUtil.getString(context, "config_privacy_url", null);
        feedbackUrl = PrefUtil.getString(context, "config_feedback_url", null);
    }

    public void save(Context context) {
        PrefUtil.putString(context, "config_app_name", appName);
        // A null class stores null instead of a name.
        PrefUtil.putString(context, "config_main_activity", mainActivityClass == null ? null : mainActivityClass.getName());
        PrefUtil.putString(context, "config_notification", notificationClass == null ? null : notificationClass.getName());
        // debug is written even when false, so reading back yields the same value.
        PrefUtil.putBoolean(context, "config_debug", debug);
        PrefUtil.putString(context, "config_ad_key", adKey);
        PrefUtil.putString(context, "config_ad_unit_id", adUnitId);
        PrefUtil.putString(context, "config_banner_id", bannerId);
        PrefUtil.putString(context, "config_interstitial_id", interstitialId);
        PrefUtil.putString(context, "config_native_id", nativeId);
        PrefUtil.putString(context, "config_reward_id", rewardId);
        PrefUtil.putString(context, "config_privacy_url", privacyUrl);
        PrefUtil.putString(context, "config_feedback_url", feedbackUrl);
    }

    /**
     * Resolves a saved name with Class.forName; a null name or a class that cannot be found gives
     * null instead of an exception.
     */
    private static Class loadClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
