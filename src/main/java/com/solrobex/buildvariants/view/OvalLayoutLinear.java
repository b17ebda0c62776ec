/*
 * Draws a LinearLayout whose background is a filled circle inside a border circle, centered in its
 * bounds. The attribute-set constructor reads the fill color from index 1 and the border color
 * from index 0 of the OvalDotLayout styleable, falling back to white and the dashboard border
 * color. The other constructors leave both colors at 0. initialize() turns drawing on and creates
 * the two anti-aliased paints that onDraw uses, and the setters only store colors without calling
 * invalidate().
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrobex.buildvariants.R;

public class OvalLayoutLinear extends LinearLayout {
    private Context ctx;
    private Paint paintBorder;
    private Paint paint;
    private int color;
    private int borderColor;

    public OvalLayoutLinear(Context context) {
        super(context);
        this.ctx = context;
        initialize();
    }

    public OvalLayoutLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        TypedArray theme = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.OvalDotLayout, 0, 0);
        try {
            if (theme == null) {
                this.color = ctx.getColor(R.color.white);
                this.borderColor = ctx.getColor(R.color.Dashboard_Card_Dot_Border);
            } else {
                this.color = theme.getColor(1, ctx.getColor(R.color.white));
                this.borderColor = theme.getColor(0, ctx.getColor(R.color.Dashboard_Card_Dot_Border));
            }
        } finally {
            theme.recycle();
        }
        initialize();
    }

    public OvalLayoutLinear(Context ctx, AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        this.ctx = ctx;
        initialize();
    }

    private void initialize() {
        // Without this, LinearLayout skips onDraw and neither circle would appear.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
        // The integer division happens before the conversion to float, so a width of 101 gives x =
        // 50.0, not 50.5.
        float x = width / 2;
        float y = height / 2;
        // radius derived from the half width only
        float corner = x / 2 + x / 3;

        paintBorder.setColor(borderColor);
        // The border circle is 2 px larger and is drawn first, so the fill covers all of it except
        // a 2 px ring. For a width of 100, x = 50 and corner = 25 + 16.67 ≈ 41.67, giving a border
        // radius of about 43.67.
        canvas.drawCircle(x, y, corner + 2, paintBorder);
        canvas.drawCircle(x, y, corner, paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
    }

    public int getBackgroundColor() {
        return this.color;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return this.borderColor;
    }
}
