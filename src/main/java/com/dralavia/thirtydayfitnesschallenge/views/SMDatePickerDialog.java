/*
 * Builds an alert dialog with two number pickers: month 0..11, shown with the month_simple names,
 * and year from 2000 to one past the current year. Both start at the current GMT month and year.
 * OK reads the pickers and hands the listener a GMT millisecond time; cancel, or OK with no
 * listener set, reports nothing. The pickers are kept in fields so the OK handler can read them
 * after the dialog is built.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dralavia.thirtydayfitnesschallengepro.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Month/year picker. OK reports the GMT midnight of the 1st of the picked month.
 */
public class SMDatePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 2000;

    /**
     * Not saved with the fragment, so after the fragment is recreated it stays null until set
     * again.
     */
    private DateSelectListener dateSelectListener;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public interface DateSelectListener {
        void onDateSelected(long time);
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        int year = now.get(Calendar.YEAR);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // month_simple needs at least 12 entries, one for each value from 0 to 11, or NumberPicker
        // rejects it.
        monthPicker.setDisplayedValues(getResources().getStringArray(R.array.month_simple));
        monthPicker.setValue(now.get(Calendar.MONTH));
        // Blocking descendant focus keeps the inner text field from taking focus and opening the
        // keyboard, so values change only by scrolling.
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        yearPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(MIN_YEAR);
        // The wheel does not wrap, so scrolling stops at both ends instead of jumping from the top
        // year back to 2000.
        yearPicker.setMaxValue(year + 1);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16 dp in pixels on each side of each picker.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        layout.addView(monthPicker, params);
        layout.addView(yearPicker, params);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dateSelectListener != null) {
                            dateSelectListener.onDateSelected(getSelectedTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private long getSelectedTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        // clear resets every field, including milliseconds, which the set call below does not
        // touch; without it the result would keep the current millisecond.
        calendar.clear();
        // Calendar months are 0-based, matching the picker values; for example, picker month 2 is
        // March, giving March 1st at 00:00 GMT.
        calendar.set(yearPicker.getValue(), monthPicker.getValue(), 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }
}
