/*
 * Custom layout that draws a gray stroked ring with a blue 80-degree arc on top, whose start angle
 * is set through setValue. Each setValue call stores the angle and invalidates the view, so a
 * caller that steps the value repeatedly makes the blue arc travel around the ring.
 */
package com.solrobex.buildvariants.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import timber.log.Timber;

public class CircleAnimationV1 extends LinearLayout {

    private final String TAG = this.getClass().getName() + "- CIRCLE_ANIMATION - ";
    private Context context;

    private int strokeWidth = 15;
    private Paint paint;
    private int color;

    public CircleAnimationV1(Context context) {
        super(context);
        Timber.d(TAG + "CONSTRUCTOR ONE CALLED");
        initialize();
    }

    public CircleAnimationV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        Timber.d(TAG + "CONSTRUCTOR TWO CALLED");
        initialize();
    }

    public CircleAnimationV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Timber.d(TAG + "CONSTRUCTOR THREE CALLED");
        initialize();
    }

    private void initialize() {
        // ViewGroups skip onDraw by default, so without this neither arc would ever be drawn.
        setWillNotDraw(false);
        Timber.d(TAG + "INITIALIZE CALLED");

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Timber.d(TAG + "ON DRAW CALLED");
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        paint.setColor(Color.GRAY);

        RectF rect = new RectF();
        // Both sides use the width, and the square is inset by the 15-pixel stroke so the stroke
        // stays inside the view; a 300-pixel-wide view gets 15 to 285.
        rect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getWidth() - strokeWidth);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.BLUE);
        // Angles run clockwise in degrees from three o'clock, so a value of 90 paints blue from 90
        // to 170 degrees.
        canvas.drawArc(rect, animValue, 80, false, paint);
    }

    private int animValue;

    public void setValue(int animValue) {
        this.animValue = animValue;
        invalidate();
    }
}
