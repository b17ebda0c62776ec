/*
 * Draws a filled, anti-aliased circle behind the contents of a LinearLayout, centred in the view.
 * The two-argument constructor reads the circle's color from the CircleLayout styleable
 * attributes. Every constructor ends in initialize, which turns drawing on and creates the Paint
 * that onDraw reuses on each pass.
 */
package com.solrobex.buildvariants.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrobex.buildvariants.R;

import timber.log.Timber;

public class CircleLayout extends LinearLayout {

	private final String TAG = getClass().getName() + "- CIRCLE_LAYOUT - ";

	private int color = Color.BLACK;
	private int strokeWidth = 15;

	private Paint paint;
	private Context context;
	private int animValue;

	public CircleLayout(Context context) {
		super(context);
		Timber.d(TAG + "CONSTRUCTOR ONE CALLED");
		initialize();
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Timber.d(TAG + "CONSTRUCTOR TWO CALLED");
		// Attribute index 0 of the CircleLayout styleable supplies the color, and black is used
		// when the attribute is not set.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleLayout, 0, 0);
		try {
			if(typedArray == null) {
				color = context.getColor(R.color.red);
			} else {
				color = typedArray.getColor(0, Color.BLACK);
			}
		} finally {
			typedArray.recycle();
		}

		initialize();
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Timber.d(TAG + "CONSTRUCTOR THREE CALLED");
		initialize();
	}

	private void initialize() {
		// Layouts skip onDraw by default, so without this the circle would never be drawn.
		setWillNotDraw(false);
		Timber.d(TAG + "INITIALIZE CALLED");
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Timber.d(TAG + "ON DRAW CALLED");
		int width = this.getWidth();
		int height = this.getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);

		// halfWidth comes from integer division, and the radius is 5/6 of it. For example, a width
		// of 200 gives centre x 100 and radius 50 + 33.3 = 83.3.
		float halfWidth = width/2;
		canvas.drawCircle(halfWidth, height/2, halfWidth/2.0f+halfWidth/3.0f, paint);
	}

	public void setValue(int value) {
		this.animValue = value;
		invalidate();
	}

}
