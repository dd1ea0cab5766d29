package com.zj.ui.resultpage.frag;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zj.ui.resultpage.R;
import com.zj.ui.resultpage.config.ResultPageConfig;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the outside result page library's BaseResultFragment: the page shown after a
 * workout (layout rp_fragment_result). It shows the calories from calculateCalories() and the
 * duration, and lets the user edit weight, height, units, gender, birth date and mood; every user
 * change calls its hook so that subclasses can store it.
 *
 * Units: userWeight is kg and userHeight cm. weightUnit 0 = lbs, any other = kg; heightUnit 0 = cm,
 * any other (3) = in. gender is the index of the checked gender button (0 = female, 1 = male).
 * birthDate is the GMT midnight of the chosen date (0 = not set).
 */
public abstract class BaseResultFragment extends Fragment {
    private static final String TAG = "BaseResultFragment";
    private static final double LBS_PER_KG = 2.2046226218;
    private static final double CM_PER_INCH = 2.54;

    protected FragmentActivity activity;
    protected long duration;
    protected double userWeight;
    protected long birthDate;
    protected int weightUnit;
    protected double userHeight;
    protected int heightUnit;
    protected int gender;
    protected View extraActionView;
    protected View googleFitItem;
    protected Button nextButton;
    protected View feedbackView;
    protected RadioGroup moodGroup;

    private TextView caloriesText;
    private TextView durationText;
    private EditText weightEdit;
    private TextView weightUnitText;
    private EditText heightEdit;
    private TextView heightUnitText;
    private RadioGroup unitSystemGroup;
    private RadioGroup genderGroup;
    private TextView birthDateText;

    private double calorieValue;
    // True while the base fills the input views, so that filling them calls no hook.
    private boolean filling;

    protected abstract void setupViews();

    protected abstract void loadData();

    protected abstract String getPageName();

    protected abstract void setupGoogleFit();

    protected abstract double calculateCalories();

    /** Called after every user change, once the base has updated its fields. */
    protected abstract void refreshData();

    /** Called once the data is loaded, before the views are set up. */
    protected abstract void computeResult();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_result, container, false);
        activity = getActivity();
        findViews(view);
        addInputListeners();
        loadData();
        computeResult();
        setupViews();
        setupGoogleFit();
        customizeViews();
        showCalories();
        return view;
    }

    protected void findViews(View view) {
        caloriesText = view.findViewById(R.id.rp_tv_calories);
        durationText = view.findViewById(R.id.rp_tv_duration);
        weightEdit = view.findViewById(R.id.rp_et_weight);
        weightUnitText = view.findViewById(R.id.rp_tv_weight_unit);
        heightEdit = view.findViewById(R.id.rp_et_height);
        heightUnitText = view.findViewById(R.id.rp_tv_height_unit);
        unitSystemGroup = view.findViewById(R.id.rp_rg_unit_system);
        genderGroup = view.findViewById(R.id.rp_rg_gender);
        birthDateText = view.findViewById(R.id.rp_tv_birth_date);
        moodGroup = view.findViewById(R.id.rp_rg_mood);
        googleFitItem = view.findViewById(R.id.fit_info_layout);
        feedbackView = view.findViewById(R.id.rp_tv_feedback);
        extraActionView = view.findViewById(R.id.rp_tv_extra_action);
        nextButton = view.findViewById(R.id.btn_next);
    }

    /** Shows the calories and the duration. */
    protected void initResultViews() {
        showCalories();
        durationText.setText(String.format(Locale.ENGLISH, "%02d:%02d", duration / 60, duration % 60));
    }

    /** Shows weight, height, units, gender and birth date as loaded. */
    protected void initInputViews() {
        showWeightHeight();
        filling = true;
        genderGroup.check(gender == 0 ? R.id.rp_rb_female : R.id.rp_rb_male);
        filling = false;
        showBirthDate();
    }

    protected void customizeViews() {
    }

    public void onWeightUnitChanged(int weightUnit) {
        this.weightUnit = weightUnit;
        showWeightHeight();
        refreshData();
    }

    public void onHeightUnitChanged(int heightUnit) {
        this.heightUnit = heightUnit;
        showWeightHeight();
        refreshData();
    }

    protected void onImperialSelected() {
        weightUnit = 0;
        heightUnit = 3;
        showWeightHeight();
        refreshData();
    }

    protected void onMetricSelected() {
        weightUnit = 1;
        heightUnit = 0;
        showWeightHeight();
        refreshData();
    }

    /** weight in kg, height in cm; 0 or less leaves that value as it was. */
    public void onWeightHeightChanged(double weight, double height) {
        if (weight > 0) {
            userWeight = weight;
        }
        if (height > 0) {
            userHeight = height;
        }
        showCalories();
        refreshData();
    }

    public void onGenderBirthChanged(int selectedGenderIndex, long birthTime) {
        gender = selectedGenderIndex;
        birthDate = birthTime;
        showBirthDate();
        showCalories();
        refreshData();
    }

    /** The weight field in kg: 0 when empty, -1 when it is not a number. */
    protected double getInputWeight() {
        double value = parseField(weightEdit);
        if (Double.isNaN(value)) {
            return -1;
        }
        return toKg(value);
    }

    protected double getCalorieValue() {
        return calorieValue;
    }

    /** The index (0..n-1) of the mood button with that id, -1 if it is none of them. */
    protected int getMoodIndex(int radioId) {
        for (int i = 0; i < moodGroup.getChildCount(); i++) {
            if (moodGroup.getChildAt(i).getId() == radioId) {
                return i;
            }
        }
        return -1;
    }

    private void addInputListeners() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filling) {
                    return;
                }
                // Only a weight that the page accepts (above 0, at most 2200 kg) is handed on
                double weight = getInputWeight();
                double height = parseField(heightEdit);
                onWeightHeightChanged(weight <= 2200 ? weight : 0,
                        Double.isNaN(height) ? 0 : toCm(height));
            }
        };
        weightEdit.addTextChangedListener(watcher);
        heightEdit.addTextChangedListener(watcher);

        weightUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeightUnitChanged(weightUnit == 0 ? 1 : 0);
            }
        });
        heightUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeightUnitChanged(heightUnit == 0 ? 3 : 0);
            }
        });
        // Listeners on the buttons themselves: a RadioGroup's own listener also fires for the
        // button being unchecked and twice for check(id).
        CompoundButton.OnCheckedChangeListener choiceListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (filling || !isChecked) {
                    return;
                }
                int id = buttonView.getId();
                if (id == R.id.rp_rb_imperial) {
                    onImperialSelected();
                } else if (id == R.id.rp_rb_metric) {
                    onMetricSelected();
                } else {
                    onGenderBirthChanged(id == R.id.rp_rb_female ? 0 : 1, birthDate);
                }
            }
        };
        for (RadioGroup group : new RadioGroup[]{unitSystemGroup, genderGroup}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                ((CompoundButton) group.getChildAt(i)).setOnCheckedChangeListener(choiceListener);
            }
        }
        birthDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthDatePicker();
            }
        });
    }

    private void showBirthDatePicker() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        if (birthDate != 0) {
            calendar.setTimeInMillis(birthDate);
        } else {
            calendar.set(1990, Calendar.JANUARY, 1);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                onGenderBirthChanged(gender, chosen.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showCalories() {
        calorieValue = calculateCalories();
        if (ResultPageConfig.isDebug()) {
            Log.d(TAG, "calories " + calorieValue + " for " + duration + " s");
        }
        caloriesText.setText(String.format(Locale.ENGLISH, "%.1f", calorieValue));
    }

    private void showWeightHeight() {
        filling = true;
        if (userWeight > 0) {
            weightEdit.setText(formatNumber(weightUnit == 0 ? userWeight * LBS_PER_KG : userWeight));
        } else {
            weightEdit.setText("");
        }
        weightUnitText.setText(weightUnit == 0 ? R.string.rp_lbs : R.string.rp_kg);
        if (userHeight > 0) {
            heightEdit.setText(formatNumber(heightUnit != 0 ? userHeight / CM_PER_INCH : userHeight));
        } else {
            heightEdit.setText("");
        }
        heightUnitText.setText(heightUnit != 0 ? R.string.rp_in : R.string.rp_cm);
        unitSystemGroup.check(weightUnit == 0 ? R.id.rp_rb_imperial : R.id.rp_rb_metric);
        filling = false;
    }

    private void showBirthDate() {
        if (birthDate == 0) {
            birthDateText.setText(R.string.rp_birth_not_set);
        } else {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            birthDateText.setText(format.format(birthDate));
        }
    }

    private double toKg(double shownWeight) {
        return weightUnit == 0 ? shownWeight / LBS_PER_KG : shownWeight;
    }

    private double toCm(double shownHeight) {
        return heightUnit != 0 ? shownHeight * CM_PER_INCH : shownHeight;
    }

    private static String formatNumber(double value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /** 0 when empty, NaN when not a number. */
    private static double parseField(EditText edit) {
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
