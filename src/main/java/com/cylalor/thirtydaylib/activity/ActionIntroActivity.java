/*
 * Lists the actions passed in the launching intent, each with its count or seconds, and lets the
 * user start them or go back to DayActivity. initData picks the layout by whether the list is
 * empty. An empty list hides the scroll view and shows resetDayLayout, and it also calls
 * finishCurrentDay and markReady and stores the category and level positions. The start button
 * then either hands the same list to DoActionsActivity or returns to DayActivity, and both paths
 * finish this screen.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.cylalor.thirtydaylib.content.ClickListener;
import com.cylalor.thirtydaylib.content.adapter.ListAdapter;
import com.cylalor.thirtydaylib.content.adapter.ViewHolder;
import com.cylalor.thirtydaylib.model.Action;
import com.cylalor.thirtydaylib.model.ExerciseAction;
import com.cylalor.thirtydaylib.views.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动作介绍
 */
public class ActionIntroActivity extends BaseActivity {
    /**
     * Extra keys for the launching intent. KEY_LIST carries the action list, KEY_NAME the day
     * number as text, and KEY_SHOW_COMPLETE a flag passed on unchanged to DoActionsActivity.
     */
    public static String KEY_LIST = "list";
    public static String KEY_NAME = "name";
    public static String KEY_SHOW_COMPLETE = "show_complete";
    public static String KEY_HAS_COMPLETE = "has_complete";

    private ArrayList<ExerciseAction> actions = new ArrayList<>();
    private HashMap<Integer, Action> actionInfoMap = new HashMap<>();
    private TextView introduceText;
    private boolean allCompleted;
    private LinearLayoutForListView actionListView;
    private ListAdapter<ExerciseAction> adapter;
    private ImageView restImage;
    private TextView startText;
    private ScrollView scrollView;
    private LinearLayout resetDayLayout;
    private TextView titleText;
    private Button startButton;
    private final int REQUEST_CODE=100;
    /**
     * Lets startDoActions launch DoActionsActivity only once, even if the button is tapped again
     * before this screen finishes.
     */
    private boolean started = false;
    public boolean finished =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_action_intro;
    }

    @Override
    public void initViews() {
        introduceText=findViewById(R.id.tv_action_introduce);
        titleText=findViewById(R.id.tv_title);
        actionListView = findViewById(R.id.ly_actionlist);
        resetDayLayout = findViewById(R.id.tv_reset_day);
        scrollView = findViewById(R.id.scroll);
        startButton = findViewById(R.id.btn_start);
        restImage = findViewById(R.id.iv_rest);
        startText = findViewById(R.id.tv_btn_start);
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.drawable.td_ic_rest).into(restImage);
        int dayTotal = AppUtils.getTotalDays(this);
        // A missing progress value reads as -1, which is below any non-negative day total, so
        // allCompleted stays false until progress has been stored.
        int completedCount = PrefUtil.getInt(this, AppUtils.getProgressKey(this), -1);
        allCompleted = completedCount >= dayTotal;
        actions = (ArrayList<ExerciseAction>) getIntent().getSerializableExtra(KEY_LIST);
        actionInfoMap = ThirtyDayManager.getInstance(getApplicationContext()).getActionMap();
        // With no list extra the views keep their layout defaults and the start button gets no
        // listener.
        if (null != actions) {
            // The empty-list bookkeeping runs as soon as the screen opens, not when the button is
            // pressed.
            if (actions.size() == 0) {
                AppUtils.finishCurrentDay(this);
                ThirtyDayManager.markReady();
                PrefUtil.putInt(this,"tag_category_last_pos",AppUtils.getCategoryPosition(this));
                PrefUtil.putInt(this,"tag_level_last_pos",AppUtils.getLevelPosition(this));
                scrollView.setVisibility(View.GONE);
                resetDayLayout.setVisibility(View.VISIBLE);
                startText.setText(getString(R.string.td_finished));
            } else if (actions.size() != 0) {
                scrollView.setVisibility(View.VISIBLE);
                resetDayLayout.setVisibility(View.GONE);
                startText.setText(getString(R.string.td_start));
            }
            initAdapter();
            startButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    ErrorLogger.logEvent(ActionIntroActivity.this,"Intro页面","点击start","");
                    // The list is checked again at tap time, and the empty branch matches the
                    // empty-list layout chosen above.
                    if(actions!=null&&actions.size()>0){
                        startDoActions();
                    }else if(actions!=null&&actions.size()==0){
                        backToDay();
                    }
                }
            });
        }
    }

    private void startDoActions() {
        try {
            if(!started){
                started = true;
                Intent intent = new Intent(ActionIntroActivity.this, DoActionsActivity.class);
                // DoActionsActivity gets the same list and the show-complete flag read from this
                // screen's own intent, which defaults to false.
                intent.putExtra(DoActionsActivity.KEY_ACTION_LIST, actions);
                intent.putExtra(DoActionsActivity.KEY_SHOW_COMPLETE, getIntent().getBooleanExtra(KEY_SHOW_COMPLETE, false));
                startActivity(intent);
                finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        adapter = new ListAdapter<ExerciseAction>(this,
                actions,
                R.layout.td_item_action_intro_list) {
            @Override
            public void bindItem(ViewHolder holder, ExerciseAction item, int pos) {
                // A row whose action id has no entry in the action map is left unbound instead of
                // failing.
                if (null == item || null == actionInfoMap || null == actionInfoMap.get(item.actionId)) {
                    return;
                }
                TextView name = holder.getView(R.id.tv_action_name);
                TextView timeNum = holder.getView(R.id.tv_action_num);
                AppUtils.setText(name, actionInfoMap.get(item.actionId).name);
                // The count gets an " s" suffix only when the action's unit is exactly "s". A time
                // of 30 shows as "30 s" for unit "s" and as "30" for any other unit.
                AppUtils.setText(timeNum, item.time +
                        (TextUtils.equals("s", actionInfoMap.get(item.actionId).unit) ? " s" : ""));

            }
        };
        actionListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //回退按钮
            case android.R.id.home:
                // Up navigation goes to DayActivity, the same as the back key, and super is still
                // called afterwards.
                backToDay();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 301 for request 100 is passed on to this screen's own caller, and this
        // screen closes.
        if (requestCode == REQUEST_CODE && resultCode == 301) {
            setResult(301);
            finish();
        }
    }


    @Override
    public void setupTitle() {

        String name = getIntent().getStringExtra(KEY_NAME);
        // KEY_NAME holds a one-based day number as text, so "5" gives index 4. Any name containing
        // a non-digit falls back to index 0.
        int dayIndex = TextUtils.isDigitsOnly(name) ? Integer.parseInt(name) - 1 : 0;
        String title = AppUtils.getDayTitle(this, dayIndex);
        titleText.setText(title);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getPageTitle() {
        return "运动开始页面";
    }
    @Override
    protected void onDestroy() {
        finished =true;
        actionListView=null;
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after routing to DayActivity, so the default back handling never runs.
        // Other keys keep their default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backToDay();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    private void backToDay(){
        // Opens DayActivity with an intent carrying no extras and a left-slide transition, then
        // closes this screen.
        Intent intent = new Intent(ActionIntroActivity.this, DayActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
        finish();
    }
}
