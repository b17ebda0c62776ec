/*
 * Draws a LinearLayout background as a rounded rectangle with a 2 px border that fills the whole
 * view. The attribute-set constructor reads the RectangleDotLayout styleable: index 1 is the fill
 * color, index 0 the border color and index 2 the corner radius, with defaults of white, gray and
 * 0. The other constructors leave all three at 0. onDraw builds two rounded paths through
 * setWindow, the border over the full bounds and the fill inset by 2 px, and paints the border
 * first so the fill covers its middle. The setters only store values, so a redraw must follow
 * before a change shows.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrobex.buildvariants.R;

public class RectangleLayoutLinear extends LinearLayout {
        private Paint paintBorder;
        private Paint paint;
        private Context ctx;
        private int color;
        private int borderColor;
        private int radius;

        public RectangleLayoutLinear(Context ctx) {
            super(ctx);
            this.ctx = ctx;
            initialize();
        }

        public RectangleLayoutLinear(Context ctx, AttributeSet attr) {
            super(ctx, attr);
            this.ctx = ctx;
            TypedArray theme = ctx.getTheme().obtainStyledAttributes(
                    attr, R.styleable.RectangleDotLayout, 0, 0);

            try {
                if (theme == null) {
                    this.color = this.ctx.getColor(R.color.white);
                    this.borderColor = this.ctx.getColor(R.color.gray);
                    this.radius = 0;
                } else {
                    this.color = theme.getColor(1, this.ctx.getColor(R.color.white));
                    this.borderColor = theme.getColor(0, this.ctx.getColor(R.color.gray));
                    this.radius = theme.getInteger(2, 0);
                }
            } finally {
                theme.recycle();
            }
            initialize();
        }

        public RectangleLayoutLinear(Context ctx, AttributeSet attrs, int defStyleAttr) {
            super(ctx, attrs, defStyleAttr);
            this.ctx = ctx;
            initialize();
        }

        private void initialize() {
            // LinearLayout normally skips onDraw, and enabling drawing is what makes the shapes
            // appear.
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
            int x = width / 2;
            int y = height / 2;

            paintBorder.setColor(borderColor);
            // The border fills the whole bounds; the fill is inset 2 px so a 2 px ring of it shows.
            canvas.drawPath(setWindow(width, height, this.radius + 2, true, true, true, true), paintBorder);
            // The fill path is built 4 px smaller and shifted 2 px right and down. For a 100 by 40
            // view with radius 8, the border spans 0–100 by 0–40 with radius 10 and the fill spans
            // 2–98 by 2–38 with radius 8. The ring therefore stays 2 px wide around the corners as
            // well.
            Path fill = setWindow(width - 4, height - 4, this.radius, true, true, true, true);
            fill.offset(2, 2);
            canvas.drawPath(fill, paint);
        }

        /**
         * Builds a rectangle path from (0, 0) to (width, height). Each flag sets the x and y radii
         * of one corner in the order addRoundRect expects: top-left, top-right, bottom-right,
         * bottom-left. Any corner whose flag is false stays square at radius 0.
         */
        private Path setWindow(int width, int height, float radius, boolean lt, boolean rt, boolean rb, boolean lb) {
            Path path = new Path();
            float[] roundRadius = new float[8];
            if (lt) {
                roundRadius[0] = radius;
                roundRadius[1] = radius;
            }
            if (rt) {
                roundRadius[2] = radius;
                roundRadius[3] = radius;
            }
            if (rb) {
                roundRadius[4] = radius;
                roundRadius[5] = radius;
            }
            if (lb) {
                roundRadius[6] = radius;
                roundRadius[7] = radius;
            }
            path.addRoundRect(new RectF(0, 0, width, height), roundRadius, Path.Direction.CW);
            return path;
        }
        @Override
        public void setBackgroundColor(int color) {
            this.color = color;
        }

        /**
         * @return layout background color
         */
        public int getBackgroundColor() {
            return this.color;
        }

        /**
         * @param color set border line color
         */
        public void setBorderColor(int color) {
            this.borderColor = color;
        }

        /**
         * @return border line color
         */
        public int getBorderColor() {
            return this.borderColor;
        }

}
