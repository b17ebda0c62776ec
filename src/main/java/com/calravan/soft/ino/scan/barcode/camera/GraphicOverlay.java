package com.calravan.soft.ino.scan.barcode.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view over the camera preview: draws the scan frame (a square for QR codes, a wide band for
 * barcodes), the laser line sweeping down it, and a graphic per code being tracked.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /** Something drawn over the preview, placed in preview-frame coordinates. */
    public abstract static class Graphic {

        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public GraphicOverlay<?> getOverlay() {
            return overlay;
        }

        /** A preview-frame x as a view x. */
        public float translateX(float x) {
            return x * overlay.getWidthScaleFactor();
        }

        /** A preview-frame y as a view y. */
        public float translateY(float y) {
            return y * overlay.getHeightScaleFactor();
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int previewWidth;
    private int previewHeight;
    private boolean qr;
    private boolean barcode;
    private boolean lineCreated;
    private int color = Color.WHITE;
    private float laserY = Float.NaN;
    private ValueAnimator laserAnimator;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Draws a square scan frame, for QR codes. */
    public void setQR(boolean qr) {
        this.qr = qr;
        invalidate();
    }

    /** Draws a wide scan frame, for barcodes. */
    public void setBarcode(boolean barcode) {
        this.barcode = barcode;
        invalidate();
    }

    /** The colour of frame, laser and graphics, as colour text such as "#1E88E5". */
    public void setColor(String colorText) {
        color = Color.parseColor(colorText);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Makes the laser line show while it is animated. */
    public void createLine() {
        lineCreated = true;
        invalidate();
    }

    public float getTopLaser() {
        return frame().top;
    }

    public float getBottomLaser() {
        return frame().bottom;
    }

    /** Sweeps the laser line from top to bottom in the given time, once. */
    public void smoothAnimateCreateLaser(float top, float bottom, int durationMillis) {
        if (laserAnimator != null) {
            laserAnimator.cancel();
        }
        laserAnimator = ValueAnimator.ofFloat(top, bottom);
        laserAnimator.setDuration(durationMillis);
        laserAnimator.addUpdateListener(a -> {
            laserY = (float) a.getAnimatedValue();
            invalidate();
        });
        laserAnimator.start();
    }

    /** The size of the preview frames as they are seen on screen, for the scale factors. */
    void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        postInvalidate();
    }

    public float getWidthScaleFactor() {
        return previewWidth > 0 ? getWidth() / (float) previewWidth : 1f;
    }

    public float getHeightScaleFactor() {
        return previewHeight > 0 ? getHeight() / (float) previewHeight : 1f;
    }

    public void add(T graphic) {
        synchronized (lock) {
            if (!graphics.contains(graphic)) {
                graphics.add(graphic);
            }
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /** The graphics shown now (a copy). */
    public List<T> getGraphics() {
        synchronized (lock) {
            return new ArrayList<>(graphics);
        }
    }

    /** The scan frame: 40 to 220 dp down, a square or a band 22.5 dp from the sides, centred. */
    private RectF frame() {
        float top = 40 * density;
        float bottom = 220 * density;
        float width = qr ? bottom - top : getWidth() - 45 * density;
        float left = (getWidth() - width) / 2f;
        return new RectF(left, top, left + width, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = frame();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        if (qr || barcode) {
            canvas.drawRect(frame, paint);
        }
        if (lineCreated && !Float.isNaN(laserY)) {
            canvas.drawLine(frame.left, laserY, frame.right, laserY, paint);
        }
        for (T graphic : getGraphics()) {
            graphic.draw(canvas);
        }
    }
}
