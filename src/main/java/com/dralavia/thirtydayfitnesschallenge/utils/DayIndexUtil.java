/*
 * Maps a millisecond time to a day number by dividing by DateUtil.DAY_MILLIS, so all times within
 * one such day share an index.
 */
package com.dralavia.thirtydayfitnesschallenge.utils;

import com.cylalor.thirtydaylib.utils.DateUtil;

public class DayIndexUtil {

    /**
     * Whole GMT days since 1970-01-01, the key WorkoutDao.getRecordsBetween uses.
     */
    public static int getDayIndex(long time) {
        return (int) (time / DateUtil.DAY_MILLIS);
    }
}
