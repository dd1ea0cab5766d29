package com.zj.lib.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Stand-in for the outside TTS helper library's TtsManager: starts Android's TextToSpeech engine
 * on the application context, reports ready once the engine's init listener got SUCCESS, and
 * then speaks through it while not muted.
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

    /** Speaks the text once the engine is ready, unless the voice is muted (TtsHelper). */
    public void speak(Context context, String text) {
        if (ready && !TtsHelper.getInstance().isMuted(context)) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }
}
