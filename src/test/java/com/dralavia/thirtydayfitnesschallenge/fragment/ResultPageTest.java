/*
 * Checks the result page reached at the end of a workout: saving a weight, switching units,
 * refusing an out-of-range weight, and the failure toast from the fitness-connection row. Each
 * test starts from finishWorkout, which registers two packages with the shadow package manager and
 * then runs WorkoutFlowTest.workout to arrive on the page. save and todaysWeight both act on that
 * page.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cylalor.thirtydaylib.activity.DoActionsActivity;
import com.cylalor.thirtydaylib.activity.WorkoutFlowTest;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;
import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultPageTest extends AppCase {
    private DoActionsActivity page;

    @Before
    public void finishWorkout() {
        // These packages are installed before the workout runs, so any check the page makes for
        // them finds them present.
        for (String pkg : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        page = WorkoutFlowTest.workout();
    }

    /**
     * Types the weight into the field and presses next, the button that both saves and leaves the
     * page.
     */
    private void save(String weight) {
        ((EditText) page.findViewById(R.id.rp_et_weight)).setText(weight);
        page.findViewById(R.id.btn_next).performClick();
    }

    private double todaysWeight() {
        // Reads the stored weight for today; the invalid-weight test relies on -1 meaning that
        // nothing was saved.
        return WeightDao.getWeight(page, System.currentTimeMillis());
    }

    /** Save and exit stores today's weight and returns to the main screen. */
    @Test
    public void saveAndExitStoresWeightAndReturnsHome() {
        save("70");
        // follow asserts that the page started the main screen; the page must also be finishing
        // itself.
        follow(page, IndexActivity.class);
        assertTrue(page.isFinishing());
        assertEquals(70, todaysWeight(), 0.01);
    }

    /** Unit choices, a weight out of range, and the Fit stand-in's failed connection. */
    @Test
    public void unitsInvalidWeightAndGoogleFitFailure() {
        // Each radio button stores the weight unit at once: imperial stores 0 and metric stores 1.
        page.findViewById(R.id.rp_rb_imperial).performClick();
        assertEquals(0, UnitUtil.getWeightUnit(page));
        page.findViewById(R.id.rp_rb_metric).performClick();
        assertEquals(1, UnitUtil.getWeightUnit(page));
        float weight = UnitUtil.getWeight(page);
        String calories = ((TextView) page.findViewById(R.id.rp_tv_calories)).getText().toString();
        // 3000 is outside the accepted range, so the page toasts and keeps the stored weight and
        // the calories text, saves nothing for today and stays open.
        save("3000");
        assertEquals(page.getString(R.string.weight_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(weight, UnitUtil.getWeight(page), 0);
        assertEquals(calories, ((TextView) page.findViewById(R.id.rp_tv_calories)).getText().toString());
        assertEquals(-1, todaysWeight(), 0);
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.fit_info_layout).performClick();
        String failed = page.getString(R.string.connect_to_google_fit_failed);
        // The failure may arrive from another thread, so each round yields and advances the main
        // looper by 1 ms, up to 200,000 rounds; if the toast never shows, the assertion after the
        // loop fails with the last toast seen.
        for (int i = 0; i < 200_000 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
