/*
 * Hosts WeightChartFragment in the weight_chart container and receives its callbacks through
 * WeightChartFragment.WeightChangeListener. initData reuses a fragment already held under the
 * "WeightChartFragment" tag or creates one. It then registers this activity as the fragment's
 * listener and places the fragment with replace. Up and back both open IndexActivity with
 * FROM_DESKTOP_KEY false and then finish, whatever screen came before.
 */
package com.dralavia.thirtydayfitnesschallengepro.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralavia.thirtydayfitnesschallenge.base.BaseActivity;
import com.dralavia.thirtydayfitnesschallenge.fragment.WeightChartFragment;
import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Description：体重图表
 */
public class WeightActivity extends BaseActivity implements WeightChartFragment.WeightChangeListener {

    private FrameLayout chartContainer;
    private LinearLayout adLayout;

    @Override
    public String getPageName() {
        return "体重图表页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weight;
    }

    @Override
    public void initViews() {
        chartContainer = findViewById(R.id.weight_chart);
        adLayout = findViewById(R.id.ly_ad);
    }

    @Override
    public void initData() {
        WeightChartFragment fragment;
        // A fragment found by tag, for example one restored after recreation, is reused and cast.
        // The listener is set on every pass so that it points at this activity instance.
        Fragment f = getSupportFragmentManager().findFragmentByTag("WeightChartFragment");
        if (f == null) {
            fragment = WeightChartFragment.newInstance();
        } else {
            fragment = (WeightChartFragment) f;
        }

        fragment.setWeightChangeListener(this);
        // Replacing under the same tag keeps one chart fragment in the container and lets the next
        // lookup find it.
        getSupportFragmentManager().beginTransaction().replace(R.id.weight_chart, fragment, "WeightChartFragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.weight));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always starts IndexActivity before finishing. The case breaks, and the result
                // of super is returned.
                Intent i = new Intent(this, IndexActivity.class);
                i.putExtra(IndexActivity.FROM_DESKTOP_KEY, false);
                startActivity(i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChartReady() {
        refreshChart();
    }

    private void refreshChart() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back repeats the Up navigation and returns true so the default back handling
                // does not run; other keys go to super.
                Intent i = new Intent(this, IndexActivity.class);
                i.putExtra(IndexActivity.FROM_DESKTOP_KEY, false);
                startActivity(i);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
