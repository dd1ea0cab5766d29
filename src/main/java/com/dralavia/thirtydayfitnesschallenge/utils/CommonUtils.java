/*
 * Connects home-screen code to the library. refreshData rebuilds every category's completion
 * flags, progress and stars from the per-level finished-day counts stored through PrefUtil, keyed
 * by category and level index. The other methods read remembered category and level positions or
 * forward to AppUtils. refreshData must run again after any progress is saved, or the home keeps
 * showing the old values.
 */
package com.dralavia.thirtydayfitnesschallenge.utils;

import android.content.Context;
import android.widget.TextView;

import com.dralavia.thirtydayfitnesschallenge.common.Constants;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.model.Category;
import com.cylalor.thirtydaylib.model.Level;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.PrefUtil;

/**
 * Home helpers. Positions, keys and text setting come from the library's AppUtils.
 */
public class CommonUtils {
    /**
     * Days in every level file.
     */
    public static final int TOTAL_DAYS = 30;

    /**
     * Recomputes each category's levels' completed flags, its progress (finished days of its most
     * advanced started level, in percent of the 30 days), its star count (completed levels) and
     * its star type (the highest completed level pair).
     */
    public static void refreshData(Context context) {
        for (Category category : ThirtyDayManager.getInstance(context).categories) {
            int starCount = 0;
            int highestCompleted = -1;
            int finishedDays = 0;
            for (int j = 0; j < category.levels.size(); j++) {
                Level level = category.levels.get(j);
                // -1 means nothing is stored for this level; a value of 30 or more marks it
                // completed.
                int finished = PrefUtil.getInt(context, AppUtils.getProgressKey(category.index, j), -1);
                level.completed = finished >= TOTAL_DAYS;
                if (level.completed) {
                    starCount++;
                    highestCompleted = j;
                }
                if (finished > 0) {
                    // Later levels overwrite earlier ones, so progress comes from the last level
                    // with any finished days. For example, level 0 at 30 and level 1 at 12 gives
                    // 12 * 100 / 30 = 40.
                    finishedDays = Math.min(finished, TOTAL_DAYS);
                }
            }
            category.progress = finishedDays * 100 / TOTAL_DAYS;
            category.starCount = starCount;
            // With no completed level the star type is 0, the same as a completed first pair;
            // starCount 0 tells the two apart.
            if (highestCompleted < 0) {
                category.starType = 0;
            } else {
                // Levels pair up into star types: completed index 0 or 1 gives 0, 2 or 3 gives 1
                // and 4 gives 2, capped at the last entry of Constants.STAR_ICONS.
                category.starType = Math.min(highestCompleted / 2, Constants.STAR_ICONS.length - 1);
            }
        }
    }

    public static int getCategoryIndex(Context context) {
        return AppUtils.getCategoryPosition(context);
    }

    public static int getLevelIndex(Context context) {
        return AppUtils.getLevelPosition(context);
    }

    public static int getLastCategoryIndex(Context context) {
        // Returns -1 when nothing was stored; the same holds for the level position below.
        return PrefUtil.getInt(context, "tag_category_last_pos", -1);
    }

    public static int getLastLevelIndex(Context context) {
        return PrefUtil.getInt(context, "tag_level_last_pos", -1);
    }

    public static String getLastProgressKey(Context context) {
        // Built from the two stored positions, which are -1 when unset; that -1 passes to AppUtils
        // unchanged.
        return AppUtils.getProgressKey(getLastCategoryIndex(context), getLastLevelIndex(context));
    }

    public static void setText(TextView textView, String text) {
        AppUtils.setText(textView, text);
    }
}
