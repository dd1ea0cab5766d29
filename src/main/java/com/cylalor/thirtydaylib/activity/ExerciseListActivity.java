/*
 * Hosts ExerciseListFragment for the category index passed as an extra, and titles the screen with
 * that category's name. The fragment gets its index before it is added to the container. Because
 * BaseActivity calls setupTitle after initData, categoryIndex is already set when the title is
 * read.
 */
package com.cylalor.thirtydaylib.activity;


import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.fragment.ExerciseListFragment;

/**
 * Lists the distinct exercises of one category (phone layout of the exercises tab).
 */
public class ExerciseListActivity extends BaseActivity {
    public static final String EXTRA_CATEGORY_INDEX = "category_index";

    private int categoryIndex;

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_exercise_list;
    }

    @Override
    public String getPageTitle() {
        return "动作列表页面";
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Falls back to the first category when no extra is given.
        categoryIndex = getIntent().getIntExtra(EXTRA_CATEGORY_INDEX, 0);
        ExerciseListFragment fragment = new ExerciseListFragment();
        fragment.setCategoryIndex(categoryIndex);
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();
    }

    @Override
    public void setupTitle() {
        String name = ThirtyDayManager.getInstance(getApplicationContext()).categories.get(categoryIndex).name;
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
