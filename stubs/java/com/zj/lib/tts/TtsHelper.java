package com.zj.lib.tts;

import android.content.Context;

/**
 * Stand-in for the outside TTS helper library's TtsHelper: only the voice mute switch, kept in
 * the app's one preferences file under "tts_muted".
 */
public class TtsHelper {
    private static final String PREF_FILE = "thirtyday_pref";
    private static final String KEY_MUTED = "tts_muted";

    private static TtsHelper instance;

    public static synchronized TtsHelper getInstance() {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;
    }

    public boolean isMuted(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(KEY_MUTED, false);
    }

    /**
     * Flips the mute switch. The second argument is accepted as the callers pass it and is not
     * used here.
     */
    public void toggleMute(Context context, boolean fromUser) {
        boolean muted = isMuted(context);
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_MUTED, !muted).apply();
    }
}
