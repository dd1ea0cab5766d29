/*
 * Binds each reminder in the list to a recycled row that shows its time as HH:mm, its repeat days
 * and an on/off switch. Switch flips and delete taps become edits of that same list. After each
 * edit the whole list is saved as a JSON string under the "reminders" preference. ReminderManager
 * then rebuilds its single alarm from what was just saved, and the change is logged and the rows
 * redrawn. The list is the object the caller passed in, so the caller sees removals made here.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.dralavia.thirtydayfitnesschallengepro.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the reminder list: time, repeat days, on/off switch and delete.
 */
public class ReminderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Reminder> reminders;

    public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Reminder getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when an earlier reminder is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its child views are cached in a Holder tag; a recycled row
        // reuses the cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rem_item_reminder, parent, false);
            holder = new Holder();
            holder.timeView = convertView.findViewById(R.id.rem_tv_time);
            holder.repeatView = convertView.findViewById(R.id.rem_tv_repeat);
            holder.enableSwitch = convertView.findViewById(R.id.rem_switch);
            holder.deleteView = convertView.findViewById(R.id.rem_iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Captured as final so the listeners below edit this reminder, not whatever the recycled
        // row shows later.
        final Reminder reminder = reminders.get(position);
        // Locale.US keeps ASCII digits; for example, 7:05 shows as 07:05.
        holder.timeView.setText(String.format(Locale.US, "%02d:%02d", reminder.hour, reminder.minute));
        holder.repeatView.setText(getRepeatText(reminder));
        // the listener is cleared first so that binding a recycled row does not count as a change
        holder.enableSwitch.setOnCheckedChangeListener(null);
        holder.enableSwitch.setChecked(reminder.enabled);
        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminder.enabled = isChecked;
                onReminderChanged(reminder);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminder does not override equals, so this removes this exact object even when
                // another reminder has the same time.
                reminders.remove(reminder);
                onReminderChanged(reminder);
            }
        });
        return convertView;
    }

    private void onReminderChanged(Reminder reminder) {
        // Saving must come before scheduling, because ReminderManager reads the reminders back
        // from preferences, not from this list.
        saveReminders();
        ReminderManager.getInstance().scheduleReminders(context);
        // Always logged as a change, even after a delete.
        notifyReminderChanged(false, reminder);
        notifyDataSetChanged();
    }

    private String getRepeatText(Reminder reminder) {
        // Short weekday names in the device locale; the array is indexed from 1, with Sunday
        // first.
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int i = 0; i < reminder.repeatDays.length; i++) {
            if (reminder.repeatDays[i]) {
                if (count > 0) {
                    sb.append(", ");
                }
                // DateFormatSymbols counts Sunday as 1
                sb.append(names[i + 1]);
                count++;
            }
        }
        // All seven days selected gives the every-day string instead of the list; no days selected
        // gives an empty string.
        if (count == reminder.repeatDays.length) {
            return context.getString(R.string.rem_every_day);
        }
        return sb.toString();
    }

    public void saveReminders() {
        JSONArray array = new JSONArray();
        try {
            for (Reminder reminder : reminders) {
                array.put(reminder.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PrefUtil.putString(context, "reminders", array.toString());
    }

    /**
     * Only logs through ErrorLogger; it neither saves nor reschedules.
     */
    public void notifyReminderChanged(boolean added, Reminder reminder) {
        String time = String.format(Locale.US, "%02d:%02d", reminder.hour, reminder.minute);
        ErrorLogger.log(context, "reminder", added ? "add" : "change", time + " enabled=" + reminder.enabled);
    }

    private static class Holder {
        TextView timeView;
        TextView repeatView;
        SwitchCompat enableSwitch;
        ImageView deleteView;
    }
}
