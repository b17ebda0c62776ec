/*
 * Draws a pie-style progress dial. A full disc is drawn in the edit_text_normal_login color, then
 * a white wedge starts at the top (-90 degrees) and sweeps by the amount set through
 * setProgressValue. Both arcs use a square built from the view's width, so the dial's size follows
 * the width alone.
 */
package com.solrobex.buildvariants.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrobex.buildvariants.R;

public class CirclePath extends View {

	private final String TAG = getClass().getName() + "- CIRCLE_PATH - ";

	private Paint paint;
	private Context context;
	private float calcProgess;
	private float animValue;
	private RectF rect;
	private float angle;
	private int START_ANGLE_POINT = 0;
	private final int maxProgress = 300;

	public CirclePath(Context context) {
		super(context);
		initialize(context);
	}

	public CirclePath(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public CirclePath(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;

		setWillNotDraw(false);

		paint = new Paint();
		paint.setAntiAlias(true);
		calcProgess = (float) 1.2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(getResources().getColor(R.color.edit_text_normal_login));

		rect = new RectF(0, 0, getWidth() + 0, getWidth() + 0);
		angle = 360;

		canvas.drawArc(rect, START_ANGLE_POINT, 360, true, paint);

		paint.setColor(getResources().getColor(R.color.white));

		rect = new RectF(0, 0, getWidth() + 0.5f, getWidth() + 0.5f);
		START_ANGLE_POINT = -90;

		// The wedge is drawn after the disc so it covers it, sweeping clockwise from the top.
		canvas.drawArc(rect, -90, animValue, true, paint);
	}

	public void setProgressValue(int value) {
		// The sweep in degrees is value times 1.2, so 300 gives a full 360-degree wedge and 150
		// gives half. The call to invalidate queues a redraw with the new sweep.
		animValue = value*calcProgess;
		invalidate();
	}

}
