/*
 * Draws a ring sized to the largest square that fits inside the padding. A grey full circle sits
 * behind a green arc that starts at twelve o'clock and sweeps progress out of 100. setProgress
 * clamps its input and requests a redraw, and onDraw recomputes all geometry from the current size
 * on every draw.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a light full circle with an arc from the top, clockwise, for the progress (0..100).
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private float strokeWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp converted to pixels at construction, so the ring keeps the same thickness across
        // screen densities.
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped; for example, 130 draws as 100 and -5 as 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The square is too small to hold the stroke, so nothing is drawn.
        if (size <= strokeWidth) {
            return;
        }
        // Centers the square in the padded area and insets it by half the stroke, because a stroke
        // straddles the oval's edge. For example, a 100 px square with an 8 px stroke gives a 92
        // px oval starting 4 px in.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2
                + strokeWidth / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2
                + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#4CAF50"));
        // -90 degrees is the top; for example, progress 25 sweeps 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
