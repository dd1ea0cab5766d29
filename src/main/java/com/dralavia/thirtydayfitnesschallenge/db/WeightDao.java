package com.dralavia.thirtydayfitnesschallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.thirtydaylib.utils.DateUtil;

import java.util.LinkedHashMap;

/**
 * Weight store: one row per GMT day with the day's weight in kg (-1 = none) and its calories.
 */
public class WeightDao {

    private static final String DB_NAME = "weight.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "weight_record";
    private static final String COL_DATE = "date";
    private static final String COL_WEIGHT = "weight";
    private static final String COL_CALORIES = "calories";

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_DATE + " INTEGER NOT NULL UNIQUE, "
                    + COL_WEIGHT + " REAL NOT NULL DEFAULT -1, "
                    + COL_CALORIES + " REAL NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Stores the weight and calories for the GMT day of time. The calories are added to the day's
     * calories; the weight replaces the stored one only when it is positive.
     */
    public static boolean saveRecord(Context context, long time, double weightKg, double calories) {
        long day = DateUtil.getDayStart(time);
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                cursor = db.query(TABLE, new String[]{COL_WEIGHT, COL_CALORIES}, COL_DATE + " = ?",
                        new String[]{String.valueOf(day)}, null, null, null);
                boolean ok;
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    if (weightKg > 0) {
                        values.put(COL_WEIGHT, weightKg);
                    }
                    values.put(COL_CALORIES, cursor.getDouble(1) + calories);
                    ok = db.update(TABLE, values, COL_DATE + " = ?", new String[]{String.valueOf(day)}) > 0;
                } else {
                    ContentValues values = new ContentValues();
                    values.put(COL_DATE, day);
                    values.put(COL_WEIGHT, weightKg > 0 ? weightKg : -1);
                    values.put(COL_CALORIES, calories);
                    ok = db.insert(TABLE, null, values) != -1;
                }
                if (ok) {
                    db.setTransactionSuccessful();
                }
                return ok;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }

    /**
     * The weight in kg stored for the GMT day of time, -1 when there is none.
     */
    public static double getWeight(Context context, long time) {
        return queryWeight(context, COL_DATE + " = ?", String.valueOf(DateUtil.getDayStart(time)), null);
    }

    /**
     * GMT day start → weight in kg for every day with a weight, oldest first.
     */
    public static LinkedHashMap<Long, Double> getAll(Context context) {
        LinkedHashMap<Long, Double> map = new LinkedHashMap<>();
        DbHelper helper = new DbHelper(context);
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{COL_DATE, COL_WEIGHT},
                    COL_WEIGHT + " > ?", new String[]{"0"}, null, null, COL_DATE + " ASC");
            while (cursor.moveToNext()) {
                map.put(cursor.getLong(0), cursor.getDouble(1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        return map;
    }

    /**
     * The weight in kg of the newest day with a weight, -1 when there is none.
     */
    public static double getLatestWeight(Context context) {
        return queryWeight(context, COL_WEIGHT + " > ?", "0", COL_DATE + " DESC");
    }

    /**
     * The weight of the first row that the selection and order give, -1 when there is none.
     */
    private static double queryWeight(Context context, String selection, String arg, String orderBy) {
        DbHelper helper = new DbHelper(context);
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{COL_WEIGHT}, selection,
                    new String[]{arg}, null, null, orderBy, "1");
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }
}
