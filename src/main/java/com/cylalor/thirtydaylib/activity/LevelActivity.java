/*
 * Lists the levels of the category whose index arrives as an extra, each with an icon picked by
 * position and a done mark, and on a click stores the category and level positions in preferences
 * before opening DayActivity. DayActivity receives no extras and reads both positions through
 * AppUtils, so these preferences must be written before it starts. category is loaded in initData
 * and read again later by setupTitle.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.content.ContentData;
import com.cylalor.thirtydaylib.content.adapter.ListAdapter;
import com.cylalor.thirtydaylib.content.adapter.ViewHolder;
import com.cylalor.thirtydaylib.model.Category;
import com.cylalor.thirtydaylib.model.Level;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.cylalor.thirtydaylib.views.LinearLayoutForListView;

/**
 * The six levels of one category. A level becomes the current one and opens its days.
 */
public class LevelActivity extends BaseActivity {
    public static final String EXTRA_CATEGORY_INDEX = "category_index";

    private int categoryIndex;
    private Category category;
    private LinearLayoutForListView levelListView;

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_level;
    }

    @Override
    public String getPageTitle() {
        return "等级页面";
    }

    @Override
    public void initViews() {
        levelListView = findViewById(R.id.ly_levels);
    }

    @Override
    public void initData() {
        // Falls back to the first category when no extra is given.
        categoryIndex = getIntent().getIntExtra(EXTRA_CATEGORY_INDEX, 0);
        category = ThirtyDayManager.getInstance(getApplicationContext()).categories.get(categoryIndex);
        levelListView.setAdapter(new ListAdapter<Level>(this, category.levels, R.layout.td_item_level) {
            @Override
            public void bindItem(ViewHolder holder, Level item, int position) {
                ImageView icon = holder.getView(R.id.iv_level_icon);
                // ContentData.levelIcons needs an entry for every level position in the category.
                icon.setImageResource(ContentData.levelIcons[position]);
                AppUtils.setText(holder.getView(R.id.tv_level_name), item.name);
                holder.getView(R.id.tv_level_done).setVisibility(item.completed ? View.VISIBLE : View.GONE);
            }
        });
        levelListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Both positions are saved before DayActivity is started, since it reads them
                // while it is being created.
                PrefUtil.putInt(LevelActivity.this, "tag_category_pos", categoryIndex);
                PrefUtil.putInt(LevelActivity.this, "tag_level_pos", position);
                startActivity(new Intent(LevelActivity.this, DayActivity.class));
            }
        });
    }

    @Override
    public void setupTitle() {
        getSupportActionBar().setTitle(category.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
