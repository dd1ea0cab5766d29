/*
 * Draws a workout day's exercises as a grid of dots, 14 per row. The first getFinishedCount() dots
 * are filled and the rest outlined, all in one colour chosen from the day's type when the view is
 * constructed. Width is five sevenths of the screen width, and the dot radius is derived from it
 * so the 14 columns fit. onMeasure sizes the height to the number of rows, and setData swaps the
 * day and redraws.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dralavia.thirtydayfitnesschallengepro.R;
import com.cylalor.thirtydaylib.model.Day;

public class ExerciseDotsView extends View {

    private Paint paint = new Paint();
    private Day data;
    private float spacing = 4;
    private float totalWidth;
    private float dotRadius;
    /**
     * Stays 0, which is fully transparent, when the day's type is not 0 to 4.
     */
    private int color;
    private final int columns = 14;

    public ExerciseDotsView(Context context, Day day) {
        super(context);

        data = day;
        // 4dp spacing
        spacing = 4 * context.getResources().getDisplayMetrics().density;
        // 5/7 of the screen width
        totalWidth = (context.getResources()
                .getDisplayMetrics().widthPixels) / 7f * 5;
        // dot radius
        dotRadius = (totalWidth - 17 * spacing) / 28f;

        paint.setAntiAlias(true);

        // 确定color
        switch (day.getType()) {
            case 0:
                color = context.getResources().getColor(R.color.bodyColor);
                break;
            case 1:
                color = context.getResources().getColor(R.color.absColor);
                break;
            case 2:
                color = context.getResources().getColor(R.color.buttColor);
                break;
            case 3:
                color = context.getResources().getColor(R.color.armColor);
                break;
            case 4:
                color = context.getResources().getColor(R.color.legColor);
                break;
        }
    }

    public void setData(Day day) {
        data = day;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Counts rows beyond the first: 30 dots give (29) / 14 = 2, so three rows. A total count
        // of 0 also gives 0, because Java integer division truncates toward zero.
        int rows = (data.getTotalCount() - 1) / columns;
        int width = Math.round(totalWidth);
        // One dot height, plus one dot height and one spacing for each further row, plus one
        // pixel.
        int height = Math.round(dotRadius * 2
                + rows * (dotRadius * 2 + spacing)) + 1;

        super.setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {

        for (int i = 0; i < data.getTotalCount(); i++) {

            int row = i / columns;
            int col = i % columns;

            // Each column adds one diameter and one spacing. Column 0 is centred at radius plus 2
            // spacings, leaving a 2-spacing margin on its left; column 13 leaves the same margin
            // on its right.
            float x = dotRadius * (col * 2 + 1) + spacing * (col + 2);
            float y = dotRadius + row * (spacing + dotRadius + dotRadius);

            // 设置颜色
            paint.setColor(color);

            // Finished exercises come first, so dots with index below the finished count are
            // filled.
            if (i < data.getFinishedCount()) {
                // 如果是已经完成训练的dot，使用fill style，绘制填充圆形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, dotRadius - 0.5f, paint);
            } else {
                // 如果是未完成训练的dot，使用stroke style，绘制边框圆形
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, dotRadius - 0.5f, paint);
            }
        }
    }

}
