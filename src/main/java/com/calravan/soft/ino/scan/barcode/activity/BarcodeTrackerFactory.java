package com.calravan.soft.ino.scan.barcode.activity;

import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker with its own graphic for each barcode the detector finds, all reporting to the
 * one listener.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphicTracker.BarcodeUpdateListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay,
                                 BarcodeGraphicTracker.BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeGraphicTracker(overlay, new BarcodeGraphic(overlay), listener);
    }

    /** Shows the overlay's laser line. */
    public void createLine() {
        overlay.createLine();
    }
}
