package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylalor.thirtydaylib.utils.NumberUtil;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.views.WeightChartView;
import com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog.WeightSetDialog;
import com.dralavia.thirtydayfitnesschallengepro.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored weights drawn over their dates in the chosen unit, with a button that opens the
 * weight dialog.
 */
public class WeightChartFragment extends Fragment {

    /**
     * Both have empty defaults: CalendarFragment implements only onWeightChanged and
     * WeightActivity only onChartReady.
     */
    public interface WeightChangeListener {
        default void onWeightChanged() {
        }

        default void onChartReady() {
        }
    }

    private WeightChangeListener listener;
    private TextView titleText;
    private WeightChartView chartView;

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    public void setWeightChangeListener(WeightChangeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wt_fragment_weight_chart, container, false);
        titleText = root.findViewById(R.id.wt_tv_chart_title);
        chartView = root.findViewById(R.id.wt_chart_view);
        Button addButton = root.findViewById(R.id.wt_btn_add_weight);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a unit changed elsewhere is followed.
        refreshChart();
    }

    private void showWeightDialog() {
        if (!isAdded()) {
            return;
        }
        new WeightSetDialog(getActivity(), new WeightSetDialog.OnWeightSetListener() {
            @Override
            public void onWeightSet(long dayTime, double weightKg) {
                if (!isAdded()) {
                    return;
                }
                if (WeightDao.saveRecord(getActivity(), dayTime, weightKg, 0)) {
                    refreshChart();
                    if (listener != null) {
                        listener.onWeightChanged();
                    }
                }
            }
        }).show();
    }

    private void refreshChart() {
        if (!isAdded() || chartView == null) {
            return;
        }
        int unit = UnitUtil.getWeightUnit(getActivity());
        String unitText = unit == 0 ? getString(R.string.lbs) : getString(R.string.kg_small);
        titleText.setText(getString(R.string.weight) + " (" + unitText + ")");

        LinkedHashMap<Long, Double> shown = new LinkedHashMap<>();
        for (Map.Entry<Long, Double> entry : WeightDao.getAll(getActivity()).entrySet()) {
            shown.put(entry.getKey(), NumberUtil.convertWeight(entry.getValue(), unit));
        }
        chartView.setData(shown, unitText);
        if (!shown.isEmpty() && listener != null) {
            listener.onChartReady();
        }
    }
}
