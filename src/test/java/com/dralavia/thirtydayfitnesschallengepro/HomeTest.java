/*
 * Checks the main screen: its tabs and menu, and the list with the weight card followed by the
 * category cards. It also checks how the cards change after a workout, a change of unit or weight,
 * or set preference values. open starts the app fresh for each test. rows and card flatten the
 * visible views into text through texts, and resume pauses and resumes home so it reads its state
 * again. restDay walks from the home list to a day's intro and is reused to place the app on the
 * second category, second level and fourth day.
 */
package com.dralavia.thirtydayfitnesschallengepro;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.activity.ActionIntroActivity;
import com.cylalor.thirtydaylib.activity.DayActivity;
import com.cylalor.thirtydaylib.activity.DoActionsActivity;
import com.cylalor.thirtydaylib.activity.LevelActivity;
import com.cylalor.thirtydaylib.activity.WorkoutFlowTest;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.views.RoundProgressBar;
import com.dralavia.thirtydayfitnesschallengepro.activity.SettingReminder;
import com.dralavia.thirtydayfitnesschallengepro.activity.UnitActivity;
import com.dralavia.thirtydayfitnesschallengepro.activity.WeightActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppCase {
    /**
     * The end of what rows() gives when Abs is moved to the top, closing bracket included.
     */
    private static final String OTHERS = "Body, Butt, Arm, Leg]";
    private IndexActivity home;

    @Before
    public void open() {
        home = startApp();
    }

    // Start: three tabs, weight card then the five categories in order, menu → Units and Reminders.
    @Test
    public void start() {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home Exercises Calendar", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        // The weight card comes first, then every category name from the resource, in order.
        assertEquals("[Weight Enter your weight, " + String.join(", ",
                home.getResources().getStringArray(R.array.td_category_name)) + "]", rows());
        shadowOf(home).clickMenuItem(R.id.menu_units);
        follow(home, UnitActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_reminders);
        follow(home, SettingReminder.class);
    }

    // Home: category → its levels → days → day intro; weight card → WeightActivity.
    @Test
    public void home() {
        // Home row 2, level row 1 and day row 3 lead to the intro titled Day 4.
        assertEquals("Day 4", ((TextView) restDay().findViewById(R.id.tv_title)).getText().toString());
        click(home, R.id.listview, 0);
        follow(home, WeightActivity.class);
    }

    // After a finished day: that category first with level, day and ring; the weight in lbs.
    @Test
    public void afterWorkout() {
        restDay();
        ttsReady();
        // Weight unit 0 shows pounds, so the 70 kg saved next reads 154.32 lbs.
        UnitUtil.setWeightUnit(home, 0);
        WeightDao.saveRecord(home, System.currentTimeMillis(), 70, 0);
        resume();
        // The category opened in restDay moves to the top with its ring, level and day.
        assertEquals("[Weight 154.32 lbs, 13% Abs Beginner 2 - Day 4, " + OTHERS, rows());
    }

    // The last-workout card: hidden before any workout, then (on the first page too) the last finished category, level, day and ring.
    @Test
    public void lastWorkoutCard() {
        // Hidden views add nothing, so a card that is not shown gives the empty string.
        assertEquals("", card());
        DoActionsActivity doing = WorkoutFlowTest.workout();
        // Next on the result page starts the main screen; resume refreshes the existing home
        // first, and the newly followed home must show the same card.
        doing.findViewById(R.id.btn_next).performClick();
        resume();
        assertEquals("3% Continue your last workout Body Beginner 1 - Day 1 ", card());
        home = follow(doing, IndexActivity.class);
        assertEquals("3% Continue your last workout Body Beginner 1 - Day 1 ", card());
        // Opening the Abs day intro through restDay changes the card to that category, level and
        // day.
        restDay();
        resume();
        assertEquals("13% Continue your last workout Abs Beginner 2 - Day 4 ", card());
    }

    private String card() {
        StringBuilder out = new StringBuilder();
        texts(home.findViewById(R.id.ly_last), out);
        return out.toString();
    }

    // Rules: a last category without a level keeps the order; a finished level reads complete.
    @Test
    public void rules() {
        ttsReady();
        PrefUtil.putInt(home, "tag_category_last_pos", 1);
        resume();
        // With only the last-category key set, the list stays in resource order.
        assertEquals("[Weight Enter your weight, Body, Abs, Butt, Arm, Leg]", rows());
        PrefUtil.putInt(home, "tag_level_last_pos", 1);
        PrefUtil.putInt(home, "tag_category_pos", 1);
        PrefUtil.putInt(home, "tag_level_pos", 1);
        // Day 29 with progress 30 for category 1, level 1 gives a full ring and the word Complete.
        PrefUtil.putInt(home, "day_1_1", 29);
        PrefUtil.putInt(home, "progress_1_1", 30);
        ThirtyDayManager.markReady();
        resume();
        assertEquals("[Weight Enter your weight, 100% Abs Beginner 2 Complete, " + OTHERS, rows());
    }

    private Activity restDay() {
        click(home, R.id.listview, 2);
        Activity levels = follow(home, LevelActivity.class);
        // Row 2 of the home list is category index 1, because row 0 is the weight card.
        assertEquals(1, levels.getIntent().getIntExtra(LevelActivity.EXTRA_CATEGORY_INDEX, -1));
        click(levels, R.id.ly_levels, 1);
        Activity days = follow(levels, DayActivity.class);
        click(days, R.id.ly_days, 3);
        return follow(days, ActionIntroActivity.class);
    }

    private void resume() {
        // Pausing and then resuming through the instrumentation runs both lifecycle callbacks, and
        // idle lets the list refresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
    }

    /**
     * Clicks a child by index, so the row must already be laid out.
     */
    private static void click(Activity activity, int list, int row) {
        ((ViewGroup) activity.findViewById(list)).getChildAt(row).performClick();
    }

    private String rows() {
        ViewGroup list = home.findViewById(R.id.listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "[" : ", ");
            texts(list.getChildAt(i), out);
            // Each row's flattened text ends with a space, which is trimmed before the next
            // separator; for example, two rows give "[Weight Enter your weight, Body]".
            out.setLength(out.length() - 1);
        }
        return out + "]";
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A ring adds its progress followed by "% ", a TextView adds its text and a space, a group
        // recurses into its children in order, and any other view adds nothing.
        if (view instanceof RoundProgressBar) {
            out.append(((RoundProgressBar) view).getProgress()).append("% ");
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
