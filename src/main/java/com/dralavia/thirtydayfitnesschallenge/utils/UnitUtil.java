/*
 * Typed getters and setters over PrefUtil for the two unit choices and the stored weight and
 * height. Plain int and long passthroughs serve any other key.
 */
package com.dralavia.thirtydayfitnesschallenge.utils;

import android.content.Context;

import com.cylalor.thirtydaylib.utils.PrefUtil;

/**
 * Units and body profile, kept in the app's one preferences file through PrefUtil. Weight unit 0 is
 * lbs and any other value kg; height unit 0 is cm and any other value inches. Weight is stored in
 * kg and height in cm.
 */
public class UnitUtil {

    private static final String KEY_WEIGHT_UNIT = "weight_unit";
    private static final String KEY_HEIGHT_UNIT = "height_unit";
    private static final String KEY_WEIGHT = "user_weight";
    private static final String KEY_HEIGHT = "user_height";

    public static int getWeightUnit(Context context) {
        // Defaults to 1, which is kg, when no unit is stored.
        return PrefUtil.getInt(context, KEY_WEIGHT_UNIT, 1);
    }

    public static void setWeightUnit(Context context, int unit) {
        PrefUtil.putInt(context, KEY_WEIGHT_UNIT, unit);
    }

    public static int getHeightUnit(Context context) {
        // Defaults to 0, which is cm, when no unit is stored.
        return PrefUtil.getInt(context, KEY_HEIGHT_UNIT, 0);
    }

    public static void setHeightUnit(Context context, int unit) {
        PrefUtil.putInt(context, KEY_HEIGHT_UNIT, unit);
    }

    public static float getWeight(Context context) {
        // Returns 0 when nothing was stored, so an unset weight looks the same as a stored 0.
        return PrefUtil.getFloat(context, KEY_WEIGHT, 0f);
    }

    /**
     * The argument must already be in kg, because nothing here converts from the chosen unit;
     * setHeight likewise expects cm.
     */
    public static void setWeight(Context context, float weightKg) {
        PrefUtil.putFloat(context, KEY_WEIGHT, weightKg);
    }

    public static float getHeight(Context context) {
        return PrefUtil.getFloat(context, KEY_HEIGHT, 0f);
    }

    public static void setHeight(Context context, float heightCm) {
        PrefUtil.putFloat(context, KEY_HEIGHT, heightCm);
    }

    /**
     * Uses the same preferences file as the keys above, so passing "weight_unit" here reads the
     * same value as getWeightUnit.
     */
    public static int getInt(Context context, String key, int defValue) {
        return PrefUtil.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PrefUtil.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return PrefUtil.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        PrefUtil.putLong(context, key, value);
    }
}
