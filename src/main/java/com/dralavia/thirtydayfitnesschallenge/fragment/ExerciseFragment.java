/*
 * Lists the exercise categories held by ThirtyDayManager, preceded by a header entry once the
 * has_do_exercise preference is true, and opens the chosen one. initViews checks whether the
 * layout has a detail pane, and initData loads the list and binds it. A tap shows the category's
 * exercises either in that pane, by swapping in an ExerciseListFragment, or in an
 * ExerciseListActivity, while the header entry opens SinceActivity.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.thirtydayfitnesschallenge.base.BaseFragment;
import com.dralavia.thirtydayfitnesschallenge.common.ItemClickListener;
import com.dralavia.thirtydayfitnesschallenge.common.adapter.CommonAdapter;
import com.dralavia.thirtydayfitnesschallenge.common.adapter.ViewHolder;
import com.dralavia.thirtydayfitnesschallenge.utils.CommonUtils;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.dralavia.thirtydayfitnesschallengepro.activity.SinceActivity;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.activity.ExerciseListActivity;
import com.cylalor.thirtydaylib.fragment.ExerciseListFragment;
import com.cylalor.thirtydaylib.model.Category;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.util.ArrayList;

public class ExerciseFragment extends BaseFragment {
    private ListView menuList;
    private CommonAdapter<Category> adapter;
    /**
     * Snapshot of has_do_exercise taken in loadExerciseList; the click handler uses it to know
     * whether position 0 is the header.
     */
    private boolean hasDoneExercise;
    private LinearLayout detailLayout;
    /**
     * True when the layout contains ly_detail, which decides between showing the exercises in
     * place and starting a new activity.
     */
    private boolean hasDetailPane;
    private ArrayList<Category> exerciseList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exercises;
    }

    @Override
    public void initViews() {
        menuList = findView(R.id.listview_menu);
        detailLayout = findView(R.id.ly_detail);
        if (detailLayout == null) {
            hasDetailPane = false;
        } else {
            hasDetailPane = true;
        }
    }

    private void loadExerciseList() {
        // The field and the check below read the same preference, so the header and the position
        // offset agree.
        hasDoneExercise = PrefUtil.getBoolean(getActivity(), "has_do_exercise", false);
        exerciseList.clear();
        // A header entry is added once an exercise has been done
        if (PrefUtil.getBoolean(getActivity(), "has_do_exercise", false)) {
            Category category = new Category();
            // The header carries only a name; no category fields are set.
            category.name = getString(R.string.designed_for_whom);
            exerciseList.add(category);
        }
        // Categories follow the optional header in the manager's order.
        exerciseList.addAll(ThirtyDayManager.getInstance(getActivity().getApplicationContext()).categories);
    }

    @Override
    public void initData() {
        if (isAdded()) {
            loadExerciseList();
            setupList();
        }

    }

    private void setupList() {
        if (isAdded()) {

            adapter = new CommonAdapter<Category>(getActivity(), exerciseList, R.layout.item_exercise_list) {
                @Override
                public void convert(ViewHolder holder, Category category) {
                    TextView nameText = holder.getView(R.id.tv_category_name);
                    CommonUtils.setText(nameText, category.name);
                }
            };
            menuList.setAdapter(adapter);
            menuList.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                    ErrorLogger.log(getActivity(), "exerciseTab", "点击第" + position + "项", "");
                    if (isAdded()) {
                        // Position 0 is the header only while hasDoneExercise is set; otherwise it
                        // is the first category.
                        if (hasDoneExercise && position == 0) {
                            Intent intent = new Intent(getActivity(), SinceActivity.class);
                            startActivity(intent);
                        } else {
                            // The header entry shifts the category positions by one
                            if (hasDetailPane) {
                                detailLayout.setVisibility(View.VISIBLE);
                                ExerciseListFragment fragment = new ExerciseListFragment();
                                // With the header, position 3 maps to category index 2; without
                                // it, position 3 stays 3.
                                fragment.setCategoryIndex(hasDoneExercise ? position - 1 : position);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.ly_detail, fragment);
                                // commitAllowingStateLoss does not throw when the activity has
                                // already saved its state, though the replacement can then be lost
                                // on restore.
                                transaction.commitAllowingStateLoss();
                            } else {
                                Intent intent = new Intent(getActivity(), ExerciseListActivity.class);
                                intent.putExtra(ExerciseListActivity.EXTRA_CATEGORY_INDEX, hasDoneExercise ? position - 1 : position);
                                startActivity(intent);
                            }

                        }
                    }
                }
            });
        }
    }


}
