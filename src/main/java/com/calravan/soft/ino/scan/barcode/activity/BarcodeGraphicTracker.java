package com.calravan.soft.ino.scan.barcode.activity;

import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode across frames: shows its graphic while it is in view and tells the listener
 * when it is first seen (on the detector's thread).
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    /** Told of each barcode newly in view. */
    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final BarcodeUpdateListener listener;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic,
                                 BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.updateItem(item);
        overlay.add(graphic);
        listener.onBarcodeDetected(item);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        graphic.updateItem(item);
        overlay.add(graphic);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
