/*
 * Main screen: a view pager with three tab pages and an options menu that opens the unit and
 * reminder settings. Creation first gets the library manager, refreshes the stored challenge data
 * and starts text-to-speech. It then installs the library's workout-finished callback, all before
 * the base class's onCreate. The base-class hooks supply the layout, find the tab views, attach
 * the pager adapter and set the action bar title. A static flag records whether any instance is
 * between onResume and onPause.
 */
package com.dralavia.thirtydayfitnesschallengepro;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dralavia.thirtydayfitnesschallenge.base.BaseActivity;
import com.dralavia.thirtydayfitnesschallenge.fragment.CalendarFragment;
import com.dralavia.thirtydayfitnesschallenge.fragment.CategoryFragment;
import com.dralavia.thirtydayfitnesschallenge.fragment.ExerciseFragment;
import com.dralavia.thirtydayfitnesschallenge.fragment.FragmentResultWithLib;
import com.dralavia.thirtydayfitnesschallenge.utils.CommonUtils;
import com.dralavia.thirtydayfitnesschallengepro.activity.SettingReminder;
import com.dralavia.thirtydayfitnesschallengepro.activity.UnitActivity;
import com.zj.lib.tts.TtsManager;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.activity.DoActionsActivity;

/**
 * Main screen: three tabs (home, exercises, calendar) and a menu for units and reminders.
 */
public class IndexActivity extends BaseActivity {
    public static final String FROM_DESKTOP_KEY = "from_desktop";
    /**
     * Static and shared by all instances: true from onResume until onPause, and readable from
     * outside without an instance.
     */
    public static boolean isForeground = false;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first, so the manager exists before the data refresh and before the callback
        // below is stored on it.
        ThirtyDayManager.getInstance(this);
        // The home list shows the stored progress and stars from the start
        CommonUtils.refreshData(this);
        TtsManager.getInstance().init(this);
        // These steps run before super.onCreate, so they are done before whatever the base class
        // does on creation.
        setActionCallback();
        super.onCreate(savedInstanceState);
    }

    /**
     * After a workout the result page replaces the workout activity's content. Next returns here.
     */
    private void setActionCallback() {
        // Stored on the manager instance, so each newly created main screen replaces the callback
        // set by an earlier one.
        ThirtyDayManager.getInstance(this).actionCallback = new DoActionsActivity.Callback() {
            @Override
            public void onWorkoutFinished(final FragmentActivity activity) {
                FragmentResultWithLib fragment = new FragmentResultWithLib();
                fragment.setNextListener(new FragmentResultWithLib.NextListener() {
                    @Override
                    public void onNext() {
                        // CLEAR_TOP brings an existing main screen in the task to the front and
                        // removes the activities above it. Finishing the workout activity then
                        // removes the result page too.
                        Intent intent = new Intent(activity, IndexActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                // The result page replaces the whole content of the workout activity.
                // commitAllowingStateLoss avoids the exception a plain commit throws if the
                // activity's state has already been saved.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment).commitAllowingStateLoss();
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        // The title order must match the positions in getItem: 0 is home, 1 is exercises, 2 is
        // calendar.
        final String[] titles = {getString(R.string.home_tab_home), getString(R.string.home_tab_exercises),
                getString(R.string.home_tab_calendar)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 and any out-of-range position both fall to the home page.
                switch (position) {
                    case 1:
                        return new ExerciseFragment();
                    case 2:
                        return new CalendarFragment();
                    default:
                        return new CategoryFragment();
                }
            }

            @Override
            public int getCount() {
                // The page count comes from the titles array, so a new title also needs a matching
                // case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab pages stay attached while the main screen lives
        viewPager.setOffscreenPageLimit(titles.length - 1);
        // Called after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setupActionBar() {
        // The support action bar can be null, for example under a theme without one, so the title
        // is set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here go to the superclass, which keeps default handling such as the
        // home button.
        switch (item.getItemId()) {
            case R.id.menu_units:
                startActivity(new Intent(this, UnitActivity.class));
                return true;
            case R.id.menu_reminders:
                startActivity(new Intent(this, SettingReminder.class));
                return true;
        }
        // Unhandled items fall through to the default behaviour.
        return super.onOptionsItemSelected(item);
    }
}
