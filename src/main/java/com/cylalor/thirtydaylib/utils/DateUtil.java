package com.cylalor.thirtydaylib.utils;

/**
 * Day boundaries are GMT midnights.
 */
public class DateUtil {
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long getDayStartTime(long time) {
        return time - Math.floorMod(time, DAY_MILLIS);
    }

    public static long getDayStart(long time) {
        return getDayStartTime(time);
    }
}
