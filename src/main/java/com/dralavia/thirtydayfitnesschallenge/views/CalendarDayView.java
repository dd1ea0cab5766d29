/*
 * Draws one calendar day cell: a white rectangle, a grey disc if the day is today, a green ring if
 * it has workouts, a small dot below the centre when any workout has type 0 to 4, and the day
 * number. The number is green when the day's month equals selectedMonth and grey otherwise. The
 * constructor reads text size and padding from resources and captures today's date once. The
 * four-argument constructor sets the fixed size that onMeasure reports and the bounds that onDraw
 * fills. setData must be called before the first draw, because onDraw reads the day's fields
 * directly.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dralavia.thirtydayfitnesschallenge.model.CalendarDay;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.cylalor.thirtydaylib.utils.TypefaceUtils;

import java.util.Calendar;

/**
 * Calendar day view
 * 日历上的"日"信息视图
 */
public class CalendarDayView extends View {

    private CalendarDay data;
    private Context context;
    private Paint paint;

    private int width;
    private int height;
    private float padding = 2;
    /**
     * Today's date, captured once at construction and compared with the data's fields in onDraw;
     * month is zero-based, as Calendar.MONTH returns it.
     */
    private int day, month, year;
    private Rect bounds = null;
    private float density;
    /**
     * Compared with data.month to choose between the green and grey date text colour.
     */
    private int selectedMonth;

    public CalendarDayView(Context context, int selectedMonth) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        float size = 14;
        try {
            // getDimension returns pixels already scaled for density; if the lookup throws, the
            // size stays at 14 raw pixels.
            size = this.context.getResources().getDimension(R.dimen.calendar_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setTextSize(size);
        paint.setTypeface(TypefaceUtils.getInstance().getTypeface(context));

        padding = 3;
        try {
            // Padding shrinks the today disc and workout ring inside the cell and also places the
            // workout dot; it falls back to 3 pixels if the lookup throws.
            padding = context.getResources().getDimension(R.dimen.calendar_magin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        density = context.getResources().getDisplayMetrics().density;
        this.selectedMonth = selectedMonth;
    }

    public CalendarDayView(Context context, int width, int height, int selectedMonth) {
        this(context, selectedMonth);
        this.width = width;
        this.height = height;
        bounds = new Rect(0, 0, this.width, this.height);
    }

    public void setData(CalendarDay data) {
        this.data = data;
    }

    public CalendarDay getData() {
        return data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the width and height given to the four-argument constructor, whatever the
        // measure specs ask; with the two-argument constructor both are 0.
        super.setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置填充区域白色
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawRect(bounds, paint);

        // 绘制今天
        if (data.day == day && data.month == month && data.year == year) {
            // 设置今天的背景颜色
            paint.setColor(0xffe5e5e5);
            paint.setStyle(Paint.Style.FILL);
            // Radius is half the width less padding, using integer halves: width 101, padding 6
            // gives centre 50 and radius 44.
            canvas.drawCircle(width / 2, height / 2, width / 2 - padding, paint);
        }

        // 绘制已完成该天训练
        if (data.workouts != null && !data.workouts.isEmpty()) {
            // 设置边框颜色
            paint.setColor(0xff00a650);
            paint.setStyle(Paint.Style.STROKE);
            // A one-dp ring, so 3 pixels on a density-3 screen.
            paint.setStrokeWidth(1 * density);
            canvas.drawCircle(width / 2, height / 2, width / 2 - padding, paint);
        }

        // Returns the paint to fill with no stroke, so the workout dot and the date text below are
        // drawn solid.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        //绘制训练的部位信息
        if (data.workouts != null) {
            int bodyNum = 0;
            int absNum = 0;
            int buttNum = 0;
            int armNum = 0;
            int legNum = 0;
            // Counts workouts by type; any type outside 0 to 4 is not counted and cannot make the
            // dot appear.
            for (int i = 0; i < data.workouts.size(); i++) {
                switch (data.workouts.get(i).getType()) {
                    case 0:
                        bodyNum++;
                        break;
                    case 1:
                        absNum++;
                        break;
                    case 2:
                        buttNum++;
                        break;
                    case 3:
                        armNum++;
                        break;
                    case 4:
                        legNum++;
                        break;
                }
            }
            float radius = 2 * density;
            // Puts the dot below the vertical centre: height 100, padding 6, density 2 gives
            // radius 4 and y = 50 + 12 + 4 = 66.
            float position_y_bottom = height / 2 + padding * 2 + radius;

            // A single dot in bodyColor is drawn whichever types were counted; the counts only
            // decide whether it appears.
            if (bodyNum != 0 || absNum != 0 || buttNum != 0 || armNum != 0 || legNum != 0) {
                paint.setColor(context.getResources().getColor(R.color.bodyColor));
                canvas.drawCircle(width / 2, position_y_bottom, radius, paint);
            }
        }

        // 设置日期的文本颜色
        if (selectedMonth == data.month) {
            paint.setColor(0xff00a650);
        } else {
            paint.setColor(0xffbebebe);
        }
        //绘制日期
        String date = String.valueOf(data.day);
        // Text size is read again on every draw, with the same fallback of 14 as the constructor.
        float size = 14;
        try {
            size = context.getResources().getDimension(R.dimen.calendar_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setTextSize(size);
        // x subtracts half the measured text width to centre it horizontally; y is the text
        // baseline, so the digits sit just above the middle.
        canvas.drawText(date, width / 2 - (paint.measureText(date) / 2), height / 2, paint);
    }
}
