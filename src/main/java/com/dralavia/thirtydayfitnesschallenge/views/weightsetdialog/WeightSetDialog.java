/*
 * Shows an AlertDialog built from an inflated layout that holds a horizontal date picker and a
 * weight field labelled with the user's weight unit. show() has to run before anything else,
 * because it sets up the views, the selected date and the dialog that save() reads. The picker's
 * listener keeps selectedDate current. The positive button's click handler calls save(), which
 * checks the input, converts it to kg, takes the UTC day start of the picked date, closes the
 * dialog and only then calls the listener.
 */
package com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalor.thirtydaylib.utils.NumberUtil;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallengepro.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * Dialog to set a weight: a date strip (no later than today) and a weight field in the chosen
 * unit. Save hands the GMT day start of the picked date and the weight in kg to the listener.
 */
public class WeightSetDialog {

    public interface OnWeightSetListener {
        /**
         * Called only after the input has passed the check in save and the dialog has been
         * dismissed.
         */
        void onWeightSet(long dayTime, double weightKg);
    }

    private final Context context;
    private final OnWeightSetListener listener;
    private AlertDialog dialog;
    private EditText weightEdit;
    /**
     * Starts as today in show() and is replaced by each picker change. save reads it, so it is
     * null until show() has run.
     */
    private LocalDate selectedDate;

    public WeightSetDialog(Context context, OnWeightSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.wt_dialog_weight_set, null);
        HorizontalDatePicker datePicker = view.findViewById(R.id.wt_date_picker);
        weightEdit = view.findViewById(R.id.wt_et_weight);
        TextView unitText = view.findViewById(R.id.wt_tv_weight_unit);

        // The same unit drives both the label and the conversion in save, so they cannot disagree.
        // Unit 0 is shown as pounds and any other value as kg.
        final int unit = UnitUtil.getWeightUnit(context);
        unitText.setText(unit == 0 ? context.getString(R.string.lbs) : context.getString(R.string.kg_small));

        // Days are GMT days, as in the calendar; a year back is pickable even in early January.
        LocalDate today = new LocalDate(DateTimeZone.UTC);
        // Set before the listener is attached, so saving without touching the picker still uses
        // today.
        selectedDate = today;
        // The earliest pickable date is one year before today, measured in calendar years rather
        // than 365 days.
        datePicker.setStartDate(today.minusYears(1));
        datePicker.setSelectedDateChangeListener(new DateAdapter.OnDateChangeListener() {
            @Override
            public void onDateChanged(LocalDate oldDate, LocalDate newDate) {
                selectedDate = newDate;
            }
        });
        datePicker.setMaxDate(today);
        datePicker.setSelectedDate(today);

        // Both buttons get null listeners. Negative only dismisses, and the positive handler is
        // replaced below.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.wt_set_weight)
                .setView(view)
                .setPositiveButton(R.string.wt_save, null)
                .setNegativeButton(R.string.wt_cancel, null)
                .create();
        // AlertDialog creates its buttons only on show, so getButton would return null before this
        // call.
        dialog.show();
        // Set after show so that invalid input keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(unit);
            }
        });
    }

    private void save(int unit) {
        double value;
        try {
            // Trimming lets input with spaces around the number still parse.
            value = Double.parseDouble(weightEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An unparsable entry becomes -1, so it takes the same rejection path as a negative or
            // zero weight.
            value = -1;
        }
        // Written as a negation so that NaN, which Double.parseDouble accepts, is rejected along
        // with zero and negatives.
        if (!(value > 0)) {
            Toast.makeText(context, R.string.wt_weight_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 154 entered with unit 0 (pounds) gives about 69.85 kg, since 100 kg corresponds
        // to 220.46226218 lb.
        double weightKg = NumberUtil.convertWeightToKg(value, unit);
        // The key is midnight UTC of the picked date, so the same date always gives the same key
        // whatever the device zone. For example, epoch day 19000 becomes 19000 × 86400000 =
        // 1641600000000.
        long dayTime = selectedDate.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        // The dialog closes before the listener runs, and it stays open on every rejected input
        // above.
        dialog.dismiss();
        // A null listener is allowed. The dialog still closes and the value is dropped.
        if (listener != null) {
            listener.onWeightSet(dayTime, weightKg);
        }
    }
}
