package com.cylalor.thirtydaylib.utils;

import android.content.Context;

import com.zj.lib.tts.TtsHelper;

/**
 * The voice switch is TtsHelper's mute switch; music is a plain preference.
 */
public class SettingsHelper {

    public static boolean isVoiceOn(Context context) {
        return !TtsHelper.getInstance().isMuted(context);
    }

    public static boolean isMusicOn(Context context) {
        return PrefUtil.getBoolean(context, "music_on", false);
    }

    public static void setMusicOn(Context context, boolean on) {
        PrefUtil.putBoolean(context, "music_on", on);
    }
}
