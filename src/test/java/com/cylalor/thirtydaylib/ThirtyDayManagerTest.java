/*
 * A single test makes the manager calls the app makes, in order. It loads, clears and reloads the
 * categories and actions, then parses a level file. It then checks the speech texts, the share
 * text before and after progress, the voice and music switches, and finally the current day and
 * day lists built from stored workout records.
 */
package com.cylalor.thirtydaylib;

import android.app.Application;
import android.content.Intent;

import com.cylalor.thirtydaylib.content.SpeechTextManager;
import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.*;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ThirtyDayManagerTest extends AppCase {

    @Test
    public void libraryCallsAsTheAppMakesThem() {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        ThirtyDayManager m = ThirtyDayManager.getInstance(app);
        // The second pass checks that clear followed by loadCategories restores the same data.
        for (int k = 0; k < 2; k++) {
            Category abs = m.categories.get(1);
            Level l = abs.levels.get(3);
            Action a = m.getActionMap().get(3);
            // Expected: 5 categories; category 1 is "Abs" with 6 levels; level 3's names; 86
            // actions; action 3 is "Plank", timed in seconds, with two images.
            assertEquals("5 Abs 6 Intermediate 2/Intermediate 2/Intermediate/Intermediate plan 86 Plank s a3_1,a3_2",
                    m.categories.size() + " " + abs.name + " " + abs.levels.size() + " " + l.name + "/" + l.title + "/"
                    + l.shortName + "/" + l.shortPlanName + " " + m.actionMap.size() + " " + a.name + " " + a.unit + " " + a.images);
            m.clear();
            assertTrue(m.categories.isEmpty() && m.actionMap.isEmpty());
            m.loadCategories();
        }
        // The first level file has 30 days. Day index 3 is a rest day with no actions, and day 1
        // starts with action 33 done 165 times.
        ArrayList<LevelInfo> days = m.loadLevels(m.levelFilePaths[0][0]);
        ExerciseInfo rest = days.get(3), first = days.get(0);
        ExerciseAction e = first.actionList.get(0);
        assertEquals("30 true 33/165", days.size() + " " + rest.actionList.isEmpty() + " " + e.actionId + "/" + e.time);
        // Ids 33, 3 and 15 are the three exercises of that first day.
        assertTrue(m.loadActionIds(m.levelFilePaths[0][0]).keySet().containsAll(Arrays.asList(33, 3, 15)));

        HashSet<String> plain = new HashSet<>(m.getSpeechTexts(false));
        // The speech texts form the same set whichever flag is passed.
        assertEquals(plain, new HashSet<>(m.getSpeechTexts(true)));
        for (Map.Entry<String, String> pair : SpeechTextManager.translations.entrySet()) {
            // Every translation maps a text to itself, ignoring case.
            assertTrue(pair.getKey().equalsIgnoreCase(pair.getValue()));
        }

        // Day position 6 is shown as "Day 7". The first share, made before any progress, says
        // "starting". After progress_0_0 is set to 7, the same day counts as done and the share
        // uses the percent passed in.
        PrefUtil.putInt(app, "tag_day_pos", 6);
        for (String text : new String[] {"I am starting Day 7 of my 30 day fitness challenge!",
                "Day 7 of my 30 day fitness challenge done, 23% of the plan complete!"}) {
            m.shareProgress(app, "23%");
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
            PrefUtil.putInt(app, "progress_0_0", 7);
        }

        // Setting each value twice checks both that a repeated set keeps it and that it can switch
        // in either direction.
        for (boolean on : new boolean[] {false, false, true, true}) {
            m.setVoiceOn(on);
            m.setMusicOn(on);
            assertEquals(on, m.isVoiceOn());
            assertEquals(on, m.isMusicOn());
        }

        // With no stored records there is no current day.
        assertNull(m.getCurrentDay());
        // Constructor order as the assertions read it: start, duration, type, level, day,
        // finished, total.
        WorkoutDao.insert(app, new WorkoutRecord(2000, 60000, 1, 2, 4, 3, 3));
        WorkoutDao.insert(app, new WorkoutRecord(5000, 30000, 3, 0, 9, 1, 4));
        WorkoutDao.insert(app, new WorkoutRecord(1000, 9000, 2, 1, 0, 5, 5));
        // The current day is the record with the latest start, 5000, which has type 3 and 1 of 4
        // done.
        Day d = m.getCurrentDay();
        // Only the records with all exercises done (3/3 and 5/5) are in the done list. It starts
        // with the one at 2000, so the newest comes first.
        List<Day> done = m.getDayList(true);
        assertEquals("3 30000 1 4 3 2 2000", d.getType() + " " + d.getDuration() + " " + d.getFinishedCount() + " "
                + d.getTotalCount() + " " + m.getDayList(false).size() + " " + done.size() + " " + ((WorkoutRecord) done.get(0)).getStartTime());
    }
}
