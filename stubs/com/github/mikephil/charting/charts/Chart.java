package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart 3.0.x's Chart: a View that keeps the data and settings it is given
 * and draws them plainly with a Canvas; subclasses draw the data, this class the description and
 * the legend.
 */
public abstract class Chart<D extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private D data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    /** Share of each value drawn (0..1); animateY raises it over time. */
    protected float phaseY = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data, so the no-data text shows. */
    public void clear() {
        data = null;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Grows the values from nothing to their full size over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    /** Draws the data into the view (called only when there is data). */
    protected abstract void drawData(Canvas canvas, D data);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        if (data == null) {
            paint.setColor(0xFF888888);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas, data);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        String label = data.getDataSet() == null ? null : data.getDataSet().getLabel();
        if (legend.isEnabled() && label != null && !label.isEmpty()) {
            paint.setColor(data.getDataSet().getColor(0));
            canvas.drawRect(4 * density, getHeight() - 14 * density, 12 * density, getHeight() - 6 * density, paint);
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, 16 * density, getHeight() - 6 * density, paint);
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 6 * density, paint);
        }
    }
}
