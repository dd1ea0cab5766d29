/*
 * Drives the real UI under Robolectric from app start through category, level, day list and day
 * intro into a workout, advancing the main looper to let the timers run. Shared helpers find list
 * rows, read texts, look up action names by id and pass time. The tests check the spoken exercise
 * names and the voice switch, the intro list, the handling of a rest day, and the stored record,
 * progress and result page after a workout.
 */
package com.cylalor.thirtydaylib.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkoutFlowTest extends AppCase {

    /** From the app's start: the body category, its first level, then the given day's intro. */
    static ActionIntroActivity intro(int day) {
        // Every call starts the app again, so each path begins from the home list.
        Activity index = startApp();
        // Row 1 of the home list opens the category the workout record later stores as type 0.
        row(index, com.dralavia.thirtydayfitnesschallengepro.R.id.listview, 1).performClick();
        Activity level = follow(index, LevelActivity.class);
        row(level, R.id.ly_levels, 0).performClick();
        Activity days = follow(level, DayActivity.class);
        // The day argument is the zero-based position in the day list.
        row(days, R.id.ly_days, day).performClick();
        return follow(days, ActionIntroActivity.class);
    }

    /** Day 1 of body beginner 1 to its end: a counted exercise, then timed ones of 11 s and 72 s. */
    public static DoActionsActivity workout() {
        ActionIntroActivity intro = intro(0);
        intro.findViewById(R.id.btn_start).performClick();
        DoActionsActivity doing = follow(intro, DoActionsActivity.class);
        View screen = doing.getWindow().getDecorView();
        assertEquals(name(33), text(screen, R.id.tv_action_name));
        // The first exercise is counted, so it only ends by pressing next. The 1 s pass lets the
        // timed one start.
        doing.findViewById(R.id.btn_next_action).performClick();
        pass(1);
        // The intro lists 11 s for this exercise, so after 1 s the screen shows 10 s.
        assertEquals(name(3) + "10 s", text(screen, R.id.tv_action_name) + text(screen, R.id.tv_action_time));
        pass(11);
        assertEquals(name(15), text(screen, R.id.tv_action_name));
        // 80 s covers the 72 s exercise with time to spare, leaving the workout finished.
        pass(80);
        return doing;
    }

    static View row(Activity activity, int list, int position) {
        // getChildAt counts laid-out children, so a position refers to a visible row of the list.
        return ((ViewGroup) activity.findViewById(list)).getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String name(int id) {
        // The action id is used directly as the index into the name array.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.td_action_name)[id];
    }

    static void pass(int seconds) {
        // Idling the main looper for the given time runs every callback scheduled within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Each exercise is spoken by name as it shows; with the voice off the next workout speaks nothing. */
    @Test
    public void workoutSpeaksExerciseNamesUnlessVoiceIsOff() {
        intro(0);
        ttsReady();
        DoActionsActivity doing = workout();
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // Exactly one utterance per exercise, in the order they were shown.
        assertEquals(Arrays.asList(name(33), name(3), name(15)), spoken);
        ThirtyDayManager.getInstance(doing).setVoiceOn(false);
        workout();
        // An unchanged list means nothing more was spoken during the second workout.
        assertEquals(spoken, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    /** The intro lists names with "N s" for timed ones; Start opens the workout. */
    @Test
    public void dayIntroListsExercisesAndStarts() {
        ActionIntroActivity intro = intro(0);
        View first = row(intro, R.id.ly_actionlist, 0);
        View timed = row(intro, R.id.ly_actionlist, 1);
        // A counted exercise shows only its count, while a timed one shows "N s".
        assertEquals(name(33) + "165", text(first, R.id.tv_action_name) + text(first, R.id.tv_action_num));
        assertEquals(name(3) + "11 s", text(timed, R.id.tv_action_name) + text(timed, R.id.tv_action_num));
        intro.findViewById(R.id.btn_start).performClick();
        follow(intro, DoActionsActivity.class);
    }

    /** A rest day is finished on opening; Start goes back to the days, marked done. */
    @Test
    public void restDayIsRecordedAsFinished() {
        ActionIntroActivity intro = intro(3);
        // Opening the rest day (position 3) already sets progress to 4 and the last category
        // position to 0.
        assertEquals(4, PrefUtil.getInt(intro, "progress_0_0", -1));
        assertEquals(0, PrefUtil.getInt(intro, "tag_category_last_pos", -1));
        intro.findViewById(R.id.btn_start).performClick();
        Activity days = follow(intro, DayActivity.class);
        // The rest day's done mark is visible in the refreshed day list.
        assertEquals(View.VISIBLE, row(days, R.id.ly_days, 3).findViewById(R.id.tv_day_done).getVisibility());
    }

    /** A finished workout is stored, advances the level and shows its calories. */
    @Test
    public void workoutIsStoredAndShowsResultPage() {
        DoActionsActivity doing = workout();
        WorkoutRecord record = (WorkoutRecord) WorkoutDao.getCurrentDay(doing);
        // Type, level and day are all 0, with 3 of 3 exercises finished.
        assertEquals("0 0 0 3 3", record.getType() + " " + record.getLevel() + " " + record.getDay() + " "
                + record.getFinishedCount() + " " + record.getTotalCount());
        assertEquals(1, PrefUtil.getInt(doing, "progress_0_0", -1));
        assertTrue(PrefUtil.getBoolean(doing, "has_do_exercise", false));
        long seconds = record.getDuration() / 1000;
        // The lower bound is the 11 + 72 timed seconds, and the upper bound stays below the 1 + 11
        // + 80 = 92 s of looper time passed.
        assertTrue(seconds >= 83 && seconds < 92);
        View page = doing.getWindow().getDecorView();
        // Calories are 8 × 60 × seconds / 3600, shown with one decimal. For example, 90 s gives
        // 12.0.
        assertEquals(doing.getString(R.string.calorie) + String.format(Locale.ENGLISH, "%.1f", 8 * 60 * seconds / 3600.0),
                text(page, R.id.tv_result_title) + text(page, R.id.rp_tv_calories));
    }
}
