/*
 * Checks the weight store: one row per GMT day keyed by its start, the empty results, a zero
 * weight that leaves the stored weight unchanged and calories that add up within a day.
 */
package com.dralavia.thirtydayfitnesschallenge.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.thirtydayfitnesschallengepro.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dralavia.thirtydayfitnesschallenge.db.WeightDao.*;
import static org.junit.Assert.assertEquals;

public class WeightDaoTest extends AppCase {

    // One row per GMT day: 0 keeps the weight, calories add up; -1 and empty results for none.
    @Test
    public void storesOneRowPerDay() {
        Context c = RuntimeEnvironment.getApplication();
        long day = 20000 * 86400000L;
        // An empty store reports -1 as the latest weight.
        assertEquals(-1, getLatestWeight(c), 0);
        saveRecord(c, day + 3600000, 0, 40);
        assertEquals(-1, getWeight(c, day), 0);
        // A row holding only calories is not listed by getAll.
        assertEquals(0, getAll(c).size());
        saveRecord(c, day + 7200000, 60, 50);
        // day - 1 is the last millisecond of the previous GMT day, so it gets its own row.
        saveRecord(c, day - 1, 65, 0);
        // The last millisecond of the same day: weight 0 keeps 60, and calories become 40 + 50 +
        // 10 = 100.
        saveRecord(c, day + 86399999, 0, 10);
        assertEquals(60, getWeight(c, day + 1), 0);
        // Keys are GMT day starts in ascending order.
        assertEquals("{" + (day - 86400000) + "=65.0, " + day + "=60.0}", getAll(c).toString());
        assertEquals(60, getLatestWeight(c), 0);
        // Reads the summed calories straight from the table, since no accessor for them is used
        // here.
        assertEquals(100, DatabaseUtils.longForQuery(SQLiteDatabase.openDatabase(c.getDatabasePath("weight.db").getPath(),
                null, 0), "select calories from weight_record where date=" + day, null));
    }
}
