/*
 * Every test class extends this base. Before each test it clears the static instance fields of
 * ThirtyDayManager and TtsManager and sets the manager's loaded, finished and ready flags to
 * false. Navigation goes through startApp, build and follow. build creates an activity from an
 * intent, runs it to the visible state and drains the main looper. follow takes the next started
 * intent from an activity's shadow and builds it. Tests chain these calls to walk from screen to
 * screen.
 */
package com.dralavia.thirtydayfitnesschallengepro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.zj.lib.tts.TtsManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each test gets a fresh application, so the process-wide singletons that hold
 * the previous one are dropped first. The app is started from its launcher as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void resetSingletons() throws Exception {
        clearStatic(ThirtyDayManager.class, "instance");
        clearStatic(TtsManager.class, "instance");
        ThirtyDayManager.loaded = ThirtyDayManager.finished = ThirtyDayManager.ready = false;
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // setAccessible lets the field be written from here; passing null as the target sets a
        // static field, and an unknown name throws NoSuchFieldException, which fails the test.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the launcher activity and follows it to the main screen. */
    protected static IndexActivity startApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails at once if the package declares no launcher activity.
        assertNotNull(launcher);
        Activity start = build(launcher);
        // The cast fails if the launcher activity does not go straight to IndexActivity.
        return (IndexActivity) follow(start);
    }

    /** The host's part: the text-to-speech engine reports that it is ready. */
    protected static void ttsReady() {
        // Only the most recently created TextToSpeech instance is answered, so this must run after
        // the code that creates it.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Builds and shows the activity that the intent names. */
    protected static Activity build(Intent intent) {
        try {
            // The class is taken from the intent's component, so the intent must be explicit; an
            // intent without a component throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, and idle then drains the
            // work queued meanwhile.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent, so following the same activity again needs a
        // new start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return build(next);
    }

    /** Asserts the activity that the given one started last, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // peek leaves the intent in place so that follow(from) below can still take it.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (T) follow(from);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
