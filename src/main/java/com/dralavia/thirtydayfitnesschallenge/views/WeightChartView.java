/*
 * Keeps the chart's dates and weights in two parallel lists filled by setData. Each draw maps them
 * into a plot box inset from the view edges: x follows the time span between the first and last
 * date, and y follows the weight range padded by ten percent. The axes are always drawn. With no
 * points only the empty text shows; otherwise the chart adds the unit label, the line with a dot
 * per point, min and max ticks, and the first and last dates as GMT MM/dd.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dralavia.thirtydayfitnesschallengepro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Draws weights over their dates: axes, a polyline with dots, the min/max values, the first and
 * last dates, and a "no data" text when there is nothing to draw.
 */
public class WeightChartView extends View {

    /**
     * dates and values always have the same length and share indexes, and setData is the only
     * method that writes them.
     */
    private final ArrayList<Long> dates = new ArrayList<>();
    private final ArrayList<Double> values = new ArrayList<>();
    private String unitText = "";
    private String emptyText;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to GMT in init, so the labels show the same day that the GMT day-start keys stand for.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
    private float density;

    public WeightChartView(Context context) {
        super(context);
        init();
    }

    public WeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        int green = getResources().getColor(R.color.green);
        int gray = getResources().getColor(R.color.gray_6d);
        axisPaint.setColor(gray);
        axisPaint.setStrokeWidth(density);
        linePaint.setColor(green);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(green);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(gray);
        textPaint.setTextSize(12 * density);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        emptyText = getResources().getString(R.string.wt_no_weight);
    }

    /**
     * data: GMT day start → weight already in the shown unit, oldest first.
     */
    public void setData(LinkedHashMap<Long, Double> data, String unitText) {
        // The previous data is replaced, not merged. The map's iteration order becomes the drawing
        // order, and the span and date labels use its first and last entries, which is why the
        // data must come oldest first.
        dates.clear();
        values.clear();
        for (Map.Entry<Long, Double> entry : data.entrySet()) {
            dates.add(entry.getKey());
            values.add(entry.getValue());
        }
        this.unitText = unitText;
        invalidate();
    }

    public int getPointCount() {
        return values.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Margins in dp: 52 on the left for value labels, 20 on the right, and 24 at top and
        // bottom for the unit and date text.
        float left = 52 * density;
        float right = width - 20 * density;
        float top = 24 * density;
        float bottom = height - 24 * density;

        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        if (values.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Centered in the plot box.
            canvas.drawText(emptyText, (left + right) / 2, (top + bottom) / 2, textPaint);
            return;
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        // The unit label goes in the top-left corner, above the value axis.
        canvas.drawText(unitText, 4 * density, 14 * density, textPaint);

        double min = values.get(0);
        double max = values.get(0);
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // A single value, or all-equal values, gets one unit of headroom on each side, so high -
        // low is never zero in the divisions below.
        double low = min - 1;
        double high = max + 1;
        if (max > min) {
            // Otherwise the range is padded by a tenth; for example, 60 to 70 gives a low of 59
            // and a high of 71.
            low = min - (max - min) * 0.1;
            high = max + (max - min) * 0.1;
        }
        long firstDate = dates.get(0);
        long span = dates.get(dates.size() - 1) - firstDate;
        // Points start 12 dp right of the axis so the first dot does not sit on it.
        float plotLeft = left + 12 * density;

        Path path = new Path();
        float[] xs = new float[values.size()];
        float[] ys = new float[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // With one point, or all points on the same date, x is the middle of the plot.
            // Otherwise x is linear in time; for example, with dates at 0, 2 and 10 days, the
            // middle point sits a fifth of the way across.
            xs[i] = span == 0 ? (plotLeft + right) / 2 : plotLeft + (dates.get(i) - firstDate) * (right - plotLeft) / span;
            // Screen y grows downward, so the scaled weight is subtracted from bottom; for
            // example, weight 65 within 59..71 lies halfway up.
            ys[i] = (float) (bottom - (values.get(i) - low) / (high - low) * (bottom - top));
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < xs.length; i++) {
            canvas.drawCircle(xs[i], ys[i], 4 * density, dotPaint);
        }

        // min and max labels on the value axis
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Uses the same mapping as the points, so the ticks line up with the highest and lowest
        // dots.
        float maxY = (float) (bottom - (max - low) / (high - low) * (bottom - top));
        float minY = (float) (bottom - (min - low) / (high - low) * (bottom - top));
        canvas.drawLine(left - 4 * density, maxY, left, maxY, axisPaint);
        canvas.drawText(format(max), left - 6 * density, maxY + 4 * density, textPaint);
        // Equal min and max would draw the same label twice, so only the max is shown.
        if (max > min) {
            canvas.drawLine(left - 4 * density, minY, left, minY, axisPaint);
            canvas.drawText(format(min), left - 6 * density, minY + 4 * density, textPaint);
        }

        // first and last dates on the time axis
        float dateY = bottom + 16 * density;
        // A single date is centered under the only point. Otherwise the first date is left-aligned
        // and the last right-aligned, each shifted 8 dp outward from the plot ends.
        if (span == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(dateFormat.format(new Date(firstDate)), xs[0], dateY, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(dateFormat.format(new Date(firstDate)), plotLeft - 8 * density, dateY, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dateFormat.format(new Date(dates.get(dates.size() - 1))), right + 8 * density, dateY, textPaint);
        }
    }

    private String format(double value) {
        // One decimal with Locale.ENGLISH, so the decimal mark is always a dot; for example, 70.26
        // prints as 70.3.
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
