/*
 * Shows the home list of workout categories, led by a weight card and, when a workout has been
 * recorded, a shortcut card to resume it. buildCategoryList copies the categories held by
 * ThirtyDayManager, moves the last used one to the front and fills the shortcut card. setupList
 * calls it again, puts a sentinel entry at position 0 and binds the result through a
 * CommonAdapter. initData does this once at start, and onResume repeats it, first rebuilding when
 * the manager's loaded flag is set. Taps open the weight screen, the level screen for a category,
 * or the day screen for the last workout.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralavia.thirtydayfitnesschallenge.base.BaseFragment;
import com.dralavia.thirtydayfitnesschallenge.common.Constants;
import com.dralavia.thirtydayfitnesschallenge.common.adapter.CommonAdapter;
import com.dralavia.thirtydayfitnesschallenge.common.adapter.ViewHolder;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.utils.CommonUtils;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.views.LinearLayoutForListView;
import com.dralavia.thirtydayfitnesschallenge.views.RoundProgressBar;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.dralavia.thirtydayfitnesschallengepro.activity.WeightActivity;
import com.zj.lib.tts.TtsManager;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.activity.DayActivity;
import com.cylalor.thirtydaylib.activity.LevelActivity;
import com.cylalor.thirtydaylib.model.Category;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.NumberUtil;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment {
    private LinearLayoutForListView listView;
    private TextView lastCategoryName;
    private TextView lastDay;
    private RoundProgressBar progressBar;
    private CommonAdapter<Category> adapter;
    /**
     * Positions of the last used category and level, -1 when none is stored; both are refreshed on
     * each buildCategoryList call.
     */
    private int lastCategoryIndex;
    private int lastLevelIndex;
    private final String title = "首页";
    /**
     * Stored progress count of the last workout, read under CommonUtils.getLastProgressKey with -1
     * as default, and scaled into the shortcut card's progress bar.
     */
    private int savedDayCount;
    /**
     * The adapter's data; setupList replaces it on each call, so click positions index the same
     * list the adapter shows.
     */
    private ArrayList<Category> categoryList = new ArrayList<>();
    private RelativeLayout starLayout;
    private CardView lastCard;
    private LinearLayout adLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void initViews() {
        adLayout = findView(R.id.ly_ad);
        listView = findView(R.id.listview);
        lastCategoryName = findView(R.id.tv_last_category_name);
        lastDay = findView(R.id.tv_last_day);
        progressBar = findView(R.id.progressbar);
        // ly_star is looked up through the library's R class, while the other ids come from the
        // app's R.
        starLayout = findView(com.cylalor.thirtydaylib.R.id.ly_star);
        lastCard = findView(R.id.ly_last);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            // Rebuild the categories when the manager has flagged new data
            if (ThirtyDayManager.getInstance(getActivity().getApplicationContext()).loaded) {
                // Clearing the flag before rebuilding makes the rebuild happen once per change
                // rather than on every resume.
                ThirtyDayManager.getInstance(getActivity().getApplicationContext())
                        .loaded = false;
                CommonUtils.refreshData(getActivity());
                buildCategoryList();
            }
            // If the readiness check throws, the trace is printed and the list is still set up;
            // only a clean not-ready result skips setupList.
            try {
                // The list is only set up here once TTS is ready
                if (!TtsManager.getInstance().isReady()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setupList rebuilds everything from scratch, so weight and progress saved on other
            // screens show up on return.
            setupList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
        ensureAdded();
        AppUtils.init(getActivity());
        buildCategoryList();
        setupList();
        lastCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdded()) {
                    ErrorLogger.log(getActivity(), "category页面", "点击第快捷入口", "");
                    Intent i = new Intent(getActivity(), DayActivity.class);
                    // The level is looked up with CommonUtils's current category and level
                    // indexes, and its completed flag travels under the show_complete extra.
                    i.putExtra("show_complete",
                            ThirtyDayManager.getInstance(getActivity().getApplicationContext())
                                    .categories.get(CommonUtils.getCategoryIndex(getActivity())).levels
                                    .get(CommonUtils.getLevelIndex(getActivity())).completed);
                    startActivity(i);
                }
            }
        });
    }

    private void ensureAdded() {
        if (!isAdded()) {
        }
    }

    /**
     * Reads the latest weight, when any weight is stored, into a final string that the adapter
     * closure captures; an empty string makes the weight card prompt for entry instead. The list
     * is then rebuilt with a sentinel Category named weight_item at index 0, and convert tells the
     * two card kinds apart by that name.
     */
    private void setupList() {
        if (isAdded()) {
            final String text;
            if (WeightDao.getAll(getActivity()).size() != 0) {
                double weight = WeightDao.getLatestWeight(getActivity());
                text = formatWeight(weight);
            } else {
                text = "";
            }
            // The first entry of the list is the weight card
            Category category = new Category();
            category.name = "weight_item";

            // buildCategoryList returns a new list on each call, so inserting the sentinel leaves
            // the manager's categories list as it is.
            categoryList = buildCategoryList();
            categoryList.add(0, category);

            adapter = new CommonAdapter<Category>(getActivity(), categoryList, R.layout.item_category_list) {
                @Override
                public void convert(ViewHolder holder, Category item) {
                    if (isAdded()) {
                        CardView cardNormal = holder.getView(com.cylalor.thirtydaylib.R.id.cardview_normal);
                        CardView cardWeight = holder.getView(com.cylalor.thirtydaylib.R.id.cardview_weight);
                        if (TextUtils.equals(item.name, "weight_item")) {
                            cardNormal.setVisibility(View.GONE);
                            cardWeight.setVisibility(View.VISIBLE);

                            TextView weightText = holder.getView(com.cylalor.thirtydaylib.R.id.tv_weight);
                            TextView enterWeightText = holder.getView(com.cylalor.thirtydaylib.R.id.tv_enter_weight);
                            // Without a saved weight, ask the user to enter one
                            if (TextUtils.isEmpty(text)) {
                                weightText.setVisibility(View.GONE);
                                enterWeightText.setVisibility(View.VISIBLE);
                            } else {
                                weightText.setVisibility(View.VISIBLE);
                                enterWeightText.setVisibility(View.GONE);
                                CommonUtils.setText(weightText, text);
                            }
                        } else {
                            cardNormal.setVisibility(View.VISIBLE);
                            cardWeight.setVisibility(View.GONE);
                            TextView categoryName = holder.getView(R.id.tv_category_name);
                            TextView lastDay = holder.getView(R.id.tv_last_day);
                            View viewMask = holder.getView(com.cylalor.thirtydaylib.R.id.view_mask);
                            RoundProgressBar progressBar = holder.getView(R.id.progressbar);
                            progressBar.setProgress(item.progress);
                            RelativeLayout starLayout = holder.getView(com.cylalor.thirtydaylib.R.id.ly_star);
                            showStars(starLayout, item);

                            ImageView icon = holder.getView(R.id.iv_icon);
                            Glide.with(getActivity()).load(item.icon).into(icon);

                            // A category with zero progress hides both the mask and the progress
                            // ring; any other value shows both.
                            if (item.progress == 0) {
                                viewMask.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                viewMask.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // The first category card shows the progress of the last workout
                            if (holder.getPosition() == 1) {
                                // The day line needs both stored indexes; when either is -1 only
                                // the category name is shown.
                                if (CommonUtils.getLastLevelIndex(getActivity()) != -1
                                        && CommonUtils.getLastCategoryIndex(getActivity()) != -1) {
                                    CommonUtils.setText(categoryName, item.name);
                                    lastDay.setVisibility(View.VISIBLE);
                                    // The day is read with AppUtils's current category and level
                                    // keys, while the level text below comes from CommonUtils's
                                    // last level index.
                                    int savedDayIndex = PrefUtil
                                            .getInt(getActivity(),
                                                    AppUtils.getDayKey(AppUtils.getCurrentCategory(getActivity()),
                                                            AppUtils.getCurrentLevel(getActivity())), -1);
                                    if (savedDayIndex == -1) {
                                        lastDay.setVisibility(View.GONE);
                                    } else {
                                        lastDay.setVisibility(View.VISIBLE);
                                        // Stored day indexes are zero-based: a stored 0 shows day
                                        // 1, and a stored value of TOTAL_DAYS - 1 or more takes
                                        // the complete branch.
                                        int savedDay = savedDayIndex + 1;
                                        String day;

                                        if (savedDay >= CommonUtils.TOTAL_DAYS) {
                                            day = item.levels
                                                    .get(CommonUtils.getLastLevelIndex(getActivity())).title
                                                    + " " + getString(R.string.complete);
                                        } else {
                                            day = item.levels
                                                    .get(CommonUtils.getLastLevelIndex(getActivity())).name
                                                    + " - " + AppUtils.getDayText(
                                                    getActivity(), savedDay);
                                        }

                                        CommonUtils.setText(lastDay, day);
                                    }

                                } else {
                                    lastDay.setVisibility(View.GONE);
                                    CommonUtils.setText(categoryName, item.name);
                                }

                            } else {
                                lastDay.setVisibility(View.GONE);
                                CommonUtils.setText(categoryName, item.name);
                            }

                        }

                    }
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    if (isAdded()) {
                        ErrorLogger.log(getActivity(), "category页面", "点击第体重页面", "");
                        // categoryList is the list the adapter was built from, so the click
                        // position maps straight onto it, with 0 being the weight sentinel.
                        Category category = categoryList.get(position);
                        if (position == 0) {
                            // The weight card opens WeightActivity and finishes the hosting
                            // activity.
                            Intent intent = new Intent(getActivity(), WeightActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // The category's index field is passed rather than the list position,
                            // which buildCategoryList's reordering and the sentinel have shifted.
                            int categoryIndex = category.index;
                            PrefUtil.putInt(getActivity(), "tag_category_pos", categoryIndex);
                            ErrorLogger.log(getActivity(), "category页面", "点击第" + categoryIndex + "项", "");
                            Intent intent = new Intent(getActivity(), LevelActivity.class);
                            intent.putExtra(LevelActivity.EXTRA_CATEGORY_INDEX, categoryIndex);
                            startActivity(intent);

                        }
                    }
                }
            });
        }
    }

    /**
     * Converts the stored weight with the user's unit setting and formats it through
     * NumberUtil.formatDecimal with 2 as the digits argument; unit 0 appends the lbs label and any
     * other unit value the kg_small label.
     */
    private String formatWeight(double weight) {
        int unit = UnitUtil.getWeightUnit(getActivity());
        String text = NumberUtil.formatDecimal(2, NumberUtil.convertWeight(weight, unit)) + " ";
        if (unit == 0) {
            text += getString(R.string.lbs);
        } else {
            text += getString(R.string.kg_small);
        }
        return text;
    }

    /**
     * Builds the category list with the last used category moved to the top.
     */
    private ArrayList<Category> buildCategoryList() {
        // When detached, an empty list is returned and the shortcut card is left untouched.
        if (!isAdded()) {
            return new ArrayList<>();
        }
        // A copy of the manager's list, so the reordering below changes only this fragment's view
        // of the categories.
        ArrayList<Category> list = new ArrayList<>(ThirtyDayManager.getInstance(
                getActivity().getApplicationContext()).categories);
        lastCategoryIndex = CommonUtils.getLastCategoryIndex(getActivity());
        lastLevelIndex = CommonUtils.getLastLevelIndex(getActivity());
        savedDayCount = PrefUtil.getInt(getActivity(), CommonUtils.getLastProgressKey(getActivity()), -1);
        // Either index at -1 means no workout has been recorded, so the shortcut card is hidden
        // and the manager's order is kept.
        if (lastCategoryIndex == -1 || lastLevelIndex == -1) {
            lastCard.setVisibility(View.GONE);
        } else {
            Category lastCategory = ThirtyDayManager.getInstance(
                    getActivity().getApplicationContext()).categories.get(lastCategoryIndex);
            // remove(int) drops the element at position lastCategoryIndex, so the stored index is
            // used as a list position before that category is put at the front.
            list.remove(lastCategoryIndex);
            list.add(0, lastCategory);
            lastCard.setVisibility(View.VISIBLE);
            CommonUtils.setText(lastCategoryName, lastCategory.name);
            // The stored day index plus one; a missing value gives 0.
            int savedDay = PrefUtil.getInt(getActivity(), AppUtils.getDayKey(lastCategoryIndex, lastLevelIndex), -1) + 1;
            CommonUtils.setText(lastDay, savedDay >= CommonUtils.TOTAL_DAYS
                    ? lastCategory.levels.get(lastLevelIndex).title + " " + getString(R.string.complete)
                    : lastCategory.levels.get(lastLevelIndex).name + " - " + AppUtils.getDayText(getActivity(), savedDay));
            // Integer arithmetic truncates: with TOTAL_DAYS of 30, a count of 15 gives 50 and a
            // count of 7 gives 23.
            progressBar.setProgress(savedDayCount * 100 / CommonUtils.TOTAL_DAYS);
        }
        return list;

    }


    /**
     * Shows the star badge only for a positive starCount, picking the icon from
     * Constants.STAR_ICONS by starType. The count text is first set INVISIBLE, which keeps its
     * space, so starCount 1 shows the icon alone while starCount 3 shows the icon with 3.
     */
    private void showStars(RelativeLayout starLayout, Category item) {
        ImageView iv = starLayout.findViewById(com.cylalor.thirtydaylib.R.id.iv_start);
        TextView tv = starLayout.findViewById(com.cylalor.thirtydaylib.R.id.tv_start);
        RelativeLayout starTextLayout = starLayout.findViewById(com.cylalor.thirtydaylib.R.id.ly_star_text);
        if (item.starCount > 0) {
            starLayout.setVisibility(View.VISIBLE);
            iv.setImageResource(Constants.STAR_ICONS[item.starType]);
            starTextLayout.setVisibility(View.INVISIBLE);
            // The count is only shown for more than one star
            if (item.starCount > 1) {
                starTextLayout.setVisibility(View.VISIBLE);
                CommonUtils.setText(tv, item.starCount + "");
            }
        } else {
            starLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the list view reference lets the old view tree be released while the fragment
        // instance itself lives on.
        listView = null;
        super.onDestroyView();
    }
}
