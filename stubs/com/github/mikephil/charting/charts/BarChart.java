/*
 * Draws a bar chart on a canvas in one pass. drawData first scans the entries for their x and y
 * extents and widens the x range by half a step, or by half a bar width when fitting. It then
 * sizes the plot box from the padding and the label room that labelWidth measures for each y axis.
 * Onto that box it paints the background and both y axes through drawYAxis, then each bar with its
 * optional shadow, value, x label and grid line, and last the x axis line and the border. The axis
 * getters return the same final objects, so settings made on them apply at the next draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarChart: one bar per entry, from the baseline up to its
 * value, with the x axis labelled per bar and the y axes per label step.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean fitBars;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** With fitting, the x range ends at the outer bar edges instead of half a step beyond. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Values are written on the bars only while there are at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        // Zooming is not offered by this plain chart; the setting is accepted.
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // Zooming is not offered by this plain chart; the setting is accepted.
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        float minX = 0, maxX = 0, minY = 0, maxY = 0;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            minX = i == 0 ? e.getX() : Math.min(minX, e.getX());
            maxX = i == 0 ? e.getX() : Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float margin = fitBars ? data.getBarWidth() / 2f : 0.5f;
        minX -= margin;
        maxX += margin;
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            minY = axisLeft.getAxisMinimum();
        }
        if (maxY <= minY) {
            maxY = minY + 1f;
        }
        float pad = 8 * density;
        float xText = xAxis.getTextSize() * density;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelBand = xAxis.isDrawLabelsEnabled() ? xText + pad : 0;
        RectF box = new RectF(pad + labelWidth(axisLeft, maxY), pad + (bottom ? 0 : labelBand),
                getWidth() - pad - labelWidth(axisRight, maxY), getHeight() - pad - (bottom ? labelBand : 0));
        if (box.width() <= 0 || box.height() <= 0) {
            return;
        }
        float xScale = box.width() / (maxX - minX);
        float yScale = box.height() / (maxY - minY);
        float base = box.bottom - (Math.max(0f, minY) - minY) * yScale;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(box, paint);
        }
        drawYAxis(canvas, axisLeft, box, box.left, minY, maxY, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, box, box.right, minY, maxY, Paint.Align.LEFT);

        boolean values = set.isDrawValuesEnabled() && entries.size() <= maxVisibleValueCount;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float cx = box.left + (e.getX() - minX) * xScale;
            float half = data.getBarWidth() / 2f * xScale;
            float top = base - e.getY() * phaseY * yScale;
            paint.setStyle(Paint.Style.FILL);
            if (drawBarShadow) {
                paint.setColor(0xFFDDDDDD);
                canvas.drawRect(cx - half, box.top, cx + half, box.bottom, paint);
            }
            paint.setColor(set.getColor(i));
            canvas.drawRect(cx - half, Math.min(top, base), cx + half, Math.max(top, base), paint);
            paint.setTextAlign(Paint.Align.CENTER);
            if (values) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(10 * density);
                // This stub writes the value as Java's plain float text, so 12 shows as "12.0";
                // MPAndroidChart passes it through the data set's value formatter instead.
                canvas.drawText(String.valueOf(e.getY()), cx, drawValueAboveBar ? top - 2 * density : top + 12 * density, paint);
            }
            paint.setColor(0xFF000000);
            paint.setTextSize(xText);
            String label = xAxis.isDrawLabelsEnabled() ? xAxis.getFormattedLabel(e.getX()) : null;
            if (label != null) {
                canvas.drawText(label, cx, bottom ? box.bottom + xText + pad / 2 : box.top - pad / 2, paint);
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFCCCCCC);
                canvas.drawLine(cx, box.top, cx, box.bottom, paint);
            }
        }
        paint.setColor(0xFF000000);
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = bottom ? box.bottom : box.top;
            canvas.drawLine(box.left, y, box.right, y, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(box, paint);
        }
    }

    /** Room a y axis needs beside the plot for its labels. */
    private float labelWidth(YAxis axis, float maxY) {
        if (!axis.isDrawLabelsEnabled() || axis.getLabelCount() < 1) {
            return 0;
        }
        paint.setTextSize(axis.getTextSize() * density);
        return paint.measureText(axis.getFormattedLabel(maxY)) + 4 * density;
    }

    /** Draws a y axis at x: its line, and label and grid line at each of its label steps. */
    private void drawYAxis(Canvas canvas, YAxis axis, RectF box, float x, float minY, float maxY, Paint.Align align) {
        paint.setColor(0xFF000000);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, box.top, x, box.bottom, paint);
        }
        int count = axis.getLabelCount();
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(align);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? minY : minY + (maxY - minY) * i / (count - 1);
            float y = box.bottom - (value - minY) / (maxY - minY) * box.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFCCCCCC);
                canvas.drawLine(box.left, y, box.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(0xFF000000);
                float dx = align == Paint.Align.RIGHT ? -2 * density : 2 * density;
                canvas.drawText(axis.getFormattedLabel(value), x + dx, y + paint.getTextSize() / 3, paint);
            }
        }
    }
}
