/*
 * Adds weights through the add-weight dialog on the weight screen and on the calendar tab, then
 * checks where they appear: as chart points, on the home weight card and on the calendar page. It
 * also checks that empty or zero input is refused and nothing is stored. weightScreen opens the
 * screen from the home list's first row. add drives the dialog, choosing a date a given number of
 * days before the selected one.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.views.WeightChartView;
import com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog.DateAdapter;
import com.dralavia.thirtydayfitnesschallengepro.*;
import com.dralavia.thirtydayfitnesschallengepro.activity.WeightActivity;

import org.junit.Test;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;

public class WeightChartFragmentTest extends AppCase {

    private static Activity weightScreen(IndexActivity app) {
        ((ViewGroup) app.findViewById(R.id.listview)).getChildAt(0).performClick();
        return follow(app, WeightActivity.class);
    }

    // Add weight → the date `back` days ago → type value → Save.
    private static AlertDialog add(View root, int back, String value) {
        root.findViewById(R.id.wt_btn_add_weight).performClick();
        // The dialog is shown only after the click has been processed, so the looper runs before
        // the latest dialog is read.
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.recycler_view);
        DateAdapter a = (DateAdapter) rv.getAdapter();
        // The selected date's adapter position minus back picks that many days earlier; the holder
        // must already be laid out, otherwise the lookup returns null and this line throws.
        rv.findViewHolderForAdapterPosition(a.positionOf(a.getSelectedDate()) - back).itemView.performClick();
        ((EditText) d.findViewById(R.id.wt_et_weight)).setText(value);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second idle lets the save's queued updates reach the views; the dialog is returned
        // so callers can check whether it stayed open.
        idle();
        return d;
    }

    private static String text(View root) {
        return ((TextView) root.findViewById(R.id.tv_weight)).getText().toString();
    }

    @Test
    public void weightsShowOnChartHomeCardAndCalendar() {
        Activity weight = weightScreen(startApp());
        View root = weight.findViewById(R.id.weight_chart);
        // Today gets 70 and yesterday 72, which makes two chart points, while the home card shows
        // today's 70.
        add(root, 0, "70");
        add(root, 1, "72");
        assertEquals(2, ((WeightChartView) root.findViewById(R.id.wt_chart_view)).getPointCount());
        weight.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        IndexActivity app = follow(weight, IndexActivity.class);
        assertEquals("70 kg", text(app.findViewById(R.id.listview)));
        ((ViewPager) app.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        View cal = (View) app.findViewById(R.id.weight_chart).getParent();
        assertEquals("70 kg", text(cal));
        // Saving today again on the calendar page replaces the shown 70 with 68.
        add(cal, 0, "68");
        assertEquals("68 kg", text(cal));
    }

    @Test
    public void invalidWeightToastsAndSavesNothing() {
        View root = weightScreen(startApp()).findViewById(R.id.weight_chart);
        // Both empty text and zero leave the dialog open with the toast, and the database stays
        // empty.
        for (String v : new String[]{"", "0"}) {
            ShadowToast.reset();
            assertTrue(add(root, 0, v).isShowing());
            assertEquals("Please enter a valid weight", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(WeightDao.getAll(root.getContext()).isEmpty());
    }
}
