/*
 * Builds and shows the distinct exercises used by all level files of one category, ordered by
 * action id, and opens ActionPreviewActivity at the tapped row with the whole list. The category
 * index must be set through setCategoryIndex before the fragment is created; it is saved with the
 * instance state and restored in onCreate when the fragment is recreated. The list is rebuilt
 * every time the view is created.
 */
package com.cylalor.thirtydaylib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.activity.ActionPreviewActivity;
import com.cylalor.thirtydaylib.content.adapter.ListAdapter;
import com.cylalor.thirtydaylib.content.adapter.ViewHolder;
import com.cylalor.thirtydaylib.model.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Lists the distinct exercises of a category's six level files, sorted by id. A row opens the
 * preview of that exercise, with the whole list to page through.
 */
public class ExerciseListFragment extends Fragment {
    private static final String KEY_CATEGORY_INDEX = "category_index";

    private int categoryIndex;
    private ArrayList<Action> actions = new ArrayList<>();

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value wins; without one, the index already set is kept.
            categoryIndex = savedInstanceState.getInt(KEY_CATEGORY_INDEX, categoryIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.td_fragment_exercise_list, container, false);
        ListView listView = root.findViewById(R.id.lv_exercise);
        // Filled before the adapter is made; the adapter holds this same list instance.
        loadActions();
        listView.setAdapter(new ListAdapter<Action>(getActivity(), actions, R.layout.td_item_exercise) {
            @Override
            public void bindItem(ViewHolder holder, Action item, int position) {
                TextView nameText = holder.getView(R.id.tv_exercise_name);
                nameText.setText(item.name);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActionPreviewActivity.class);
                // The whole list and the tapped position go out as the "action_list" and "pos"
                // extras, so the preview can page from that row.
                intent.putExtra("action_list", actions);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        return root;
    }

    private void loadActions() {
        ThirtyDayManager manager = ThirtyDayManager.getInstance(getActivity().getApplicationContext());
        // The TreeSet drops ids repeated across levels and iterates in ascending order, so ids 3,
        // 1, 3 from two files give 1, 3.
        TreeSet<Integer> ids = new TreeSet<>();
        for (String file : manager.levelFilePaths[categoryIndex]) {
            // Only the keys of the map from loadActionIds are used.
            ids.addAll(manager.loadActionIds(file).keySet());
        }
        HashMap<Integer, Action> actionMap = manager.getActionMap();
        // Cleared first, so recreating the view does not append duplicates.
        actions.clear();
        for (Integer id : ids) {
            Action action = actionMap.get(id);
            // An id with no entry in the action map is skipped.
            if (action != null) {
                actions.add(action);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CATEGORY_INDEX, categoryIndex);
    }
}
