/*
 * Tests reminders from end to end: adding times on the reminder screen, keeping them across
 * reopening, scheduling alarms, firing an alarm into a notification, and the pure next-time
 * calculation. setUp fixes the clock at a midnight start before the app starts, so every expected
 * trigger is start plus whole hours and days. fire takes the alarm manager's next alarm, moves the
 * clock to its trigger time and calls the receiver named in its intent directly.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import android.app.*;
import android.content.*;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dralavia.thirtydayfitnesschallengepro.*;
import com.dralavia.thirtydayfitnesschallengepro.activity.SettingReminder;

import org.junit.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// the app code reads System.currentTimeMillis: instrumented, the shadow clock drives it
@Config(instrumentedPackages = "com.dralavia")
public class ReminderTest extends AppCase {
    /**
     * One hour and one day in milliseconds, used to build the expected trigger times.
     */
    private static final long H = 3600000, DAY = 24 * H;
    /**
     * Every day index, for a reminder that repeats all week.
     */
    private static final int[] ALL = {0, 1, 2, 3, 4, 5, 6};
    private long start;
    private IndexActivity index;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time of day, so start is local midnight of the set day.
        c.clear();
        c.set(2030, 0, 1);
        start = c.getTimeInMillis();
        // The clock is set before startApp, so anything the app schedules at start counts from
        // start.
        SystemClock.setCurrentTimeMillis(start);
        index = startApp();
        alarms = (AlarmManager) index.getSystemService(Context.ALARM_SERVICE);
    }

    private SettingReminder open() {
        shadowOf(index).clickMenuItem(R.id.menu_reminders);
        return follow(index, SettingReminder.class);
    }

    private static void add(SettingReminder s, int hour, int minute) {
        s.findViewById(R.id.btn_add).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Two seconds of main-looper time let the save and the rescheduling finish before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String times(SettingReminder s) {
        ListView list = s.findViewById(R.id.reminder_list);
        String t = "";
        // The loop stops one short of the count, leaving out the last row; each time is followed
        // by a space, giving for example "07:45 09:05 ".
        for (int i = 0; i < list.getCount() - 1; i++) {
            t += ((TextView) list.getChildAt(i).findViewById(R.id.rem_tv_time)).getText() + " ";
        }
        return t;
    }

    private Notification fire() throws Exception {
        ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
        SystemClock.setCurrentTimeMillis(a.triggerAtTime);
        Intent i = shadowOf(a.operation).getSavedIntent();
        // getReceiverInfo throws when the receiver is not declared, so an undeclared receiver
        // fails the test here.
        index.getPackageManager().getReceiverInfo(i.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(i.getComponent().getClassName()).newInstance()).onReceive(index, i);
        return shadowOf((NotificationManager) index.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void addedRemindersAreListedKeptAndScheduled() {
        SettingReminder s = open();
        add(s, 9, 5);
        add(s, 7, 45);
        // The times are listed sorted, 07:45 before 09:05, even though they were added in the
        // opposite order.
        assertEquals("07:45 09:05 ", times(s));
        s.finish();
        // Reopening builds the list from storage again, so the same two times must show.
        s = open();
        assertEquals("07:45 09:05 ", times(s));
        // With 07:45 off, the next alarm is 09:05 on the start day; with both switched off, no
        // alarm remains.
        switchOff(s, 0);
        assertEquals(start + 9 * H + 5 * 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        switchOff(s, 1);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    private static void switchOff(SettingReminder s, int row) {
        ((ListView) s.findViewById(R.id.reminder_list)).getChildAt(row).findViewById(R.id.rem_switch).performClick();
    }

    @Test
    public void firingShowsNotificationAndSchedulesNext() throws Exception {
        add(open(), 9, 5);
        assertEquals(index.getString(R.string.rem_notification_title), fire().extras.getString(Notification.EXTRA_TITLE));
        // After firing at 09:05, the next alarm is the same time one day later.
        assertEquals(start + DAY + 9 * H + 5 * 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void backFromNotificationOpensIndex() throws Exception {
        add(open(), 9, 5);
        // The main screen is paused, and the notification's first action is then opened; pressing
        // back there must start the main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(index);
        Activity s = build(shadowOf(fire().actions[0].actionIntent).getSavedIntent());
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        follow(s, IndexActivity.class);
    }

    /**
     * Builds a reminder at the given hour with the listed repeat-day indices set.
     */
    private static Reminder r(int hour, boolean on, int... days) {
        Reminder r = new Reminder();
        r.hour = hour;
        r.enabled = on;
        for (int d : days) {
            r.repeatDays[d] = true;
        }
        return r;
    }

    private static long next(long now, Reminder... rs) {
        return ReminderManager.nextReminderTime(Arrays.asList(rs), now);
    }

    @Test
    public void nextReminderTimeRules() {
        // now is 10:00 on the start day.
        long now = start + 10 * H;
        // With no reminders, or only disabled ones, the result is -1.
        assertEquals(-1, next(now));
        assertEquals(-1, next(now, r(11, false, ALL)));
        // A daily 10:00 reminder at exactly 10:00 counts as passed, so the next one is tomorrow.
        assertEquals(now + DAY, next(now, r(10, true, ALL)));
        // Day 1 is six days after the start day, at 8:00.
        assertEquals(start + 6 * DAY + 8 * H, next(now, r(8, true, 1)));
        // Day 2 falls on the start day's weekday, so its 9:00, already passed at 10:00, waits a
        // full week.
        assertEquals(start + 7 * DAY + 9 * H, next(now, r(9, true, 2)));
        // Of the daily 13:00 and 12:00 the earlier one wins, and the disabled 11:00 is skipped
        // although it would come first.
        assertEquals(start + 12 * H, next(now, r(13, true, ALL), r(12, true, ALL), r(11, false, ALL)));
    }
}
