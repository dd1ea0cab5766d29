/*
 * Shows the saved reminder times in a sorted list and lets the user add a new one through a time
 * picker. onCreate reads whether the screen was opened from a notification and binds the views. It
 * then rebuilds the list from the JSON array stored under the "reminders" preference, sorts it
 * with ReminderComparator and hands it to ReminderAdapter. Tapping the add button builds a
 * reminder that is on for every day and opens the picker. Only a chosen time adds that reminder to
 * the list, after which the adapter saves the list and ReminderManager reschedules. Up and back
 * both finish the screen, first opening IndexActivity when the screen came from a notification and
 * IndexActivity.isForeground is false.
 */
package com.dralavia.thirtydayfitnesschallengepro.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dralavia.thirtydayfitnesschallenge.base.BaseActivity;
import com.dralavia.thirtydayfitnesschallenge.utils.ReminderComparator;
import com.dralavia.thirtydayfitnesschallenge.utils.DimenUtil;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.utils.reminder.ReminderInitializer;
import com.dralavia.thirtydayfitnesschallenge.utils.reminder.ReminderAdapter;
import com.dralavia.thirtydayfitnesschallenge.utils.reminder.Reminder;
import com.dralavia.thirtydayfitnesschallenge.utils.reminder.ReminderManager;
import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：定时设置
 */

public class SettingReminder extends BaseActivity {

    /**
     * Set once in onCreate from the "from_notification" extra, and false when the extra is absent.
     * It decides both the log entry and whether leaving the screen opens IndexActivity.
     */
    private boolean fromNotification;
    private FloatingActionButton addButton;
    private ListView reminderListView;
    private TextView emptyView;
    /**
     * Filled by initReminderList and passed to the adapter. onTimeSet appends to it, re-sorts it
     * and then notifies the adapter.
     */
    ArrayList<Reminder> reminders = null;
    private ReminderAdapter reminderAdapter;
    /**
     * The reminder being built while the time picker is open. It joins the list only when a time
     * is set.
     */
    private Reminder newReminder;
    /**
     * Time in milliseconds of the last accepted onTimeSet. Because it starts at 0, the first
     * callback always passes the one-second check.
     */
    private long lastSetTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromNotification = getIntent().getBooleanExtra("from_notification", false);

        // findViews must run before initReminderList, which uses the list view, empty view and add
        // button that findViews looks up.
        findViews();
        initReminderList();

        new ReminderInitializer(this).init();
        if (fromNotification) {
            ErrorLogger.log(this, "提醒", "点击setting", "是否是实验版本" + UnitUtil.getInt(this, "test_flag", -1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_time_setting;
    }

    @Override
    public String getPageName() {
        return "定时设定页面";
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    private void findViews() {
        addButton = findViewById(R.id.btn_add);
        reminderListView = findViewById(R.id.reminder_list);
        emptyView = findViewById(R.id.tv_empty);
    }

    private void initReminderList() {
        // An absent preference yields "", which has no "[" and so skips parsing, leaving an empty
        // list.
        String reminderJson = PrefUtil.getString(this, "reminders", "");
        reminders = new ArrayList<>();
        if (reminderJson.contains("[")) {
            try {
                JSONArray jsonArray = new JSONArray(reminderJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    reminders.add(new Reminder(obj));
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop here. Reminders parsed before it stay in the
                // list, and the screen still opens.
                e.printStackTrace();
            }
        }
        // Sorted once on load; onTimeSet sorts again after each addition so the order holds.
        Collections.sort(reminders, new ReminderComparator());
        View footerView = new View(this);
        // A blank 100 dp footer lets the last row scroll up past the bottom edge. It is added
        // before setAdapter, which older platform versions require.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(this, 100.0F)));
        reminderListView.addFooterView(footerView);
        reminderAdapter = new ReminderAdapter(this, reminders);
        reminderListView.setAdapter(reminderAdapter);
        reminderListView.setEmptyView(emptyView);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newReminder = new Reminder();
                // All seven repeat flags and enabled are set to true, so a new reminder starts out
                // on for every day until edited.
                newReminder.repeatDays[0] = true;
                newReminder.repeatDays[1] = true;
                newReminder.repeatDays[2] = true;
                newReminder.repeatDays[3] = true;
                newReminder.repeatDays[4] = true;
                newReminder.repeatDays[5] = true;
                newReminder.repeatDays[6] = true;
                newReminder.enabled = true;
                showTimePickerDialog(newReminder);
            }
        });
    }

    private void showTimePickerDialog(final Reminder reminder) {
        Calendar c = Calendar.getInstance();
        // The picker opens at the current hour and minute, and the final true selects 24-hour
        // mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.timePicker, new TimePickerDialog.OnTimeSetListener() {
            // hourOfDay is 0 to 23 because the dialog is built in 24-hour mode.
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastSetTime < 1000) {
                    return;
                }
                lastSetTime = System.currentTimeMillis();
                // Hour and minute are written only here, so a cancelled picker leaves the list and
                // the saved data unchanged.
                reminder.hour = hourOfDay;
                reminder.minute = minute;
                reminders.add(reminder);
                Collections.sort(reminders, new ReminderComparator());
                // The adapter is notified only after sorting, so the rows redraw once, in their
                // final order, before saving and rescheduling.
                reminderAdapter.notifyDataSetChanged();
                reminderAdapter.saveReminders();
                ReminderManager.getInstance().scheduleReminders(SettingReminder.this);
                reminderAdapter.notifyReminderChanged(true, reminder);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        // Cancelling does nothing more: newReminder is simply never added.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        timePickerDialog.show();
    }

    @Override
    public void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.remind_time_setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When opened from a notification while IndexActivity.isForeground is false,
                // IndexActivity is started with FROM_DESKTOP_KEY false before this screen
                // finishes. Leaving therefore lands on the main screen.
                if (fromNotification && !IndexActivity.isForeground) {
                    Intent i = new Intent(SettingReminder.this, IndexActivity.class);
                    i.putExtra(IndexActivity.FROM_DESKTOP_KEY, false);
                    startActivity(i);
                }

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back mirrors the Up handling above and returns true so the default back handling
                // does not also run; other keys go to super.
                if (fromNotification && !IndexActivity.isForeground) {
                    Intent i = new Intent(SettingReminder.this, IndexActivity.class);
                    i.putExtra(IndexActivity.FROM_DESKTOP_KEY, false);
                    startActivity(i);
                }
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
