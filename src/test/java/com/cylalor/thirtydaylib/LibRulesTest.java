/*
 * Robolectric tests of library rules that the app relies on. Times map to GMT day keys regardless
 * of the default zone, and records are grouped by day within a range. Finishing an earlier day
 * never lowers saved progress. Weight converts between kg and pounds and formats decimals. The
 * regex-based action-id scan agrees with a full parse of every level file.
 */
package com.cylalor.thirtydaylib;

import android.app.Application;

import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.*;
import com.cylalor.thirtydaylib.utils.*;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static org.junit.Assert.*;

public class LibRulesTest extends AppCase {
    /**
     * MID is the GMT midnight that starts epoch day 19000.
     */
    private static final long DAY = 86400000L, MID = 19000 * DAY;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gmtMidnightsKeyRecordsInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        // At GMT+9, local midnight is 9 hours before GMT midnight, so a local-zone day start would
        // give a different value from MID.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        try {
            // MID + DAY - 1 is the last millisecond of day 19000, so its day start is MID.
            assertEquals(MID, DateUtil.getDayStartTime(MID + DAY - 1));
            assertEquals(MID, DateUtil.getDayStart(MID + DAY - 1));
            assertEquals(MID - DAY, DateUtil.getDayStart(MID - 1));
            // These fall on days 18998, 19000, 18999, 19000 and 19001, in that order.
            for (long t : new long[] {MID - DAY - 1, MID + DAY - 1, MID - 1, MID, MID + DAY}) {
                WorkoutDao.insert(app, new WorkoutRecord(t, 1, 0, 0, 0, 1, 1));
            }
            // Only days 18999 and 19000 come back, so records at MID - DAY - 1 and exactly MID +
            // DAY lie outside the queried range. Keys are epoch days, and each day's records are
            // ordered by start time.
            HashMap<Integer, ArrayList<WorkoutRecord>> map = WorkoutDao.getRecordsBetween(app, MID - DAY, MID + DAY);
            assertEquals(2, map.size());
            assertEquals(MID - 1, map.get(18999).get(0).getStartTime());
            assertEquals(MID, map.get(19000).get(0).getStartTime());
            assertEquals(MID + DAY - 1, map.get(19000).get(1).getStartTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void redoingAnEarlierDayKeepsProgress() {
        // Category 2 and level 3 select the keys day_2_3 and progress_2_3.
        PrefUtil.putInt(app, "tag_category_pos", 2);
        PrefUtil.putInt(app, "tag_level_pos", 3);
        // Each step is {day position, expected progress}. Finishing day 5 sets progress to 6,
        // redoing day 2 leaves it at 6, and finishing day 29 gives 30.
        for (int[] step : new int[][] {{5, 6}, {2, 6}, {29, 30}}) {
            PrefUtil.putInt(app, "tag_day_pos", step[0]);
            AppUtils.finishCurrentDay(app);
            assertEquals(step[0], PrefUtil.getInt(app, "day_2_3", -1));
            assertEquals(step[1], PrefUtil.getInt(app, "progress_2_3", -1));
        }
    }

    @Test
    public void weightUnitsAndDecimals() {
        // Unit 0 is pounds: 100 kg is 220.46226218 lb. Unit 1 returns the kg value unchanged.
        assertEquals(220.46226218, NumberUtil.convertWeight(100, 0), 1e-6);
        assertEquals(100, NumberUtil.convertWeight(100, 1), 0);
        assertEquals(70, NumberUtil.convertWeightToKg(NumberUtil.convertWeight(70, 0), 0), 1e-9);
        // Rounds to the given number of places and drops trailing zeros: 60.456 → 60.46, 60.5
        // stays 60.5, 60.0 → 60. It also rounds 1.005 up to 1.01, although the double nearest
        // 1.005 is slightly below it.
        assertEquals("60.46 60.5 60 1.01", NumberUtil.formatDecimal(2, 60.456) + " " + NumberUtil.formatDecimal(2, 60.5)
                + " " + NumberUtil.formatDecimal(1, 60.0) + " " + NumberUtil.formatDecimal(2, 1.005));
    }

    @Test
    public void actionIdsByRegexMatchTheParsedLevelFiles() {
        ThirtyDayManager m = ThirtyDayManager.getInstance(app);
        for (String[] row : m.levelFilePaths) {
            for (String file : row) {
                Set<Integer> ids = new HashSet<>();
                for (LevelInfo day : m.loadLevels(file)) {
                    for (ActionItem item : day.actionList) {
                        ids.add(item.actionId);
                    }
                }
                String text = CommonUtils.readAsset(app, file);
                // The piece counts match only if every "actionId" key in the file is written as
                // {"actionId":digits, which is the shape the regex scan expects.
                assertEquals(file, text.split("\"actionId\"").length, text.split("\\{\"actionId\":\\d+,").length);
                // The ids found by the full parse must equal the keys found by the regex scan.
                assertEquals(file, ids, m.loadActionIds(file).keySet());
            }
        }
    }
}
