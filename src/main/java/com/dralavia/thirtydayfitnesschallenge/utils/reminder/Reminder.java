/*
 * Holds one reminder's fields and converts them to and from a JSON object with the keys hour,
 * minute, repeat and enabled. ReminderAdapter saves in this form and ReminderManager loads it.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reminder: a time of day, the week days it repeats on and an on/off flag.
 * repeatDays index 0 = Sunday ... 6 = Saturday (Calendar.DAY_OF_WEEK - 1).
 */
public class Reminder {

    public int hour;
    public int minute;
    public boolean[] repeatDays = new boolean[7];
    public boolean enabled;

    public Reminder() {
    }

    /**
     * Throws JSONException when a key is missing or has the wrong type. A repeat array shorter
     * than seven leaves the rest false, and extra entries are ignored.
     */
    public Reminder(JSONObject obj) throws JSONException {
        hour = obj.getInt("hour");
        minute = obj.getInt("minute");
        JSONArray repeat = obj.getJSONArray("repeat");
        for (int i = 0; i < repeatDays.length && i < repeat.length(); i++) {
            repeatDays[i] = repeat.getBoolean(i);
        }
        enabled = obj.getBoolean("enabled");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("hour", hour);
        obj.put("minute", minute);
        JSONArray repeat = new JSONArray();
        // Always writes all seven flags, so a saved reminder reads back in full.
        for (boolean day : repeatDays) {
            repeat.put(day);
        }
        obj.put("repeat", repeat);
        obj.put("enabled", enabled);
        return obj;
    }
}
