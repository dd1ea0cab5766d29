package com.cylalor.thirtydaylib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {
    private static final double LBS_PER_KG = 2.2046226218;

    /**
     * The number shown for a weight in kg: unit 0 is lbs, any other kg.
     */
    public static double convertWeight(double kg, int unit) {
        return unit == 0 ? kg * LBS_PER_KG : kg;
    }

    public static double convertWeightToKg(double value, int unit) {
        return unit == 0 ? value / LBS_PER_KG : value;
    }

    /**
     * Rounds half up to at most digits decimals and drops trailing zeros: 60.456 gives "60.46",
     * 60.50 gives "60.5", 60 gives "60".
     */
    public static String formatDecimal(int digits, double value) {
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP);
        return decimal.stripTrailingZeros().toPlainString();
    }
}
