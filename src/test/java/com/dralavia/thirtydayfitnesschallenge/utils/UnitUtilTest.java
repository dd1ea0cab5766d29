/*
 * Switches the weight and height units on the units screen and checks three things after each
 * change: the screen's labels, the stored unit codes, and the weight card of a freshly started
 * home screen. The units field keeps the units screen's decor view from the test's start, so every
 * pick reopens its dialogs there even though the app is restarted in between.
 */
package com.dralavia.thirtydayfitnesschallenge.utils;

import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallengepro.*;
import com.dralavia.thirtydayfitnesschallengepro.activity.UnitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UnitUtilTest extends AppCase {

    private View units;

    // Picks item i in the row's dialog; gives the labels, the stored units and the restarted home card.
    private String pick(int row, int i) {
        units.findViewById(row).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks item i of the dialog's list by position; the restart that follows builds the home
        // card with the new units.
        list.performItemClick(list.getChildAt(i), i, i);
        IndexActivity app = startApp();
        // Joins the weight label, the height label, the two unit codes written together, and the
        // home card's weight text, for example "lbs cm 00 220.46 lbs".
        return text(units, R.id.tv_weight_unit) + " " + text(units, R.id.tv_height_unit) + " " + UnitUtil.getWeightUnit(app)
                + UnitUtil.getHeightUnit(app) + " " + text(((ViewGroup) app.findViewById(R.id.listview)).getChildAt(0), R.id.tv_weight);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void unitsSwitchAndWeightsFollow() {
        IndexActivity app = startApp();
        // 100 kg is saved for today; it reads 220.46 in pounds, so the card shows which weight
        // unit is in force.
        WeightDao.saveRecord(app, System.currentTimeMillis(), 100, 0);
        shadowOf(app).clickMenuItem(R.id.menu_units);
        units = follow(app, UnitActivity.class).getWindow().getDecorView();
        // The picks trace the codes: weight item 0 stores 0 (lbs), height item 1 stores 3 (in),
        // weight item 1 stores 1 (kg), and height item 0 stores 0 (cm).
        assertEquals("lbs cm 00 220.46 lbs", pick(R.id.ly_weight_unit, 0));
        assertEquals("lbs in 03 220.46 lbs", pick(R.id.ly_height_unit, 1));
        assertEquals("kg in 13 100 kg", pick(R.id.ly_weight_unit, 1));
        assertEquals("kg cm 10 100 kg", pick(R.id.ly_height_unit, 0));
    }
}
