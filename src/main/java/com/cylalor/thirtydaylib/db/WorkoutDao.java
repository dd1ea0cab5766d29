/*
 * Stores workout records in one SQLite table and reads them back as WorkoutRecord objects,
 * filtered by time range or completion and ordered by start time. Every public method opens its
 * own helper and closes it before returning, so no connection is kept between calls. All reads go
 * through query, whose column order and cursor indexes must follow the argument order of the
 * WorkoutRecord constructor, and the values written by insert mirror it. A record counts as
 * finished when its finished count is at least its total count.
 */
package com.cylalor.thirtydaylib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.thirtydaylib.model.Day;
import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.cylalor.thirtydaylib.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stored workouts, one row per finished or left workout. Days are GMT days: a record's day index
 * is (int) (startTime / 86400000).
 */
public class WorkoutDao {
    private static final String DB_NAME = "td_workout.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "workout";

    /**
     * The order matters: query reads each column by its index here.
     */
    private static final String[] COLUMNS = new String[] {
            "start_time", "duration", "type", "level", "day", "finished_count", "total_count"
    };
    /**
     * A raw SQL condition joined into the selection clauses of getDays and getRecordsOfDay.
     */
    private static final String FINISHED = "finished_count >= total_count";

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The application context is used, so the helper holds no activity.
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "start_time INTEGER NOT NULL, "
                    + "duration INTEGER NOT NULL, "
                    + "type INTEGER NOT NULL, "
                    + "level INTEGER NOT NULL, "
                    + "day INTEGER NOT NULL, "
                    + "finished_count INTEGER NOT NULL, "
                    + "total_count INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public static long insert(Context context, WorkoutRecord record) {
        Helper helper = new Helper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("start_time", record.startTime);
            values.put("duration", record.duration);
            values.put("type", record.type);
            values.put("level", record.level);
            values.put("day", record.day);
            values.put("finished_count", record.finishedCount);
            values.put("total_count", record.totalCount);
            return helper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * The latest workout by start time, or null when none is stored.
     */
    public static Day getCurrentDay(Context context) {
        // Newest first with a limit of "1" returns only the latest row; it is returned as a Day
        // because WorkoutRecord is a Day.
        ArrayList<WorkoutRecord> records = query(context, null, null, "start_time DESC", "1");
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * All workouts, newest first; finishedOnly keeps those whose every exercise was done.
     */
    public static List<Day> getDays(Context context, boolean finishedOnly) {
        // The result is copied into a new list because a list of WorkoutRecord is not a List<Day>
        // under Java generics.
        return new ArrayList<Day>(query(context, finishedOnly ? FINISHED : null, null, "start_time DESC", null));
    }

    /**
     * Workouts started in [start, end), grouped by GMT day index, each day oldest first.
     */
    public static HashMap<Integer, ArrayList<WorkoutRecord>> getRecordsBetween(Context context, long start, long end) {
        HashMap<Integer, ArrayList<WorkoutRecord>> map = new HashMap<>();
        ArrayList<WorkoutRecord> records = query(context, "start_time >= ? AND start_time < ?",
                new String[] { String.valueOf(start), String.valueOf(end) }, "start_time ASC", null);
        for (WorkoutRecord record : records) {
            // For example, a startTime of 90000000 is past one day of 86400000 ms, so its day
            // index is 1; records with the same index share a list, in the ascending order of the
            // query.
            int dayIndex = (int) (record.startTime / DateUtil.DAY_MILLIS);
            ArrayList<WorkoutRecord> list = map.get(dayIndex);
            if (list == null) {
                list = new ArrayList<>();
                map.put(dayIndex, list);
            }
            list.add(record);
        }
        return map;
    }

    /**
     * Workouts of the GMT day holding anyTimeInDay, oldest first.
     */
    public static ArrayList<WorkoutRecord> getRecordsOfDay(Context context, long anyTimeInDay, boolean finishedOnly) {
        // The range runs from the day start, inclusive, to one day later, exclusive.
        long start = DateUtil.getDayStart(anyTimeInDay);
        String selection = "start_time >= ? AND start_time < ?";
        if (finishedOnly) {
            selection += " AND " + FINISHED;
        }
        return query(context, selection, new String[] { String.valueOf(start), String.valueOf(start + DateUtil.DAY_MILLIS) },
                "start_time ASC", null);
    }

    private static ArrayList<WorkoutRecord> query(Context context, String selection, String[] args, String orderBy, String limit) {
        ArrayList<WorkoutRecord> records = new ArrayList<>();
        Helper helper = new Helper(context);
        Cursor cursor = null;
        try {
            // A null selection, args or limit means no filter and no row limit.
            cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                records.add(new WorkoutRecord(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)));
            }
        } finally {
            // The cursor is still null when the query itself threw.
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        return records;
    }
}
