package com.calravan.soft.ino.scan.barcode.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws the box around one tracked barcode on the overlay, in the overlay's colour.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /** The barcode last seen, or null before the first. */
    public Barcode getBarcode() {
        return barcode;
    }

    /** Shows the barcode as last seen. */
    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        Rect box = current.getBoundingBox();
        paint.setColor(getOverlay().getColor());
        canvas.drawRect(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom), paint);
    }
}
