package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieChart: one slice per entry, its angle its share of the
 * total, clockwise from the top, around a hole of half the radius.
 */
public class PieChart extends Chart<PieData> {

    private static final float HOLE = 0.5f;
    private boolean drawEntryLabels = true;
    private boolean drawSlicesUnderHole;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Entry labels: the entries here carry no label text, so only the setting is kept. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** When set, slices are filled to the centre and the hole is painted white over them. */
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += Math.abs(e.getValue());
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8 * density;
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Without slices under the hole each slice is a ring segment: a stroke around mid-ring.
        float ring = drawSlicesUnderHole ? radius : radius * (1 + HOLE) / 2f;
        RectF oval = new RectF(cx - ring, cy - ring, cx + ring, cy + ring);
        paint.setStyle(drawSlicesUnderHole ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(radius * (1 - HOLE));
        float angle = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, drawSlicesUnderHole, paint);
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (drawSlicesUnderHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * HOLE, paint);
        }
        if (set.isDrawValuesEnabled()) {
            paint.setColor(data.getValueTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float mid = radius * (1 + HOLE) / 2f;
            angle = -90f;
            for (PieEntry e : entries) {
                float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
                double rad = Math.toRadians(angle + sweep / 2);
                canvas.drawText(String.valueOf(e.getValue()), cx + (float) Math.cos(rad) * mid,
                        cy + (float) Math.sin(rad) * mid, paint);
                angle += sweep;
            }
        }
    }
}
