/*
 * Drives the exercises tab of the main screen through its category list, each category's exercise
 * list, the science page and the exercise preview, and checks the texts against string-array
 * resources. exercisesTab writes the has_do_exercise preference before startApp, which decides
 * whether the tab shows an extra first row. click and follow chain from each started activity to
 * the next. The preview test keeps the current preview in a field, so check, swipe and noMore all
 * act on that one screen; assigning a new preview moves them to it.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalor.thirtydaylib.activity.ActionPreviewActivity;
import com.cylalor.thirtydaylib.activity.ExerciseListActivity;
import com.cylalor.thirtydaylib.fragment.ExerciseListFragment;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.dralavia.thirtydayfitnesschallengepro.AppCase;
import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.dralavia.thirtydayfitnesschallengepro.activity.SinceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseFragmentTest extends AppCase {
    /**
     * The preview that check, swipe and noMore read; previewMovesBetweenExercises sets it before
     * any of them is called.
     */
    private Activity preview;

    private static IndexActivity exercisesTab(boolean done) {
        // The flag must be written before startApp because the tab's category list is built when
        // the app starts; true adds the leading row that tabListsCategoriesAndExercises expects.
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "has_do_exercise", done);
        IndexActivity index = startApp();
        ((ViewGroup) ((ViewGroup) index.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        return index;
    }

    /**
     * Clicks a row by position, passing the position as the id too, and returns the started
     * activity after follow has asserted its class.
     */
    private static <T extends Activity> T click(Activity a, int list, int row, Class<T> next) {
        ((ListView) a.findViewById(list)).performItemClick(null, row, row);
        return follow(a, next);
    }

    private static List<String> texts(Activity a, int list, int text) {
        ListView view = a.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            // Each row is built through the adapter with a null convertView, not read from the
            // visible children, so rows outside the viewport are counted as well.
            texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(text)).getText().toString());
        }
        return texts;
    }

    /**
     * Looks the names up by index in a string-array resource and keeps the order of the ids; an
     * index past the end of the array throws.
     */
    private static List<String> names(int array, int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(RuntimeEnvironment.getApplication().getResources().getStringArray(array)[id]);
        }
        return names;
    }

    @Test
    public void tabListsCategoriesAndExercises() {
        // Without a finished workout the tab lists the first five category names in order.
        List<String> categories = names(R.array.td_category_name, 0, 1, 2, 3, 4);
        assertEquals(categories, texts(exercisesTab(false), R.id.listview_menu, R.id.tv_category_name));
        IndexActivity index = exercisesTab(true);
        // With a finished workout a row comes first and every category moves down one, so row 0
        // opens the science page and row 1 the first category.
        categories.add(0, "Designed for whom");
        assertEquals(categories, texts(index, R.id.listview_menu, R.id.tv_category_name));
        click(index, R.id.listview_menu, 0, SinceActivity.class);
        Activity list = click(index, R.id.listview_menu, 1, ExerciseListActivity.class);
        // The first category's exercise list must match these positions in the action name array,
        // in this order.
        assertEquals(names(R.array.td_action_name, 0, 3, 9, 10, 11, 12, 15, 16, 20, 21, 23, 24, 26, 33, 40, 45, 46, 72),
                texts(list, R.id.lv_exercise, R.id.tv_exercise_name));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp")
    public void wideScreenOpensListInPane() {
        // Under large-screen qualifiers the category opens in the ly_detail pane of the same
        // activity, so no activity may be started.
        IndexActivity index = exercisesTab(false);
        ((ListView) index.findViewById(R.id.listview_menu)).performItemClick(null, 4, 4);
        // Fragment transactions are committed later on the main looper, so the looper has to run
        // before the fragment lookup.
        idle();
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.ly_detail) instanceof ExerciseListFragment);
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void sciencePageFallsBackToEnglish() {
        // French runs next to English to check that a language without its own page still loads
        // the English asset.
        for (String lang : new String[] {"en", "fr"}) {
            RuntimeEnvironment.setQualifiers(lang);
            SinceActivity since = click(exercisesTab(true), R.id.listview_menu, 0, SinceActivity.class);
            // The WebView is the first child of the webview container, so the URL is read from its
            // shadow.
            assertEquals("file:///android_asset/html/instruction_en.html",
                    shadowOf((WebView) ((ViewGroup) since.findViewById(R.id.webview)).getChildAt(0)).getLastLoadedUrl());
        }
    }

    /**
     * Compares the preview's title and introduction with entry id of the name and introduce
     * arrays, and the video row's visibility with View.GONE or View.VISIBLE.
     */
    private void check(int id, int video) {
        assertEquals(names(R.array.td_action_name, id).get(0),
                ((TextView) preview.findViewById(R.id.tv_introduce_title)).getText().toString());
        assertEquals(names(R.array.td_action_introduce, id).get(0),
                ((TextView) preview.findViewById(R.id.tv_introduce_content)).getText().toString());
        assertEquals(video, preview.findViewById(R.id.ly_video).getVisibility());
    }

    /**
     * Sends down (action 0), move (2) and up (1), 10 ms apart at y 100, with x going from `from`
     * to `to`. For example, swipe(100, 500) gives x values of 100, 300 and 500, a rightward drag.
     */
    private void swipe(float from, float to) {
        for (int i = 0; i < 3; i++) {
            preview.findViewById(R.id.iv_action_imgs).dispatchTouchEvent(MotionEvent.obtain(0, i * 10,
                    new int[] {0, 2, 1}[i], from + (to - from) * i / 2, 100, 0));
        }
    }

    /**
     * Tries to move past the end both by the button and by a swipe, and expects the toast; the
     * reset first stops an older toast from passing the check.
     */
    private void noMore(int button, float from, float to) {
        ShadowToast.reset();
        preview.findViewById(button).performClick();
        swipe(from, to);
        assertEquals("No more exercises", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewMovesBetweenExercises() {
        Activity list = click(exercisesTab(false), R.id.listview_menu, 0, ExerciseListActivity.class);
        preview = click(list, R.id.lv_exercise, 0, ActionPreviewActivity.class);
        // Runs the looper each round until the image view holds a BitmapDrawable, and fails after
        // five seconds of wall time, so the checks below see the loaded preview.
        for (long end = System.currentTimeMillis() + 5000;
                !(((ImageView) preview.findViewById(R.id.iv_action_imgs)).getDrawable() instanceof BitmapDrawable); idle()) {
            assertTrue(System.currentTimeMillis() < end);
        }
        check(0, View.GONE);
        // The first listed exercise has nothing before it, so both the left button and a rightward
        // swipe toast.
        noMore(R.id.ly_left, 100, 500);
        preview.findViewById(R.id.ly_right).performClick();
        check(3, View.VISIBLE);
        // Tapping the video row must start a VIEW intent for this link; filterEquals compares
        // action and data but ignores extras.
        preview.findViewById(R.id.ly_video).performClick();
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=pSHjTRCQxIw"))
                .filterEquals(shadowOf(preview).getNextStartedActivity()));
        // A rightward drag goes back one exercise and a leftward drag goes forward one.
        swipe(100, 500);
        check(0, View.GONE);
        swipe(500, 100);
        check(3, View.VISIBLE);
        // Row 17 is the last of the 18 listed exercises, so its preview has nothing after it.
        preview = click(list, R.id.lv_exercise, 17, ActionPreviewActivity.class);
        noMore(R.id.ly_right, 500, 100);
        check(72, View.VISIBLE);
    }
}
