/*
 * Reads the saved reminder list from the "reminders" preference and finds the earliest upcoming
 * time among the enabled ones. It keeps exactly one wakeup alarm, at that time, aimed at
 * ReminderReceiver. Each call cancels the previous alarm first and sets a new one only when some
 * enabled reminder has a repeat day. It must therefore run again after every edit and after each
 * alarm fires; the adapter and the receiver do this.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cylalor.thirtydaylib.utils.PrefUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps one alarm set for the next enabled reminder.
 */
public class ReminderManager {

    private static ReminderManager instance;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
    }

    public void scheduleReminders(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, ReminderReceiver.class);
        // The request code and target are the same every time, so this PendingIntent matches the
        // one set before and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);

        long time = nextReminderTime(loadReminders(context), System.currentTimeMillis());
        if (time != -1) {
            // On newer Android versions set is inexact, so the alarm may arrive somewhat after
            // this time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    static ArrayList<Reminder> loadReminders(Context context) {
        ArrayList<Reminder> reminders = new ArrayList<>();
        String json = PrefUtil.getString(context, "reminders", "");
        // An empty or missing value has no "[" and gives an empty list. Malformed JSON is logged,
        // and the reminders parsed before the error are kept.
        if (json.contains("[")) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    reminders.add(new Reminder(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reminders;
    }

    /**
     * The first time strictly after now (local time zone) at which an enabled reminder falls on
     * one of its repeat days; -1 when there is none.
     */
    static long nextReminderTime(List<Reminder> reminders, long now) {
        long next = -1;
        for (Reminder reminder : reminders) {
            if (!reminder.enabled) {
                continue;
            }
            // offset 7 is the same week day one week later
            for (int offset = 0; offset <= 7; offset++) {
                // A Calendar in the device time zone, moved forward by offset days and set to the
                // reminder's time with zero seconds.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                c.add(Calendar.DAY_OF_YEAR, offset);
                c.set(Calendar.HOUR_OF_DAY, reminder.hour);
                c.set(Calendar.MINUTE, reminder.minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long time = c.getTimeInMillis();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1. Example: now
                // is Monday 10:00 and a Monday-only reminder is set for 09:00. Offset 0 gives
                // Monday 09:00, which is not after now, so the loop goes on to offset 7, the next
                // Monday at 09:00.
                if (time > now && reminder.repeatDays[c.get(Calendar.DAY_OF_WEEK) - 1]) {
                    if (next == -1 || time < next) {
                        next = time;
                    }
                    // The first matching offset is this reminder's earliest time, so later offsets
                    // are skipped.
                    break;
                }
            }
        }
        return next;
    }
}
