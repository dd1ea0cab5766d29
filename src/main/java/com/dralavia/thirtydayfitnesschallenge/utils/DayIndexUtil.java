package com.dralavia.thirtydayfitnesschallenge.utils;

public class DayIndexUtil {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Whole GMT days since 1970-01-01, the key WorkoutDao.getRecordsBetween uses.
     */
    public static int getDayIndex(long time) {
        return (int) (time / DAY_MILLIS);
    }
}
