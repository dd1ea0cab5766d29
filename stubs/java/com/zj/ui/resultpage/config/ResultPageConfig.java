package com.zj.ui.resultpage.config;

/**
 * Stand-in for the outside result page library's ResultPageConfig: its debug switch, which makes
 * BaseResultFragment log the calories it computes.
 */
public class ResultPageConfig {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        ResultPageConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
