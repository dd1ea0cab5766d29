/*
 * Lets the user pick a weight unit and a height unit, each from a two-item single-choice dialog
 * opened by tapping its row. Both choices are stored through UnitUtil, and each row's label is
 * re-read from UnitUtil after a pick. Weight stores the tapped index directly. Height stores 0 for
 * cm and 3 for in. Both the label and the checked item treat any nonzero stored value as the
 * second option.
 */
package com.dralavia.thirtydayfitnesschallengepro.activity;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.thirtydayfitnesschallenge.base.BaseActivity;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.views.AppAlertDialog;
import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Description：单位修改
 */
public class UnitActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout weightUnitLayout, heightUnitLayout;
    private TextView weightUnitText, heightUnitText;

    @Override
    public String getPageName() {
        return "单位选择页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit;
    }

    @Override
    public void initViews() {
        weightUnitLayout = findViewById(R.id.ly_weight_unit);
        heightUnitLayout = findViewById(R.id.ly_height_unit);
        weightUnitText = findViewById(R.id.tv_weight_unit);
        heightUnitText = findViewById(R.id.tv_height_unit);
    }

    @Override
    public void initData() {
        // This activity handles both rows in its own onClick, which tells them apart by view id.
        weightUnitLayout.setOnClickListener(this);
        heightUnitLayout.setOnClickListener(this);

        weightUnitText.setText(getWeightUnitLabel());
        heightUnitText.setText(getHeightUnitLabel());

    }

    @Override
    public void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.set_units));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ly_weight_unit) {
            // Index 0 is lbs and index 1 is kg. This matches getWeightUnitLabel, which treats a
            // stored 0 as lbs and anything else as kg.
            String[] weights = {getString(R.string.lbs).toLowerCase(), getString(R.string.kg_small).toLowerCase()};
            int checkedIndex = 0;
            if (UnitUtil.getWeightUnit(this) != 0) {
                checkedIndex = 1;
            }
            AppAlertDialog.DialogBuilder builder = new AppAlertDialog.DialogBuilder(UnitActivity.this);
            builder.setTitle(getString(R.string.weight_unit))
                    .setSingleChoiceItems(weights, checkedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the two listed indices are stored. Either way the dialog
                            // closes, and the label is re-read from UnitUtil, not taken from i.
                            if (i == 0 || i == 1) {
                                UnitUtil.setWeightUnit(UnitActivity.this, i);
                            }
                            dialogInterface.dismiss();
                            weightUnitText.setText(getWeightUnitLabel());
                        }
                    })
                    .show();
        } else if (view.getId() == R.id.ly_height_unit) {
            // Index 0 is cm and index 1 is in. A stored value of 3 is nonzero, so it checks index
            // 1.
            String[] heights = {getString(R.string.cm).toLowerCase(), getString(R.string.in).toLowerCase()};
            int checkedIndex = 0;
            if (UnitUtil.getHeightUnit(this) != 0) {
                checkedIndex = 1;
            }
            AppAlertDialog.DialogBuilder builder = new AppAlertDialog.DialogBuilder(UnitActivity.this);
            builder.setTitle(getString(R.string.height_unit))
                    .setSingleChoiceItems(heights, checkedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                UnitUtil.setHeightUnit(UnitActivity.this, i);
                            } else if (i == 1) {
                                // Picking "in" stores 3 rather than the index. If getHeightUnit
                                // then reports 3, the checked item is 1 and getHeightUnitLabel
                                // shows in, because both test only for 0.
                                UnitUtil.setHeightUnit(UnitActivity.this, 3);
                            }
                            dialogInterface.dismiss();
                            heightUnitText.setText(getHeightUnitLabel());
                        }
                    })
                    .show();
        }

    }

    private String getWeightUnitLabel() {
        // Uses R.string.kg, while the dialog lists R.string.kg_small; both are lowercased.
        return (UnitUtil.getWeightUnit(this) == 0 ? getString(R.string.lbs) : getString(R.string.kg)).toLowerCase();
    }

    private String getHeightUnitLabel() {
        return (UnitUtil.getHeightUnit(this) == 0 ? getString(R.string.cm) : getString(R.string.in)).toLowerCase();
    }


}
