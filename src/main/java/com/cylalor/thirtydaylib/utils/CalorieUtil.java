package com.cylalor.thirtydaylib.utils;

import android.content.Context;

/**
 * Calories of a workout from its MET value: kcal = MET x weight (kg) x hours.
 */
public class CalorieUtil {
    /** Calisthenics, vigorous effort. */
    private static final double MET = 8.0;
    private static final double DEFAULT_WEIGHT_KG = 60;

    /**
     * A weight of 0 or less (never entered) counts as 60 kg. The birth date does not change the
     * result.
     */
    public static double calculate(Context context, long seconds, double weightKg, long birthDate) {
        double weight = weightKg > 0 ? weightKg : DEFAULT_WEIGHT_KG;
        return MET * weight * seconds / 3600.0;
    }
}
