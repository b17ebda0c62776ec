/*
 * Runs a camera barcode scanner that closes the screen with the first value it reads.
 * onActivityCreated binds the views, turns on the overlay's laser border and calls init. When
 * camera permission is already held, init builds a barcode detector that reports back to
 * onBarcodeDetected, plus a camera source sized by calcScreenAvg; onResume starts the preview and
 * onPause stops it. Without permission, init only requests it, and
 * onActivityRequestPermissionsResult does the setup once it is granted. While scanning, two
 * java.util.Timer threads run, a one-second counter that shows a hint and restarts itself and a
 * laser timer that replays the overlay animation, and both hand UI work to runOnUiThread.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.calravan.soft.ino.base.BaseActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeGraphic;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeGraphicTracker;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeTrackerFactory;
import com.calravan.soft.ino.scan.barcode.camera.CameraSource;
import com.calravan.soft.ino.scan.barcode.camera.CameraSourcePreview;
import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.calravan.soft.ino.scan.barcode.camera.PixelCalc;
import com.calravan.soft.ino.scan.barcode.camera.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.Permission;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class ScannBarcodeActivity extends BaseActivity implements ActivityListener<Integer>,
        BarcodeGraphicTracker.BarcodeUpdateListener, CameraSource.CommCameraSource, EasyPermissions.PermissionCallbacks {
    /**
     * Self reference used as the Context and for runOnUiThread from timer threads; it is only set
     * in onActivityCreated, so every method that uses it must run after that.
     */
    private ScannBarcodeActivity activity;
    private final String TAG = this.getClass().getName() + "- QR_SCANNER - ";
    /**
     * The counter timer and its task; startTimer replaces both after cancelling the previous
     * timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The laser timer and its task; startTimerLaser replaces both after cancelling the previous
     * timer.
     */
    private Timer timerLaser;
    TimerTask timerTaskLaser;
    @BindView(R.id.error_info_scan_qr)
    TextView errorInfo;

    /**
     * Guards onBarcodeDetected so that only the first detection is stored and finishes the screen;
     * init resets it to false.
     */
    private boolean isDetected;
    /**
     * Stays null until a barcode is detected, so setResultIntent puts null under "data" when the
     * screen is closed with the back button.
     */
    private String barcodeString;
    // intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * True selects FOCUS_MODE_CONTINUOUS_PICTURE in createCameraSource; useFlash false leaves the
     * flash mode null.
     */
    private final boolean autoFocus = true;
    private final boolean useFlash = false;

    /**
     * Null means no usable source: startCameraSource then does nothing, and
     * onActivityRequestPermissionsResult only sets up when it is null.
     */
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private Map mparcel;
    private QRTabActivity.ExitListener listener;
    /**
     * Seconds counted since the counter last restarted; the timer thread increments and resets it.
     */
    private int statusProgressTimer = 0;

    @OnClick(R.id.ic_back)
    public void back() {
        finish();
    }

    public void setListener(QRTabActivity.ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Serves as both the laser timer period and the animation length in milliseconds, so each 3000
     * ms sweep is followed by the next one.
     */
    private final int durationLaser = 3000;

    @Override
    public void onActivityCreated() {
        // Assigned before init because init and everything it starts use activity as the Context.
        activity = this;
        ButterKnife.bind(this);

        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);
        // makes graphic QR laser border available
        mGraphicOverlay.setBarcode(true);
        mGraphicOverlay.setColor(getString(R.string.colorPrimary));

        init();
    }

    @Override
    public void onActivityDestroy() {
        // Cancels the counter and releases the camera, then stoptimertask and stoptimerTaskLaser
        // make sure the laser timer is stopped too.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
        stoptimertask();
        stoptimerTaskLaser();
    }

    @Override
    protected void onCreate(final Bundle savedIn) {
        super.onCreate(savedIn);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_GRANTED");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_DENIED");
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        String myString = new String(barcode.displayValue);
        Timber.d(TAG + " ISDETECTED_ " + isDetected + "onBarcodeDetected - " + myString);


        // Later detections are only logged, so a barcode still in view cannot overwrite the first
        // value or call finish twice.
        if(isDetected != true) {
            isDetected = true;
            Timber.d("onBarcodeDetected ON " + isDetected);
            barcodeString = myString;
            // Closing here is what makes the stored value available through setResultIntent.
            finish();
        }
    }


    /**
     * Starts the camera source when the camera permission is granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold before the preview starts: the permission is granted and a
        // camera source exists.
        if (PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)) {
            startCameraSource();
        }
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    @SuppressLint("MissingPermission")
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // The error dialog is shown, but the method still goes on to start the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(activity, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                // If start throws IOException, the source is released and set to null, so later
                // onResume calls skip it until createCameraSource runs again.
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Timber.d(TAG + "Unable to start camera source." + e);
                mCameraSource.release();
                mCameraSource = null;
            }

        }
    }

    private void openCameraNow() {
            createCameraSource(autoFocus, useFlash);
    }

    /**
     * Creates the barcode detector and the camera source.
     * <p>
     * Suppressing InlinedApi since there is a check that the minimum version is met before using
     * the constant.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = activity;

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        // The factory gets this activity as its update listener; that link is how detections reach
        // onBarcodeDetected.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        barcodeFactory.createLine();

        if (!barcodeDetector.isOperational()) {
            // isOperational() tells whether the detector's native dependencies are available.
            Timber.d(TAG + " " + "Detector dependencies are not yet available.");

            // Check for low storage.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // registerReceiver with a null receiver returns the current sticky broadcast, so a
            // non-null result means the low-storage condition is active.
            boolean hasLowStorage = activity.registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(activity, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Timber.d(TAG + getString(R.string.low_storage_error));
            }
        }

        // calcScreenAvg returns one value twice, so the requested preview size is square.
        int[] size = calcScreenAvg();

        CameraSource.Builder builder = new CameraSource.Builder(activity, barcodeDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(size[0], size[1])
                .setRequestedFps(15.0f)
        ;

        Timber.d(TAG + "Camera OPEN!");

        // focus modes are only set from API 14 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        // The source is only built here; it does not run until startCameraSource hands it to
        // mPreview.
        mCameraSource = builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setCommCameraSource(this)
                .build();
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        // mPreview is null if the activity pauses before onActivityCreated has looked it up.
        if (mPreview != null) mPreview.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setActivitySecure(boolean status) {
        super.setActivitySecure(status);
    }

    /**
     * Picks one preview edge length from the screen size. The height/width quotient selects the
     * case, and the aspect ratio label or exact resolutions refine it.
     */
    private int[] calcScreenAvg() {
        int screen_width = ScreenSize.instance(activity).getWidth();
        int screen_height = ScreenSize.instance(activity).getHeight();
        // Integer division: 1080x1920 gives 1, 1080x2340 gives 2, and a landscape size such as
        // 1920x1080 gives 0, which falls to the default 1440.
        int average = screen_height / screen_width;
        int heightOnPreview = 1280;
        String ratio = FuncHelper.ratio(screen_width, screen_height);
        Timber.d(TAG + "SCREEN_CALC_WIDTH - screen_width = " + screen_width + " : " + screen_height );
        Timber.d(TAG + "SCREEN_CALC_WIDTH - average = " + average);

        switch (average) {
            case 1:
                // With a quotient of 1, 1080x1920 gets 1650, 1440x2560 keeps 1280, and any other
                // size gets 1440.
                if (screen_width == 1080 && screen_height == 1920) {
                    heightOnPreview = 1650; // 1080 optimized
                } else if (screen_width == 1440 && screen_height == 2560) {
                    heightOnPreview = 1280;
                } else {
                    heightOnPreview = 1440;
                }
                break;
            case 2:

                // With a quotient of 2, a "19.5:9" screen at 1080x2340 gets 920 and other "19.5:9"
                // screens get 1650. A "18.5:9" screen at 1440x2960 keeps 1280, and every other
                // size gets 1650.
                if (ratio.equalsIgnoreCase("19.5:9")) {
                    if (screen_width == 1080 && screen_height == 2340) {
                        heightOnPreview = 920;
                    } else {
                        heightOnPreview = 1650;
                    }
                } else if (ratio.equalsIgnoreCase("18.5:9")) {
                    // 1440*2960 keeps the default size
                    if (screen_width != 1440 || screen_height != 2960) {
                        heightOnPreview = 1650;
                    }
                } else {
                    heightOnPreview = 1650;
                }
                break;
            default:
                heightOnPreview = 1440;
                break;
        }

        // The same edge goes in as both width and height; for example, 1080x1920 returns {1650,
        // 1650}.
        return new int[]{heightOnPreview, heightOnPreview};
    }




    /**
     * Chooses the FuncHelper request path by API level; the answer arrives later in
     * onActivityRequestPermissionsResult.
     */
    private void requestCameraPermission() {

        Timber.d("%sCamera permission is not granted. Requesting permission", TAG);

        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above()) {
            // Android 7 and above
            FuncHelper.CameraPermission_API_LEVEL24_ANDROID_7_Above(activity);
        } else {
            // below Android 7
            FuncHelper.CameraPermission(activity);
        }
    }

    private void init() {

        isDetected = false;


        int screen_width = ScreenSize.instance(activity).getWidth();
        int screen_height = ScreenSize.instance(activity).getHeight();
        String ratio = FuncHelper.ratio(screen_width, screen_height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = PixelCalc.DpToPixel(220, activity);

        if (ratio.equalsIgnoreCase("16:9")) {

            if (screen_width == 1440 && screen_height == 2560) {
                marginTop = PixelCalc.DpToPixel(220, activity);
            }
        }

        marginTop += (int) activity.getResources().getDimension(R.dimen.d20);

        params.setMargins(PixelCalc.DpToPixel(22.5f, activity), marginTop, PixelCalc.DpToPixel(22.5f, activity), 0);

        int rc = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        // Without permission, init returns early, so the camera source, the counter, the laser
        // timer and the delayed animation are all left unset.
        if (rc != PERMISSION_GRANTED) {
            Timber.d(TAG + "PERMISSION_REQUIRED");
            requestCameraPermission();
            return;
        } else {
            Timber.d(TAG + "PERMISSION_OKE");
            openCameraNow();
            // startTimer also starts the laser timer.
            startTimer();

            Handler handler = new Handler(Looper.getMainLooper());
            // A single extra laser animation is posted to the main thread 400 ms after setup.
            handler.postDelayed(new Runnable() {
                public void run() {
                    mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                }
            }, 400);

        }

    }

    /**
     * Stops the counter timer and then always stops the laser timer as well, even when the counter
     * was already null.
     */
    private void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
            Timber.d(TAG + "Timer finish / interupt - " + statusProgressTimer);
        }

        stoptimerTaskLaser();
    }

    private void stoptimerTaskLaser() {
        if (timerLaser != null) {
            timerLaser.cancel();
            timerLaser = null;
            Timber.d(TAG + "TimerLaser finish / interupt");
        }
    }

    private void startTimer() {

        // Cancelling first means a restart never leaves two counters or two laser timers running.
        stoptimertask();

        int start = 0;
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {

                Timber.d(TAG + "Timer run - " + statusProgressTimer);
                // The tick that sees 5, about five seconds after start, shows the hint. The tick
                // that sees 9, about nine seconds after start, hides it and restarts the cycle.
                if (statusProgressTimer == 5) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                errorInfo.setVisibility(View.VISIBLE);
                                errorInfo.setText(R.string.qr_not_visible);

                            }
                        });
                    }

                } else if (statusProgressTimer == 9) {

                    // This task stops ticking and the counter is reset on the timer thread.
                    cancel();
                    statusProgressTimer = 0;

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                errorInfo.setVisibility(View.GONE);
                                errorInfo.setText("");

                                // Restart runs on the UI thread; startTimer cancels this
                                // very timer and the laser timer, then creates new ones.
                                startTimer();
                            }
                        });
                    }

                    return;
                }

                // Only ticks that do not restart the cycle reach this increment, so the counter
                // goes 0 to 9 and then back to 0.
                statusProgressTimer++;
            }
        };

        // The first tick runs at once and then one runs every 1000 ms, all on the timer's own
        // background thread.
        timer.schedule(timerTask, start, 1000);

        startTimerLaser();
    }

    private void startTimerLaser() {
        stoptimerTaskLaser();
        timerLaser = new Timer();

        timerTaskLaser = new TimerTask() {
            @Override
            public void run() {

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);

                        }
                    });
                }


            }
        };

        // Fires at once and then every durationLaser ms; each tick only posts the animation to the
        // UI thread.
        timerLaser.schedule(timerTaskLaser, 0, durationLaser);
    }

    @Override
    public void getViewTreeObserverActivity() {
    }

    @Override
    public void setAnimationOnOpenActivity(Integer first, Integer end) {
        // The two arguments are passed straight to overridePendingTransition as the enter and exit
        // animations.
        overridePendingTransition(first,end);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer first, Integer end) {
        // Always applies the fixed smooth_change_activity animation pair, whatever values are
        // passed in.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void onCreateActivity(Bundle savedInstance) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstance) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle savedInstance) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera grant creates the source and the timers that init skipped without it.
        if (requestCode == Permission.PERMISSION_REQUEST_ACCESS_CAMERA_ABOVE6 && grantResults.length > 0
                && grantResults[0] == PERMISSION_GRANTED && mCameraSource == null) {
            init();
            startCameraSource();
        }
    }

    @Override
    public int baseContentView() {
        // Layout that supplies the preview, the graphicOverlay and the views bound through
        // ButterKnife.
        return R.layout.activity_scan_barcode;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "PAYMENT-METHOD";
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public Intent setResultIntent() {

        Intent result = new Intent();
        // The scanned text is returned under the "data" key.
        result.putExtra("data", barcodeString);

        return result;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable intent) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable responseMap) {
        // Stores the map carried by the incoming MapDataParcelable in mparcel.
        mparcel = responseMap.getMap();
    }

    @Override
    public void backgroundLight(int status) {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        // The activity serves as its own ActivityListener.
        return this;
    }
}
