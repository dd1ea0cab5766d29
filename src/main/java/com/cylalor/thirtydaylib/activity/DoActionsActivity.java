/*
 * Runs a day's exercise list handed in as an Intent extra: it shows and speaks each exercise's
 * name with its first image, then stores a workout record once the last one is passed. Two paths
 * advance the index, the Next button and the one-second tick of a timed exercise, and both go
 * through nextAction, which either shows the next item or finishes. The handler, index,
 * secondsLeft and the finished flag are the state these paths share, and showAction always clears
 * a pending tick first, so only one countdown runs. Day, category and level come from preferences
 * written by the earlier screens.
 */
package com.cylalor.thirtydaylib.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.Action;
import com.cylalor.thirtydaylib.model.ExerciseAction;
import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.PrefUtil;
import com.zj.lib.tts.TtsManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Goes through a day's exercises one by one: a timed one (unit "s") counts down and moves on by
 * itself, a counted one waits for Next. After the last one the workout is stored and handed to
 * ThirtyDayManager.actionCallback. Back or home leaves without storing anything.
 */
public class DoActionsActivity extends BaseActivity {
    /**
     * The extra must hold an ArrayList of ExerciseAction; initData casts it without a check.
     */
    public static final String KEY_ACTION_LIST = "action_list";
    public static final String KEY_SHOW_COMPLETE = "show_complete";

    /**
     * Set by the app; shows the result page inside the finished workout's activity.
     */
    public interface Callback {
        void onWorkoutFinished(FragmentActivity activity);
    }

    private ArrayList<ExerciseAction> actions = new ArrayList<>();
    /**
     * Maps action ids to their Action entries; every actionId in the list must have an entry,
     * because showAction reads the entry's name and unit directly.
     */
    private HashMap<Integer, Action> actionMap = new HashMap<>();
    private View workoutLayout;
    private TextView progressText;
    private TextView nameText;
    private ImageView actionImage;
    private TextView timeText;
    private Button nextButton;
    /**
     * Wall-clock start, stored as the record's start time; the duration uses startElapsed instead.
     */
    private long startTime;
    private long startElapsed;
    private int index;
    private int secondsLeft;
    /**
     * Set once the workout is stored, so later Next clicks or ticks leave nextAction without
     * effect.
     */
    private boolean finished;
    private final Handler handler = new Handler();

    /**
     * Counts a timed exercise down once per second and reposts itself until zero. For a time of 3
     * it shows 3, then 2 and 1 a second apart, and the third tick reaches 0 and moves on; a time
     * of 0 or less also moves on after one second.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                nextAction();
            } else {
                timeText.setText(getString(R.string.flow_seconds, secondsLeft));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_do_actions;
    }

    @Override
    public String getPageTitle() {
        return "运动页面";
    }

    @Override
    public void initViews() {
        workoutLayout = findViewById(R.id.ly_workout);
        progressText = findViewById(R.id.tv_action_progress);
        nameText = findViewById(R.id.tv_action_name);
        actionImage = findViewById(R.id.iv_action_image);
        timeText = findViewById(R.id.tv_action_time);
        nextButton = findViewById(R.id.btn_next_action);
    }

    @Override
    public void initData() {
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        actions = (ArrayList<ExerciseAction>) getIntent().getSerializableExtra(KEY_ACTION_LIST);
        actionMap = ThirtyDayManager.getInstance(getApplicationContext()).getActionMap();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });
        // The list must hold at least one exercise, since showAction reads entry 0 directly.
        index = 0;
        showAction();
    }

    /**
     * Shows exercise index + 1 of the list and, for a timed one, starts its countdown.
     */
    private void showAction() {
        // Drops a countdown still pending from the previous exercise, for example when Next is
        // pressed mid-countdown, so two ticks never run together.
        handler.removeCallbacks(tick);
        ExerciseAction item = actions.get(index);
        Action action = actionMap.get(item.actionId);
        progressText.setText(getString(R.string.flow_progress, index + 1, actions.size()));
        AppUtils.setText(nameText, action.name);
        TtsManager.getInstance().speak(this, action.name);
        ArrayList<String> imagePaths = AppUtils.getImagePaths(this, AppUtils.splitImages(action.images));
        // Only the first frame is shown; an empty frame list or a failed load clears the image.
        Bitmap bitmap = imagePaths.size() > 0 ? AppUtils.loadBitmap(this, imagePaths.get(0)) : null;
        if (bitmap != null) {
            actionImage.setImageBitmap(bitmap);
        } else {
            actionImage.setImageDrawable(null);
        }
        // item.time means seconds for a timed exercise and a repetition count otherwise.
        if (TextUtils.equals("s", action.unit)) {
            secondsLeft = item.time;
            timeText.setText(getString(R.string.flow_seconds, secondsLeft));
            handler.postDelayed(tick, 1000);
        } else {
            timeText.setText(getString(R.string.flow_reps, item.time));
        }
    }

    private void nextAction() {
        if (finished) {
            return;
        }
        index++;
        // With 5 exercises, index becomes 5 after the last one is passed, and the workout finishes
        // instead of showing a sixth.
        if (index < actions.size()) {
            showAction();
        } else {
            finishWorkout();
        }
    }

    /**
     * Stores the record, advances the level's progress and last positions, then hands the
     * activity to the app's callback (or closes when none is set).
     */
    private void finishWorkout() {
        finished = true;
        handler.removeCallbacks(tick);
        // The duration is measured on the monotonic clock, so a wall-clock change does not skew it.
        long duration = SystemClock.elapsedRealtime() - startElapsed;
        int category = AppUtils.getCategoryPosition(this);
        int level = AppUtils.getLevelPosition(this);
        int day = PrefUtil.getInt(this, "tag_day_pos", 0);
        // Every exercise counts as done, so the record's finished count equals its total and it
        // passes WorkoutDao's finished filter.
        int count = actions.size();
        WorkoutDao.insert(this, new WorkoutRecord(startTime, duration, category, level, day, count, count));
        AppUtils.finishCurrentDay(this);
        // The category and level just trained are kept as the last ones used.
        PrefUtil.putInt(this, "tag_category_last_pos", category);
        PrefUtil.putInt(this, "tag_level_last_pos", level);
        PrefUtil.putBoolean(this, "has_do_exercise", true);
        ThirtyDayManager.markReady();
        ThirtyDayManager manager = ThirtyDayManager.getInstance(getApplicationContext());
        if (manager.actionCallback != null) {
            // The result page is added over this layout, so the workout views are hidden.
            workoutLayout.setVisibility(View.GONE);
            manager.actionCallback.onWorkoutFinished(this);
        } else {
            finish();
        }
    }

    @Override
    public void setupTitle() {
        getSupportActionBar().setTitle(AppUtils.getDayTitle(this, PrefUtil.getInt(this, "tag_day_pos", 0)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
