package com.calravan.soft.ino.scan.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * A camera feeding a vision Detector, on android.hardware.Camera: opened with the builder's
 * settings, it hands each preview frame to the detector on a worker thread (frames that come while
 * one is in work are dropped) and tells the CommCameraSource how bright the frame was.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    private static final String TAG = "CAMERA_SOURCE - ";

    /** Told the mean brightness of each frame, 0 (dark) to 255, on the worker thread. */
    public interface CommCameraSource {
        void backgroundLight(int level);
    }

    private final Context context;
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30f;
    private String focusMode;
    private String flashMode;
    private CommCameraSource commCameraSource;

    private final Object cameraLock = new Object();
    private final AtomicBoolean busy = new AtomicBoolean();
    private Camera camera;
    private Camera.Size previewSize;
    /** Rotation of the frames for the detector, as Frame.ROTATION_0..270 (0..3). */
    private int rotation;
    private ExecutorService worker;
    private int frameId;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context.getApplicationContext();
        this.detector = detector;
    }

    /** Sets up a CameraSource. */
    public static class Builder {

        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        /** A Camera.Parameters focus mode, applied when the camera supports it; null keeps its own. */
        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        /** A Camera.Parameters flash mode, applied when the camera supports it; null keeps its own. */
        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public Builder setCommCameraSource(CommCameraSource listener) {
            source.commCameraSource = listener;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /** Opens the camera with the requested settings, unless it is open. */
    void open() throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                id = info.facing == facing ? i : -1;
            }
            if (id < 0) {
                // Camera.open() takes the first back camera, or gives null when there is none.
                info = new Camera.CameraInfo();
            }
            camera = id >= 0 ? Camera.open(id) : Camera.open();
            if (camera == null) {
                throw new IOException("No camera facing " + facing);
            }
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = closestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            int[] fps = closestFpsRange(params.getSupportedPreviewFpsRange());
            if (fps != null) {
                params.setPreviewFpsRange(fps[0], fps[1]);
            }
            if (focusMode != null && supports(params.getSupportedFocusModes(), focusMode)) {
                params.setFocusMode(focusMode);
            }
            if (flashMode != null && supports(params.getSupportedFlashModes(), flashMode)) {
                params.setFlashMode(flashMode);
            }
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            previewSize = camera.getParameters().getPreviewSize();

            int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            int angle = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - angle) % 360 : angle);
            rotation = angle / 90;
            Timber.d(TAG + "opened camera " + id);
        }
    }

    /** Opens the camera if needed and starts its preview on the given surface, frames to the detector. */
    void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            open();
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor();
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    receive(data);
                }
            });
            camera.startPreview();
        }
    }

    /** The preview size the camera runs at, or null before it is opened. */
    Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** Stops the preview and frees the camera for others; start opens it again. */
    public void stop() {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera for good and releases the detector. */
    public void release() {
        stop();
        synchronized (cameraLock) {
            if (worker != null) {
                worker.shutdown();
                worker = null;
            }
        }
        detector.release();
    }

    /** Zooms in (scale above 1) or out by the scale, a scale of 2 spanning the whole zoom range. */
    public void doZoom(float scale) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            int max = params.getMaxZoom();
            int zoom = Math.round(params.getZoom() + (scale - 1f) * max);
            params.setZoom(Math.max(0, Math.min(max, zoom)));
            camera.setParameters(params);
        }
    }

    /** Hands a preview frame to the detector on the worker, unless one is still in work. */
    private void receive(final byte[] data) {
        synchronized (cameraLock) {
            if (data == null || worker == null || busy.getAndSet(true)) {
                return;
            }
            final Camera.Size size = previewSize;
            final int frameRotation = rotation;
            final int id = ++frameId;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Frame frame = new Frame.Builder()
                                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                                .setId(id)
                                .setTimestampMillis(SystemClock.elapsedRealtime())
                                .setRotation(frameRotation)
                                .build();
                        detector.receiveFrame(frame);
                        if (commCameraSource != null) {
                            commCameraSource.backgroundLight(meanLuma(data, size.width * size.height));
                        }
                    } catch (RuntimeException e) {
                        Timber.d(TAG + "frame not processed " + e);
                    } finally {
                        busy.set(false);
                    }
                }
            });
        }
    }

    /** Mean of the luma (Y) plane of an NV21 frame, sampled every 16th pixel. */
    private static int meanLuma(byte[] data, int pixels) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += 16) {
            sum += data[i] & 0xFF;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                int diff = Math.abs(s.width - requestedWidth) + Math.abs(s.height - requestedHeight);
                if (diff < bestDiff) {
                    best = s;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        int fps = (int) (requestedFps * 1000f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] r : ranges) {
                int diff = Math.abs(fps - r[0]) + Math.abs(fps - r[1]);
                if (diff < bestDiff) {
                    best = r;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }
}
