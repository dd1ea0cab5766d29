/*
 * Shows the days of the level picked in preferences, marking rest days and days already done, and
 * records the chosen day before opening its exercise intro. initData loads the level file chosen
 * by the stored category and level positions, reads the saved progress, then binds the rows.
 * setupTitle runs afterwards and reuses the same two indexes. The chosen day's position goes to
 * the "tag_day_pos" preference, which DoActionsActivity reads both when it stores the workout and
 * when it sets its title.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.view.View;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.content.adapter.ListAdapter;
import com.cylalor.thirtydaylib.content.adapter.ViewHolder;
import com.cylalor.thirtydaylib.model.LevelInfo;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.cylalor.thirtydaylib.views.LinearLayoutForListView;

import java.util.ArrayList;

/**
 * The days of the current level. Days before the level's progress are marked finished. A day
 * becomes the current one and opens its intro; this screen closes, since the intro starts a new
 * one when it goes back.
 */
public class DayActivity extends BaseActivity {
    /**
     * Filled from the level file in initData; the click handler reads a day's actions from it by
     * row position.
     */
    private ArrayList<LevelInfo> days = new ArrayList<>();
    private LinearLayoutForListView dayListView;
    private int categoryIndex;
    private int levelIndex;

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_day;
    }

    @Override
    public String getPageTitle() {
        return "天数页面";
    }

    @Override
    public void initViews() {
        dayListView = findViewById(R.id.ly_days);
    }

    @Override
    public void initData() {
        categoryIndex = AppUtils.getCategoryPosition(this);
        levelIndex = AppUtils.getLevelPosition(this);
        ThirtyDayManager manager = ThirtyDayManager.getInstance(getApplicationContext());
        // levelFilePaths is indexed by category, then level, so both positions must be within the
        // manager's arrays.
        days = manager.loadLevels(manager.levelFilePaths[categoryIndex][levelIndex]);
        // Progress counts finished days; the default of -1 marks none, and a value of 3 marks rows
        // 0 to 2 (shown as days 1 to 3) as done.
        final int progress = PrefUtil.getInt(this, AppUtils.getProgressKey(this), -1);
        dayListView.setAdapter(new ListAdapter<LevelInfo>(this, days, R.layout.td_item_day) {
            @Override
            public void bindItem(ViewHolder holder, LevelInfo item, int position) {
                AppUtils.setText(holder.getView(R.id.tv_day_name), AppUtils.getDayText(DayActivity.this, position + 1));
                // A day with no exercises is shown as a rest day.
                holder.getView(R.id.tv_day_rest).setVisibility(item.actionList.size() == 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_day_done).setVisibility(position < progress ? View.VISIBLE : View.GONE);
            }
        });
        dayListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                PrefUtil.putInt(DayActivity.this, "tag_day_pos", position);
                Intent intent = new Intent(DayActivity.this, ActionIntroActivity.class);
                intent.putExtra(ActionIntroActivity.KEY_LIST, days.get(position).actionList);
                intent.putExtra(ActionIntroActivity.KEY_NAME, String.valueOf(position + 1));
                // The "show_complete" flag this screen received is passed on unchanged.
                intent.putExtra(ActionIntroActivity.KEY_SHOW_COMPLETE, getIntent().getBooleanExtra("show_complete", false));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void setupTitle() {
        getSupportActionBar().setTitle(ThirtyDayManager.getInstance(getApplicationContext())
                .categories.get(categoryIndex).levels.get(levelIndex).name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
