package com.cylalor.thirtydaylib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The current selection (category, level, day) and its progress, kept in PrefUtil's file, plus
 * small view and asset helpers.
 */
public class AppUtils {
    private static final String KEY_CATEGORY_POS = "tag_category_pos";
    private static final String KEY_LEVEL_POS = "tag_level_pos";
    private static final String KEY_DAY_POS = "tag_day_pos";

    /**
     * Days in the current level's file.
     */
    public static int getTotalDays(Context context) {
        ThirtyDayManager manager = ThirtyDayManager.getInstance(context);
        return manager.loadLevels(manager.levelFilePaths[getCategoryPosition(context)][getLevelPosition(context)]).size();
    }

    public static String getProgressKey(Context context) {
        return getProgressKey(getCategoryPosition(context), getLevelPosition(context));
    }

    /**
     * Key of the number of finished days of a category's level.
     */
    public static String getProgressKey(int category, int level) {
        return "progress_" + category + "_" + level;
    }

    /**
     * Key of the last finished day index (0-based) of a category's level.
     */
    public static String getDayKey(int category, int level) {
        return "day_" + category + "_" + level;
    }

    /**
     * Records the current day as the level's last finished day and raises the level's progress
     * to at least the days up to it.
     */
    public static void finishCurrentDay(Context context) {
        int category = getCategoryPosition(context);
        int level = getLevelPosition(context);
        int day = PrefUtil.getInt(context, KEY_DAY_POS, 0);
        PrefUtil.putInt(context, getDayKey(category, level), day);
        String progressKey = getProgressKey(category, level);
        int progress = PrefUtil.getInt(context, progressKey, -1);
        PrefUtil.putInt(context, progressKey, Math.max(progress, day + 1));
    }

    public static int getCategoryPosition(Context context) {
        return PrefUtil.getInt(context, KEY_CATEGORY_POS, 0);
    }

    public static int getLevelPosition(Context context) {
        return PrefUtil.getInt(context, KEY_LEVEL_POS, 0);
    }

    public static int getCurrentCategory(Context context) {
        return getCategoryPosition(context);
    }

    public static int getCurrentLevel(Context context) {
        return getLevelPosition(context);
    }

    /**
     * Title of a 0-based day index: 0 gives "Day 1".
     */
    public static String getDayTitle(Context context, int dayIndex) {
        return getDayText(context, dayIndex + 1);
    }

    public static String getDayText(Context context, int dayNumber) {
        return context.getString(R.string.td_day, dayNumber);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Makes sure the catalogue is built.
     */
    public static void init(Context context) {
        ThirtyDayManager.getInstance(context);
    }

    public static void openVideo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts another app's screen: from a context that is no activity in a new task; a missing
     * app is only logged.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame names of an action's imagePath, e.g. "a0_1,a0_2".
     */
    public static String[] splitImages(String images) {
        if (TextUtils.isEmpty(images)) {
            return new String[0];
        }
        return images.split(",");
    }

    /**
     * Asset paths of frame names: "a0_1" gives "td_actions/a0_1.png".
     */
    public static ArrayList<String> getImagePaths(Context context, String[] names) {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add("td_actions/" + name.trim() + ".png");
        }
        return paths;
    }

    /**
     * Decodes an asset picture; null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
