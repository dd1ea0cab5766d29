/*
 * Builds a workout calendar screen with several parts: a month grid whose day cells carry that
 * day's workout records, a seven-day progress table, a row of dots for up to the last 30 days, the
 * selected day's total time, weight and per-session details, and an embedded weight chart child
 * fragment. The shared state is selectedTime, a UTC day start. Picking a date in the dialog or
 * tapping a grid cell sets it and calls refreshAll. refreshAll reloads the totals, refetches
 * records into dayRecords, rebuilds the detail list and posts message 0 so the handler redraws the
 * grid. The grid, progress and dot methods read dayRecords without a null check, so it must be
 * loaded first, which is why initData's delayed runnable calls refreshAll before the other
 * drawing.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralavia.thirtydayfitnesschallenge.base.BaseFragment;
import com.dralavia.thirtydayfitnesschallenge.db.WeightDao;
import com.dralavia.thirtydayfitnesschallenge.model.CalendarDay;
import com.dralavia.thirtydayfitnesschallenge.utils.DayIndexUtil;
import com.dralavia.thirtydayfitnesschallenge.utils.UnitUtil;
import com.dralavia.thirtydayfitnesschallenge.views.CalendarDayView;
import com.dralavia.thirtydayfitnesschallenge.views.ExerciseDotsView;
import com.dralavia.thirtydayfitnesschallenge.views.SMDatePickerDialog;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.WorkoutRecord;
import com.cylalor.thirtydaylib.utils.DateUtil;
import com.cylalor.thirtydaylib.utils.LanguageUtil;
import com.cylalor.thirtydaylib.utils.NumberUtil;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarFragment extends BaseFragment implements WeightChartFragment.WeightChangeListener {
    private ImageView topImage;
    private LinearLayout calendarView;
    private TextView monthText;

    private TextView firstOfWeekText;
    private TextView secondOfWeekText;
    private TextView thirdOfWeekText;
    private TextView fourthOfWeekText;
    private TextView fifthOfWeekText;
    private TextView sixthOfWeekText;
    private TextView seventhOfWeekText;

    /**
     * Start-of-day millis of the day being shown. initData sets it to today, the date picker sets
     * it to the picked time, and a grid cell tap sets it to that cell's UTC midnight. The month
     * grid, detail list, total time and weight all follow it.
     */
    private long selectedTime;

    private TableLayout progressTable;
    private LinearLayout last30DaysLayout;

    private TextView durationText;
    private LinearLayout detailList;

    /**
     * Both are set once in onCreate. initData runs on every resume and replaces the same chart
     * instance into its container each time.
     */
    private FragmentManager childFragmentManager;
    private WeightChartFragment weightChartFragment;

    private String title = "\u65e5\u5386\u754c\u9762";

    private TextView weightText;

    // 广告
    private LinearLayout adLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // The chart reports weight edits back through onWeightChanged on this fragment.
        weightChartFragment = WeightChartFragment.newInstance();
        weightChartFragment.setWeightChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void initViews() {
        topImage = findView(R.id.calendar_top_img);
        calendarView = findView(R.id.calendar_view);
        monthText = findView(R.id.calendar_top_month);

        firstOfWeekText = findView(R.id.first_of_week);
        secondOfWeekText = findView(R.id.second_of_week);
        thirdOfWeekText = findView(R.id.third_of_week);
        fourthOfWeekText = findView(R.id.fourth_of_week);
        fifthOfWeekText = findView(R.id.fifth_of_week);
        sixthOfWeekText = findView(R.id.sixth_of_week);
        seventhOfWeekText = findView(R.id.seventh_of_week);

        progressTable = findView(R.id.ly_progress);
        last30DaysLayout = findView(R.id.ly_last_30_days);
        durationText = findView(com.cylalor.thirtydaylib.R.id.tv_duration);
        detailList = findView(R.id.detail_list);
        weightText = findView(com.cylalor.thirtydaylib.R.id.tv_weight);
        adLayout = findView(R.id.view_native_ad1);
    }

    /**
     * Runs from onResume as well as at setup, so each resume resets the selection to today and
     * rebuilds every view. It returns early when the fragment is not attached, because the body
     * uses getActivity().
     */
    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        checkAdded();

        // week_simple needs at least seven entries. Label 0 sits over grid column 0, and with
        // startIndex 0 drawCalendar puts Sundays in that column.
        String[] strings = getActivity().getResources().getStringArray(
                R.array.week_simple);
        firstOfWeekText.setText(strings[0]);
        secondOfWeekText.setText(strings[1]);
        thirdOfWeekText.setText(strings[2]);
        fourthOfWeekText.setText(strings[3]);
        fifthOfWeekText.setText(strings[4]);
        sixthOfWeekText.setText(strings[5]);
        seventhOfWeekText.setText(strings[6]);

        // 默认显示为当天所在月
        selectedTime = DateUtil.getDayStartTime(System.currentTimeMillis());

        // Fills today's total and weight at once, before the delayed drawing below.
        updateTotalDuration();

        // drawCalendar sizes its cells from firstOfWeekText.getWidth(), which is 0 until the
        // header has been laid out, so the drawing runs from a 300 ms posted delay instead of
        // inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAll();
                drawLastWeekProgress();


                CalendarDay day = new CalendarDay(DateUtil.getDayStartTime(System.currentTimeMillis()));

                int index = day.dayIndex;
                // Limits the dots to at most 30 days ending today, clamped at index 0. For
                // example, index 40 gives dots for 11..40 (30 dots), and index 10 gives 0..10 (11
                // dots).
                int minIndex = index - 29;
                if (minIndex < 0) {
                    minIndex = 0;
                }
                drawDots(minIndex, index, last30DaysLayout);
            }
        }, 300);

        monthText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker();
            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Using replace keeps a single chart in the container across repeated initData calls.
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state.
        childFragmentManager.beginTransaction().replace(com.cylalor.thirtydaylib.R.id.weight_chart,
                weightChartFragment, "WeightChartFragment").commitAllowingStateLoss();
    }

    private void checkAdded() {
        if (!isAdded()) {
            return;
        }
    }


    /**
     * The picked time is stored as given and triggers a full refresh. Any exception while building
     * or showing the dialog is caught and printed, so the screen stays as it was.
     */
    public void showDatePicker() {
        try {
            SMDatePickerDialog dialog = new SMDatePickerDialog();
            dialog.setDateSelectListener(new SMDatePickerDialog.DateSelectListener() {

                @Override
                public void onDateSelected(long time) {
                    selectedTime = time;
                    refreshAll();
                }
            });
            dialog.show(getActivityFragmentManager(), "DialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hosts the dialog in the activity's fragment manager rather than this fragment's child
     * manager.
     */
    private FragmentManager getActivityFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }


    /**
     * Replaces dayRecords with every record from the 1st of the month two months before the
     * selected one up to the 1st of the month two months after, in UTC. For example, a selected
     * time in May gives March 1 to July 1, covering March to June. Grid cells outside that span
     * show no workouts.
     */
    private void loadMonthRecords(long selectedTime) {
        // 要加载的日期
        if (!isAdded()) {
            return;
        }
        Calendar first = Calendar.getInstance();
        // Uses UTC to match the UTC day starts used by the grid cells and by day-cell clicks.
        first.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        first.setTimeInMillis(selectedTime);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        first.add(Calendar.MONTH, -2);
        long start = first.getTimeInMillis();
        first.add(Calendar.MONTH, 4);
        long end = first.getTimeInMillis();
        dayRecords = WorkoutDao.getRecordsBetween(getActivity(), start, end);

    }

    /**
     * loadMonthRecords must come before the message, because the handler's drawCalendar reads
     * dayRecords. The grid is drawn on a later turn of the handler's looper.
     */
    private void refreshAll() {
        updateTotalDuration();
        loadMonthRecords(selectedTime);
        updateDetailList();
        handler.sendEmptyMessage(0);
    }

    /**
     * Maps a day index to the records of that day. It stays null until the first loadMonthRecords
     * call.
     */
    private HashMap<Integer, ArrayList<WorkoutRecord>> dayRecords;

    /**
     * Column offset of the week start. At 0, DAY_OF_WEEK 1 (Sunday) lands in column 0.
     */
    private final int startIndex = 0;

    /**
     * Clears and rebuilds the grid as line rows of seven square cells. The cells run from the
     * Sunday on or before the 1st through the end of the last week.
     */
    @SuppressWarnings("deprecation")
    private void drawCalendar(long selectedTime) {
        if (!isAdded()) {
            return;
        }
        Calendar thisCalendar = Calendar.getInstance();
        thisCalendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        thisCalendar.setTimeInMillis(selectedTime);
        thisCalendar.set(Calendar.DAY_OF_MONTH, 1);
        thisCalendar.set(Calendar.HOUR_OF_DAY, 0);
        thisCalendar.set(Calendar.MINUTE, 0);
        thisCalendar.set(Calendar.SECOND, 0);
        thisCalendar.set(Calendar.MILLISECOND, 0);

        // month_simple is indexed by the 0-based Calendar.MONTH, so it needs twelve entries.
        String[] mon = getActivity().getResources().getStringArray(R.array.month_simple);
        monthText.setText(thisCalendar.get(Calendar.YEAR) + " "
                + mon[thisCalendar.get(Calendar.MONTH)] + " ");
        long start = thisCalendar.getTimeInMillis();
        // The 0-based month, passed to each CalendarDayView.
        int month = thisCalendar.get(Calendar.MONTH);
        // DAY_OF_WEEK runs from 1 to 7, so first is the number of leading cells before the 1st.
        // For example, a month starting on Wednesday gives first = 3.
        int first = thisCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (first < 0) {
            first = 7 - startIndex;
        } else {
            first = first - startIndex;
        }
        int daysInMonth = getDaysInMonth(thisCalendar.get(Calendar.YEAR),
                thisCalendar.get(Calendar.MONTH));
        // This is a ceiling division. For example, first 3 plus 31 days is 34 cells, which needs 5
        // rows; 35 cells also needs exactly 5 rows.
        int line = ((first + daysInMonth) % 7 == 0) ? (first + daysInMonth)
                / 7 : (first + daysInMonth) / 7 + 1;

        calendarView.removeAllViews();
        // Each cell is as wide and as tall as a weekday header label.
        int width = firstOfWeekText.getWidth();
        for (int i = 0; i < line; i++) {
            LinearLayout ll = new LinearLayout(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int i2 = 0; i2 < 7; i2++) {
                int index = i * 7 + i2;
                long time;
                // Leading cells step back whole days from the 1st into the previous month, and
                // later cells step forward past the end of the month. Adding DAY_MILLIS keeps
                // every cell on a UTC midnight, since UTC has no daylight-saving shifts.
                if (index < first) {
                    time = start - (first - index) * DateUtil.DAY_MILLIS;
                } else {
                    time = (((index - first) * DateUtil.DAY_MILLIS) + start);
                }
                CalendarDay calendarDay = new CalendarDay(time);
                // This is an exact millisecond match, so a cell is marked selected only when
                // selectedTime is that cell's UTC midnight.
                if (time == selectedTime) {
                    calendarDay.selected = true;
                }
                if (dayRecords.containsKey(calendarDay.dayIndex)) {

                    calendarDay.workouts = dayRecords.get(calendarDay.dayIndex);
                }
                CalendarDayView c = new CalendarDayView(getActivity(), width,
                        width, month);
                c.setData(calendarDay);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the tapped cell's UTC midnight from its year, month and day,
                        // resetting every smaller field so the time compares equal in the next
                        // drawCalendar.
                        CalendarDay day = ((CalendarDayView) v).getData();
                        Calendar c = Calendar.getInstance();
                        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        c.set(Calendar.YEAR, day.year);
                        c.set(Calendar.MONTH, day.month);
                        c.set(Calendar.DATE, day.day);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);

                        CalendarFragment.this.selectedTime = c.getTimeInMillis();
                        refreshAll();

                    }
                });
                ll.addView(c);
            }
            calendarView.addView(ll);
        }
    }

    @SuppressWarnings("deprecation")
    private void drawLastWeekProgress() {
        if (!isAdded()) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // Formats with the resource locale. This is only used from the third row on; the first two
        // rows read today and yesterday.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd", getActivity().getResources().getConfiguration().locale);
        try {
            progressTable.removeAllViews();
            long max = getMaxDailyDuration();
            for (int i = 0; i < 7; i++) {
                // Looks up the records for the UTC day that c is on. c moves back one day at the
                // end of each row, in step with getMaxDailyDuration.
                int day = DayIndexUtil.getDayIndex(DateUtil.getDayStartTime(c.getTimeInMillis()));
                ArrayList<WorkoutRecord> data = dayRecords.get(day);
                TableRow table = (TableRow) LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_result_calendar_progress, null);
                ProgressBar progressBar = table.findViewById(R.id.progress);
                TextView dayText = table.findViewById(R.id.tv_week_day);
                if (i == 0) {
                    dayText.setText(R.string.today);
                } else if (i == 1) {
                    dayText.setText(R.string.yesterday);
                } else {
                    dayText.setText(dayFormat.format(c.getTimeInMillis()));
                }
                // When no workouts fall in the seven days, the divisor becomes one hour. Every bar
                // then shows 0 and the division below never divides by zero.
                if (max == 0) {
                    max = 60 * 60 * 1000;
                }
                long duration = sumDuration(data);

                // The text shows minutes and seconds. For example, 125000 ms becomes 125 s, shown
                // as "02:05"; minutes are not capped at 59.
                long showDuration = duration / 1000;
                TextView tvProgressText = table.findViewById(R.id.progress_text);
                long min = showDuration / 60;
                long sec = showDuration % 60;
                tvProgressText.setText(String.format(Locale.ENGLISH, "%02d", min) + ":" + String.format(Locale.ENGLISH, "%02d", sec));

                // Uses integer percent. For example, 15 minutes against a 30-minute maximum gives
                // 50, and the busiest day gives 100.
                progressBar.setProgress((int) (duration * 100 / max));

                progressTable.addView(table);
                c.add(Calendar.DAY_OF_YEAR, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list gives 0, and null entries are skipped.
     */
    private long sumDuration(ArrayList<WorkoutRecord> data) {
        long duration = 0;
        if (data != null) {
            for (WorkoutRecord record : data) {
                if (record != null) {
                    duration += record.getDuration();
                }
            }
        }
        return duration;
    }

    /**
     * Walks the same seven UTC days as drawLastWeekProgress and returns the largest daily total,
     * or 0 when all seven are empty.
     */
    private long getMaxDailyDuration() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        long max = 0;
        for (int i = 0; i < 7; i++) {
            int day = DayIndexUtil.getDayIndex(DateUtil.getDayStartTime(c.getTimeInMillis()));
            ArrayList<WorkoutRecord> data = dayRecords.get(day);
            long duration = sumDuration(data);
            if (duration > max) {
                max = duration;
            }
            c.add(Calendar.DAY_OF_YEAR, -1);
        }
        return max;
    }

    /**
     * The month is 0-based, so February is index 1. The Gregorian leap rule applies: a year
     * divisible by 4 is a leap year unless it is divisible by 100 and not by 400.
     */
    private int getDaysInMonth(int year, int month) {
        int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month == 1) {
            boolean leap = (year % 4 == 0 && year % 100 != 0)
                    || (year % 400 == 0);
            if (leap)
                return daysPerMonth[month] + 1;
            else
                return daysPerMonth[month];
        }
        return daysPerMonth[month];
    }

    /**
     * Lays out one dot per day index from start to end, wrapping into rows, with the dot size
     * derived from the screen width. For example, widthPixels 720 at density 2 gives margin 8, w ≈
     * 514.29, pointSize = (int)(((514.29 − 136) / 28 − 0.5) × 2) = 26 and a gap of 16. The row
     * width is 720 − 64 = 656, so (656 + 16) / 42 = 16 dots fit per row, and 30 days take 2 rows
     * of 16 and 14.
     */
    private void drawDots(int start, int end, LinearLayout container) {
        if (!isAdded()) {
            return;
        }
        container.removeAllViews();
        // The density is truncated to a whole number, so 1.5 becomes 1 and anything below 1
        // becomes 0.
        int density = (int) getActivity().getResources().getDisplayMetrics().density;
        int point_width = density * 8;
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth() - density * (16 + 16);
        // A zero density or zero width returns and leaves the container empty, before any row is
        // built.
        if (density == 0 || width == 0) {
            return;
        }
        float margin = 4 * getActivity().getResources()
                .getDisplayMetrics().density;
        int rWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        float w = rWidth / 7f * 5;
        //每天点的宽度
        int pointSize = (int) (((w - 17 * margin) / 28 - 0.5f) * 2);
        // n dots with gaps between them need n·pointSize + (n−1)·point_width. Adding one gap to
        // the width gives the largest n that fits.
        int maxCountPerLine = (width + point_width) / (point_width + pointSize);

        int count = end - start + 1;
        int lineCount = count / maxCountPerLine;
        if (count % maxCountPerLine != 0) {
            lineCount++;
        }
        for (int i = 0; i < lineCount; i++) {
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Rows after the first are separated from the one above by a top padding equal to the
            // dot gap.
            if (i != 0) {
                ll.setPadding(0, point_width, 0, 0);
            }
            // Each row takes the next maxCountPerLine indices, and the loop bound stops at start +
            // count, so the last row may be shorter.
            int dotIndex = start + i * maxCountPerLine;
            int max = (i + 1) * maxCountPerLine + start;

            // end counts down across all lines, so dots run from the newest day to the oldest
            for (; dotIndex < ((max > count + start) ? count + start : max);
                 dotIndex++, end--) {
                ImageView image = new ImageView(getActivity());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        pointSize, pointSize);

                // The first dot in each row has no left margin; every other dot is pushed right by
                // one gap.
                if ((dotIndex - start) % maxCountPerLine != 0) {
                    p.setMargins(point_width, 0, 0, 0);
                }
                image.setLayoutParams(p);
                // A day with no records gets the white dot. A day whose records all share one
                // difficulty from 0 to 4, or that has more than one difficulty, gets the green
                // dot.
                HashMap<Integer, Integer> map = getDifficultyMap(dayRecords
                        .get(end));
                int resId;
                if (map == null) {
                    resId = R.drawable.ic_big_white_point;
                } else {
                    if (map.size() == 1) {
                        Object key = map.keySet().toArray()[0];
                        switch ((Integer) key) {
                            case 0:
                                resId = R.drawable.ic_big_green_point;
                                break;
                            case 1:
                                resId = R.drawable.ic_big_green_point;
                                break;
                            case 2:
                                resId = R.drawable.ic_big_green_point;
                                break;
                            case 3:
                                resId = R.drawable.ic_big_green_point;
                                break;
                            case 4:
                                resId = R.drawable.ic_big_green_point;
                                break;
                            default:
                                resId = 0;
                                break;
                        }
                    } else {
                        resId = R.drawable.ic_big_green_point;
                        for (Object key : map.keySet()) {
                            if ((Integer) key == 1 || (Integer) key == 3 || (Integer) key == 2) {
                                resId = R.drawable.ic_big_green_point;
                                break;
                            }
                        }
                    }
                }

                image.setImageResource(resId);
                ll.addView(image);
            }
            container.addView(ll);
        }
    }

    /**
     * Returns null for a null list. Otherwise the map is used as a set of the distinct
     * difficulties in the list, each mapped to itself.
     */
    private HashMap<Integer, Integer> getDifficultyMap(
            ArrayList<WorkoutRecord> arrayList) {
        if (arrayList == null) {
            return null;
        }
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (WorkoutRecord record : arrayList) {
            map.put(record.getDifficulty(), record.getDifficulty());
        }
        return map;
    }

    /**
     * Applies the stored language first (the default is -1 when none is stored), so the strings
     * and time formats below follow the chosen language. It then adds one item per record of the
     * selected day, numbered as rounds from 1. An exception while building an item is printed and
     * stops the remaining items.
     */
    private void updateDetailList() {
        if (!isAdded()) {
            return;
        }
        int index = PrefUtil.getInt(getActivity(), "langage_index", -1);
        LanguageUtil.setLanguage(getActivity(), index);
        try {
            ArrayList<WorkoutRecord> records = WorkoutDao.getRecordsOfDay(getActivity(), selectedTime, false);
            detailList.removeAllViews();
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    WorkoutRecord record = records.get(i);

                    View v = LayoutInflater.from(getActivity()).inflate(
                            R.layout.detail_list_item, null);
                    ((LinearLayout) v).setGravity(Gravity.NO_GRAVITY);
                    TextView startTime = v.findViewById(com.cc.promote.R.id.time);
                    TextView duration = v.findViewById(R.id.duration);
                    TextView roundText = v.findViewById(R.id.round_index);
                    TextView percentText = v.findViewById(R.id.procent);
                    LinearLayout detailLayout = v.findViewById(R.id.detail_layout);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                            getResources().getConfiguration().locale);
                    startTime.setText(sdf.format(new Date(record.getStartTime())) + " " + getString(R.string.start));
                    roundText.setText(getString(R.string.round) + " : " + (i + 1));

                    // A record with neither a finished nor a total count takes the number of
                    // actions in its day's plan for both. The chain is
                    // levelFilePaths[difficulty][level], then loadLevels, then get(day). The
                    // record then shows as 100 percent.
                    if (record.getFinishedCount() == 0 && record.getTotalCount() == 0) {
                        // records without counts take the exercise count of their day
                        ThirtyDayManager manager = ThirtyDayManager.getInstance(getActivity());
                        int counts = manager.loadLevels(manager.levelFilePaths[record.getDifficulty()][record.getLevel()])
                                .get(record.getDay()).actionList.size();
                        record.setFinishedCount(counts);
                        record.setTotalCount(counts);
                    }
                    // Minutes are rounded up whenever there is a remainder. For example, 90000 ms
                    // shows 2 minutes, 120000 shows 2, and 30000 shows 1. The plural string is
                    // used only when the count is above 1.
                    long d = record.getDuration();
                    if (d % 60000 == 0) {
                        long min = d / 60000;
                        duration.setText(min + " " + ((min > 1) ? getString(R.string.minutes) : getString(R.string.minute)) + " ");
                    } else {
                        long min = d / 60000 + 1;
                        duration.setText(min + " " + ((min > 1) ? getString(R.string.minutes) : getString(R.string.minute)) + " ");
                    }
                    // Uses integer percent. For example, 7 finished of 10 gives " -- 70%", and 0
                    // finished leaves the text empty.
                    int per = record.getFinishedCount();
                    if (per == 0) {
                        percentText.setText("");
                    } else {
                        percentText.setText(" -- "
                                + (per * 100 / record.getTotalCount()) + "%");
                    }

                    ExerciseDotsView exerciseDotsView = new ExerciseDotsView(getActivity(), record);

                    detailLayout.removeAllViews();
                    detailLayout.addView(exerciseDotsView);
                    detailList.addView(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the selected day's durations into mm:ss, shows "00:00" when there are no records, and
     * then refreshes the weight for the same day.
     */
    private void updateTotalDuration() {
        if (!isAdded()) {
            return;
        }
        ArrayList<WorkoutRecord> records = WorkoutDao.getRecordsOfDay(getActivity(), selectedTime, false);
        if (records == null || records.size() < 1) {
            durationText.setText("00:00");
        } else {
            long totalDuration = 0;
            for (WorkoutRecord record : records) {
                totalDuration += record.getDuration();
            }
            totalDuration = totalDuration / 1000;
            long min = totalDuration / 60;
            long sec = totalDuration % 60;
            durationText.setText(String.format(Locale.ENGLISH, "%02d", min) + ":" + String.format(Locale.ENGLISH, "%02d", sec));

        }
        updateWeight();
    }

    /**
     * A stored weight of -1 means there is no entry for the selected day. Otherwise the converted
     * value is formatted with 2 decimals and labelled lbs when the unit is 0, or kg for any other
     * unit.
     */
    private void updateWeight() {
        double weight = WeightDao.getWeight(getActivity(), selectedTime);
        int unit = UnitUtil.getWeightUnit(getActivity());
        double converted = NumberUtil.convertWeight(weight, unit);
        String txt = "";
        if (weight == -1) {
            txt = getString(R.string.no_data);
        } else {
            txt = NumberUtil.formatDecimal(2, converted) + " ";
            if (unit == 0) {
                txt += getString(R.string.lbs);
            } else {
                txt += getString(R.string.kg_small);
            }
        }
        weightText.setText(txt);
    }

    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Message 0
     * redraws the grid for whatever selectedTime holds when it is handled, not when it was posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    drawCalendar(selectedTime);
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds everything on each resume through initData, which also resets the view to today.
     */
    @Override
    public void onResume() {
        initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (!isAdded()) {
            super.onDestroyView();
            return;
        }
        super.onDestroyView();
    }

    /**
     * Called by the embedded weight chart. It refreshes the weight text for the selected day, then
     * forwards the event to the host activity when that activity implements the same listener.
     */
    @Override
    public void onWeightChanged() {
        updateWeight();
        if (getActivity() instanceof WeightChartFragment.WeightChangeListener) {
            ((WeightChartFragment.WeightChangeListener) getActivity()).onWeightChanged();
        }
    }
}
