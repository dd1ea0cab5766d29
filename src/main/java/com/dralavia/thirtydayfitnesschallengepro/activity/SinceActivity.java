/*
 * Hosts InfoFragment in the R.id.fragment container under the tag "InfoFragment", sets the action
 * bar title and closes on Up.
 */
package com.dralavia.thirtydayfitnesschallengepro.activity;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dralavia.thirtydayfitnesschallenge.base.BaseActivity;
import com.dralavia.thirtydayfitnesschallenge.fragment.InfoFragment;
import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Description：科学依据
 */
public class SinceActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_since;
    }

    @Override
    public String getPageName() {
        return "科学页面";
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        Fragment f;
        // Looking up the tag reuses a fragment the manager already holds, such as one restored
        // after recreation; otherwise a new one is built.
        f = getSupportFragmentManager().findFragmentByTag("InfoFragment");
        if (f == null) { // 没有已存在的fragment时才新建
            f = InfoFragment.newInstance();
        }

        // Replacing under the same tag keeps the container to one InfoFragment and lets the next
        // lookup find it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, f, "InfoFragment").commit();
    }

    @Override
    public void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.since));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finishing, the call still falls through to super, whose result is
                // returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
