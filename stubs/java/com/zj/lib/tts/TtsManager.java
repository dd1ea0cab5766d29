package com.zj.lib.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Stand-in for the outside TTS helper library's TtsManager: starts Android's TextToSpeech engine
 * on the application context and reports ready once the engine's init listener got SUCCESS.
 */
public class TtsManager {
    private static TtsManager instance;

    private TextToSpeech textToSpeech;
    private boolean ready;

    public static synchronized TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    /** Starts the engine once; later calls do nothing. */
    public void init(Context context) {
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }
}
