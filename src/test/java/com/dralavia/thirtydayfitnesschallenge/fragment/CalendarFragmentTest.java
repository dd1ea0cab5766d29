/*
 * Robolectric tests of the calendar tab, its month picker and the GMT-based CalendarDay. open()
 * starts the app and selects the calendar tab, keeping its root view for the helpers, so it must
 * run before text or cell lookups. find walks a view tree depth first, collecting views of a type,
 * and cell picks the grid cell whose day index is the GMT epoch day of a time. Records are
 * inserted before open(), so the tab is built from them.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.cylalor.thirtydaylib.utils.DateUtil;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.model.CalendarDay;
import com.dralavia.thirtydayfitnesschallenge.views.CalendarDayView;
import com.dralavia.thirtydayfitnesschallenge.views.ExerciseDotsView;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;
import com.dralavia.thirtydayfitnesschallengepro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarFragmentTest extends AppCase {
    private static final long DAY = 86400000L;
    /**
     * Root decor view of the started app, set by open() and read by all the lookups.
     */
    private View r;
    private String[] months;

    private void open() {
        r = startApp().getWindow().getDecorView();
        months = r.getResources().getStringArray(R.array.month_simple);
        // Position 2 is the calendar page.
        tab(2);
    }

    private void tab(int position) {
        ((ViewGroup) ((ViewGroup) r.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        // A matching view is collected without searching its children.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private CalendarDayView cell(long time) {
        for (CalendarDayView c : find(r.findViewById(R.id.calendar_view), CalendarDayView.class, new ArrayList<CalendarDayView>())) {
            // A time belongs to GMT epoch day time / DAY, the same index a CalendarDay carries.
            if (c.getData().dayIndex == time / DAY) {
                return c;
            }
        }
        throw new AssertionError("no cell");
    }

    @Test
    public void tabShowsMonthRecordsAndTappedDay() {
        Context c = RuntimeEnvironment.getApplication();
        // Today's GMT day start, which also keys the tab's records.
        long today = DateUtil.getDayStartTime(System.currentTimeMillis());
        CalendarDay d = new CalendarDay(today);
        // the tapped day is another day of this month's grid: yesterday, or tomorrow on the 1st
        long earlier = d.day > 1 ? today - DAY : today + DAY;
        // 125000 ms is shown as 02:05 for today.
        WorkoutDao.insert(c, new WorkoutRecord(today + 60000, 125000, 0, 0, 0, 3, 5));
        // The earlier day holds two records of 60 s and 30 s, shown as 01:30 once that day is
        // tapped.
        WorkoutDao.insert(c, new WorkoutRecord(earlier + 60000, 60000, 1, 0, 0, 0, 0));
        WorkoutDao.insert(c, new WorkoutRecord(earlier + 120000, 30000, 0, 0, 0, 3, 5));
        WeightDao.saveRecord(c, earlier, 70.5, 0);
        open();
        // Calendar → Exercises → Home → Calendar → Home: the pages stay, today's figures show again
        tab(1);
        tab(0);
        tab(2);
        // The header shows the year, the short month name and a trailing space.
        assertEquals(d.year + " " + months[d.month] + " ", text(r, R.id.calendar_top_month));
        assertEquals("02:05", text(r, R.id.tv_duration));
        tab(0);
        tab(2);
        assertEquals(1, cell(today).getData().workouts.size());
        assertEquals(2, cell(earlier).getData().workouts.size());
        ViewGroup bars = r.findViewById(R.id.ly_progress);
        // Seven bars, one per day of a week. Today's record makes the first bar non-empty.
        assertEquals(7, bars.getChildCount());
        assertTrue(((ProgressBar) bars.getChildAt(0).findViewById(R.id.progress)).getProgress() > 0);
        List<ImageView> dots = find(r.findViewById(R.id.ly_last_30_days), ImageView.class, new ArrayList<ImageView>());
        // The dots run from today backwards. The second dot is green only when the earlier day is
        // yesterday rather than tomorrow.
        int[] want = {R.drawable.ic_big_green_point, earlier < today ? R.drawable.ic_big_green_point
                : R.drawable.ic_big_white_point, R.drawable.ic_big_white_point};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i], shadowOf(dots.get(i).getDrawable()).getCreatedFromResId());
        }
        cell(earlier).performClick();
        idle();
        assertEquals("01:30", text(r, R.id.tv_duration));
        assertEquals("70.5 kg", text(r, R.id.tv_weight));
        ViewGroup rows = r.findViewById(R.id.detail_list);
        assertEquals(2, rows.getChildCount());
        // The first detail row is the earlier day's first record, with 0 of 0 exercises, shown as
        // " -- " and 100%.
        assertEquals(" -- 100%", text(rows.getChildAt(0), R.id.procent));
        // The second row, the 3-of-5 record, draws its exercises as dots.
        assertEquals(1, find(rows.getChildAt(1), ExerciseDotsView.class, new ArrayList<>()).size());
    }

    // A calendar page removed by a transaction lets go of its view without a crash.
    @Test
    public void removedPageDestroysItsView() {
        FragmentManager fm = startApp().getSupportFragmentManager();
        // Index 2 among the fragments is the calendar page.
        Fragment page = fm.getFragments().get(2);
        fm.beginTransaction().remove(page).commitNow();
        assertNull(page.getView());
    }

    @Test
    public void monthPickerMovesGridWithLeapFebruary() {
        open();
        // Pairs of {year, expected grid rows}. With Sunday-first weeks, February 2015 fills
        // exactly 4 rows, while the leap day of 2004 adds a 5th.
        for (int[] p : new int[][]{{2004, 5}, {2015, 4}}) {
            r.findViewById(R.id.calendar_top_month).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
            // The first picker is the zero-based month, so 1 is February. The second is the year.
            pickers.get(0).setValue(1);
            pickers.get(1).setValue(p[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(p[0] + " " + months[1] + " ", text(r, R.id.calendar_top_month));
            assertEquals(p[1], ((ViewGroup) r.findViewById(R.id.calendar_view)).getChildCount());
        }
    }

    @Test
    public void calendarDayIsGmtAroundMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // At GMT+14 the local date is already the next day for most of each GMT day, so a
        // local-zone calendar would disagree.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        try {
            // GMT midnight starting 29 February 2004, epoch day 12477, since 1078012800000 /
            // 86400000 = 12477.
            long feb29 = 1078012800000L;
            CalendarDay b = new CalendarDay(feb29 - 1), at = new CalendarDay(feb29), end = new CalendarDay(feb29 + DAY - 1);
            // Months are zero-based (1 is February). One millisecond before midnight is still the
            // 28th, day 12476, and the day's last millisecond is still the 29th.
            assertArrayEquals(new int[]{2004, 1, 28, 12476, 29, 12477, 29, 12477},
                    new int[]{b.year, b.month, b.day, b.dayIndex, at.day, at.dayIndex, end.day, end.dayIndex});
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
