/*
 * Turns an epoch millisecond time into a calendar cell. The cell holds its GMT year, month and day
 * and the whole-day index from DayIndexUtil, so every time on the same GMT day yields the same
 * date and the same index.
 */
package com.dralavia.thirtydayfitnesschallenge.model;

import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.dralavia.thirtydayfitnesschallenge.utils.DayIndexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One cell of the calendar: its GMT date, day index, selection and the day's records.
 */
public class CalendarDay {
    public int year;
    // 0-based, as Calendar.MONTH
    public int month;
    public int day;
    public int dayIndex;
    public boolean selected;
    /**
     * Null until a caller fills it, because the constructor never sets it.
     */
    public ArrayList<WorkoutRecord> workouts;

    public CalendarDay(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dayIndex = DayIndexUtil.getDayIndex(time);
    }
}
