/*
 * Sorts reminders with the earliest time of day first, comparing hour and then minute. Repeat days
 * and the enabled flag are ignored, so two reminders at the same time compare equal.
 */
package com.dralavia.thirtydayfitnesschallenge.utils;

import com.dralavia.thirtydayfitnesschallenge.utils.reminder.Reminder;

import java.util.Comparator;

/**
 * Orders reminders by hour, then minute.
 */
public class ReminderComparator implements Comparator<Reminder> {

    @Override
    public int compare(Reminder r1, Reminder r2) {
        if (r1.hour != r2.hour) {
            return r1.hour < r2.hour ? -1 : 1;
        }
        if (r1.minute != r2.minute) {
            return r1.minute < r2.minute ? -1 : 1;
        }
        return 0;
    }
}
