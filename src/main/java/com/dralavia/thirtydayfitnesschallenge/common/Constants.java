package com.dralavia.thirtydayfitnesschallenge.common;

import com.dralavia.thirtydayfitnesschallengepro.R;

public class Constants {
    /**
     * Star icons by the highest completed level pair: beginner, intermediate, advanced.
     */
    public static final int[] STAR_ICONS = {
            R.drawable.home_ic_star_bronze,
            R.drawable.home_ic_star_silver,
            R.drawable.home_ic_star_gold
    };
}
