/*
 * Shows a camera source's preview on one SurfaceView child that fills the view. Two flags gate
 * startIfReady, which both start and the surface's creation callback call, so whichever of the two
 * comes last actually starts the preview, at most once per start request. Once started, the
 * preview size goes to the overlay, with width and height swapped in portrait. stop and release
 * pass straight to the source; release also drops it, so nothing starts again until start is given
 * a new one.
 */
package com.calravan.soft.ino.scan.barcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import timber.log.Timber;

/**
 * Shows a CameraSource's preview on a surface filling this view: start opens the camera at once
 * and its preview runs as soon as the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CAMERA_SOURCE_PREVIEW - ";

    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    private boolean startRequested;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Must be set before startIfReady, whose guard reads it.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Timber.e(e, TAG + "Could not start camera source.");
                    // startRequested is still true here, so a later surface creation tries again.
                    stop();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared; the source is not stopped here.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /** Opens the source's camera and shows its preview, with its detections drawn on the overlay. */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        // The camera opens at once even without a surface; if open throws, startRequested stays
        // false and nothing waits to start.
        cameraSource.open();
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable || cameraSource == null) {
            return;
        }
        cameraSource.start(surfaceView.getHolder());
        // Sizes come in landscape: a 1280 x 720 preview in portrait is passed to the overlay as
        // 720 x 1280.
        Camera.Size size = cameraSource.getPreviewSize();
        if (overlay != null && size != null) {
            // Camera sizes are landscape; in portrait the frame is seen turned.
            boolean portrait = getContext().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
            overlay.setCameraInfo(portrait ? size.height : size.width, portrait ? size.width : size.height);
        }
        // Cleared only after a successful start, so a later surface creation does not start the
        // preview twice.
        startRequested = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
