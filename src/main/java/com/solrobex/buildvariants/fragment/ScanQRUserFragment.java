/*
 * Scans QR codes with the camera, decrypts each scanned value, maps the plain text as JSON onto a
 * ContactModel and passes the first one that maps to the listener from setListener. onViewMCreated
 * fetches the preview and overlay from the host activity and calls init. If camera permission is
 * already held, init builds the camera source, whose barcode trackers call onBarcodeDetected, and
 * starts two timers. onResume starts the preview, onPause stops it, and onMDestroyView cancels the
 * timers and releases the camera. One timer shows a not-visible hint and restarts its cycle after
 * about nine seconds; the other replays the overlay's laser sweep.
 */
package com.solrobex.buildvariants.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.calravan.soft.ino.base.BaseFragment;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeGraphic;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeGraphicTracker;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeTrackerFactory;
import com.calravan.soft.ino.scan.barcode.camera.CameraSource;
import com.calravan.soft.ino.scan.barcode.camera.CameraSourcePreview;
import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.calravan.soft.ino.scan.barcode.camera.PixelCalc;
import com.calravan.soft.ino.scan.barcode.camera.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.QRUserTabActivity;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * Serves as the tracker's update listener (onBarcodeDetected) and as the camera source's callback
 * target, handed over through setCommCameraSource. It also receives EasyPermissions results, which
 * here are only logged.
 */
public class ScanQRUserFragment extends BaseFragment implements BarcodeGraphicTracker.BarcodeUpdateListener, CameraSource.CommCameraSource,
        EasyPermissions.PermissionCallbacks {


    private BaseFragment fragment;



    // intent request code to handle updating play services if needed.
    private final String TAG = getClass().getName() + "- QR_SCANNER_USER - ";
    private static final int RC_HANDLE_GMS = 9001;

    // camera options
    private final boolean autoFocus = true;
    private final boolean useFlash = false;


    /**
     * True once a scan has been accepted or is being decoded, and onBarcodeDetected ignores every
     * detection while it is set. init clears it, and a failed decode clears it again so that the
     * next frame is tried.
     */
    private boolean isDetected;


    /**
     * Built by createCameraSource only when permission was granted during init. It is set back to
     * null after a failed start or when the view is destroyed, and startCameraSource does nothing
     * while it is null.
     */
    private CameraSource mCameraSource;
    /**
     * Taken from the activity's layout, not from the fragment's own view, in onViewMCreated. The
     * overlay must be set before createCameraSource, because the tracker factory receives it.
     */
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    @BindView(R.id.error_info_scan_qr)
    TextView errorInfo;
    @BindView(R.id.help_scan_qr)
    TextView helpView;


    /**
     * Receives the decoded contact. It must be set before the first successful scan, since
     * onBarcodeDetected calls it directly.
     */
    private QRUserTabActivity.ExitListener listener;
    public void setListener(QRUserTabActivity.ExitListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup group, Bundle bundle, View v) {
        this.fragment = this;
        // Fills errorInfo and helpView from the inflated view; onResume and the timer tasks use
        // both later.
        ButterKnife.bind(this,v);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Timber.d(TAG+ "PERMISSION_GRANTED");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Timber.d(TAG+ "PERMISSION_DENIED");
    }


    /**
     * Set by setLink. It only decides which help text onResume shows, so it must be set before the
     * fragment resumes.
     */
    private boolean isLink;
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        String vcode = new String(barcode.displayValue);
        Timber.d(TAG + " ISDETECTED_ " + this.isDetected + " onBarcodeDetected - " + vcode);


        if (!this.isDetected) {
            isDetected = true;
            Timber.d(" onBarcodeDetected ON " + this.isDetected);
            Timber.d(" onBarcodeDetected message " + vcode);
            // If a QR code has been scanned!
            ContactModel contact = null;
            try {
                // The scanned text is decrypted with the algorithm constant and two fixed string
                // arguments. An exception thrown here or by Gson is caught below and treated as an
                // unreadable code.
                String decrypth = new String(FuncHelper.decrypt(FuncHelper.ALGORITHM_PADDING, "SECRET_PLACEHOLDER_A", "SECRET_PLACEHOLDER_B", vcode));
                Timber.d("onBarcodeDetected decrypth: "+decrypth);
                contact = new Gson().fromJson(decrypth, ContactModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Covers both a caught exception and a null result from Gson. Clearing the flag lets
            // the detector try again on the following frames.
            if (contact == null){
                this.isDetected = false;
                return;
            }
            listener.exit(contact);
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        helpView.setVisibility(View.VISIBLE);
        int rc = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        }
        if (isLink){
            helpView.setText("Scan a Lumora QR code to link an account.");
        }
    }

    /**
     * Shows the Play services resolution dialog when the services are unavailable, but still goes
     * on to start the preview. If starting throws an IOException, the camera source is released
     * and dropped, so later calls do nothing until it is created again.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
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
     * Creates the camera source with a barcode detector attached.
     * <p>
     * Suppressing InlinedApi since there is a check that the minimum version is met before using
     * the constant.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        // Only builds the detector and the camera source; nothing runs until startCameraSource
        // passes them to mPreview.
        Context context = getContext();

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());
        barcodeFactory.createLine();
        if (!barcodeDetector.isOperational()) {
            Timber.d(TAG + " Detector dependencies are not yet available.");

            // Check for low storage and tell the user about it.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // registerReceiver with a null receiver returns the current sticky storage-low
            // broadcast, or null when there is none. A non-null result therefore means storage is
            // low right now.
            boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getContext(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Timber.d(TAG + getString(R.string.low_storage_error));
            }
        }

        // Both entries hold the same value, so the requested preview size is square, for example
        // 1650 by 1650 on a 1080 by 1920 screen.
        int[] resolution = calcScreenAvg();
        // Back camera with a preview size chosen from the screen size.
        CameraSource.Builder builder = new CameraSource.Builder(getContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(resolution[0], resolution[1])
                .setRequestedFps(15.0f);
        Timber.d(TAG + "Camera OPEN!");
        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // With autoFocus false the focus mode is null, just as the flash mode below is null
            // while useFlash is false.
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        mCameraSource = builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setCommCameraSource(this)
                .build();
    }

    @Override
    public void onPause() {
        // Only stops the preview; the camera source is kept so that onResume can start it again.
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Picks one side length for the preview from the screen size, dividing height by width in
     * integer arithmetic. For example, 1080 by 1920 gives 1 and 1650, 1440 by 2560 gives 1 and
     * 1280, and 1080 by 2340 gives 2 and, when FuncHelper.ratio reports 19.5:9, 920. A quotient of
     * 0 (as on a 1920 by 1080 screen), a quotient of 3 or more, or a quotient of 1 with any other
     * size keeps the default 1440.
     */
    private int[] calcScreenAvg() {
        int student_screen_width = ScreenSize.instance(getActivity()).getWidth();
        int student_screen_height = ScreenSize.instance(getActivity()).getHeight();
        String student_screen_ratio = FuncHelper.ratio(student_screen_width, student_screen_height);


        Timber.d(TAG + "SCREEN_CALC_WIDTH - screen_width = " + student_screen_width + " : " + student_screen_height);
        int avg = student_screen_height / student_screen_width;

        Timber.d(TAG + "SCREEN_CALC_WIDTH - average = " + avg);

        int resolutionScreen = 1440;// default screen


        if (avg == 1) {

            if (student_screen_width == 1080 && student_screen_height == 1920)
                resolutionScreen = 1650;
            else if (student_screen_width == 1440 && student_screen_height == 2560)
                resolutionScreen = 1280;

        } else if (avg == 2) {

            // Within quotient 2, every size other than the two listed ones gets 1650.
            if (student_screen_ratio.equalsIgnoreCase("19.5:9")) {

                if (student_screen_width == 1080 && student_screen_height == 2340)
                    resolutionScreen = 920;
                else
                    resolutionScreen = 1650;

            } else if (student_screen_ratio.equalsIgnoreCase("18.5:9")) {
                if (student_screen_width == 1440 && student_screen_height == 2960)
                    resolutionScreen = 1280;
                else
                    resolutionScreen = 1650;
            } else
                resolutionScreen = 1650;

        }
        return new int[]{resolutionScreen, resolutionScreen};
    }


    /**
     * Chooses between the two FuncHelper permission helpers by whether the device runs API level
     * 24 or higher.
     */
    private void requestCameraPermission() {
        Timber.d(TAG + "Camera permission is not granted. Requesting permission");

        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above()) {
            FuncHelper.CameraPermission_API_LEVEL24_ANDROID_7_Above(getActivity());
        } else {
            FuncHelper.CameraPermission(getActivity());
        }
    }


    /**
     * Serves both as the laser animation length and as the laser timer's period, so each new sweep
     * starts as the last one ends.
     */
    private final int durationLaser = 3000;
    TimerTask timerTaskLaser;

    @Override
    public void onViewMCreated(View view, Bundle bundle) {

        // Cast straight to the library view types, so the activity's layout must hold views with
        // these ids and of these types, or this line throws.
        mPreview = (CameraSourcePreview) getActivity().findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay) getActivity().findViewById(R.id.graphicOverlay);
        mGraphicOverlay.setQR(true);
        mGraphicOverlay.setColor(getString(R.string.colorPrimary));


        init();
    }


    private Timer timerLaser;
    /**
     * Resets detection and works out margins for a full-width layout. Only if camera permission is
     * granted does it create the camera source, start the hint and laser timers, and schedule a
     * first laser sweep after 400 ms.
     */
    private void init() {
        isDetected = false;


        int student_screen_width = ScreenSize.instance(getActivity()).getWidth();
        int student_screen_height = ScreenSize.instance(getActivity()).getHeight();
        String student_screen_ratio = FuncHelper.ratio(student_screen_width, student_screen_height);




        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        int dpIntervalButtom = PixelCalc.DpToPixel(220f, getActivity());

        // This branch assigns the same 220dp, so every screen ends up with 220dp plus the d20
        // dimension as its top offset.
        if(student_screen_ratio.equalsIgnoreCase("16:9")){

            if(student_screen_width == 1440 && student_screen_height == 2560){
                dpIntervalButtom = PixelCalc.DpToPixel(220f, getActivity());

            }
        }
        int dpInterval = (int) this.getActivity().getResources().getDimension(R.dimen.d20);

        dpIntervalButtom = dpIntervalButtom+dpInterval;


        // Margins are 22.5dp on the left and right, the combined offset on top, and none at the
        // bottom.
        params.setMargins(PixelCalc.DpToPixel(22.5f, getActivity()), dpIntervalButtom, PixelCalc.DpToPixel(22.5f, getActivity()), 0);


        int rc =  ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        // Without permission only a log line is written; the camera is not opened and neither
        // timer starts.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            Timber.d(TAG + "PERMISSION_REQUIRED");
        } else {
            Timber.d(TAG + "PERMISSION_OKE");
            openCameraNow();
            startTimer();


            //INIT DETECT LASER CIRCLE
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                }
            }, 400);
        }
    }


    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts the one-second ticks of timer. The timer thread writes it, and the UI thread resets
     * it to 0 when the cycle restarts.
     */
    private int statusProgressTimer = 0;

    /**
     * Cancels the hint timer and, through stoptimerTaskLaser, the laser timer; a timer that is
     * already null is left alone.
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
        //stop the timer, if it's not already null
        if (timerLaser != null) {
            timerLaser.cancel();
            timerLaser = null;
            Timber.d(TAG + "TimerLaser finish / interupt");
        }
    }


    /**
     * Starts a fresh ten-tick cycle. The task runs at once and then every second, reading
     * statusProgressTimer before adding one to it. At 5 (about five seconds in) it shows the
     * not-visible hint. At 9 it posts a reset that hides the hint, sets the count to 0 and calls
     * startTimer again, which cancels both timers and starts new ones. View changes go through
     * runOnUiThread because a TimerTask runs on the timer's own thread, and each is skipped while
     * getActivity returns null.
     */
    private void startTimer() {
        //set a new Timer
        stoptimertask();
        timer = new Timer();

        //initialize the TimerTask's job
        timerTask = new TimerTask() {
            public void run() {
                Timber.d(TAG + "Timer run - " + statusProgressTimer);
                //QR NOT FOUND
                if (statusProgressTimer == 5) {
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorInfo.setVisibility(View.VISIBLE);
                                errorInfo.setText(R.string.qr_not_visible);
                            }
                        });
                    }

                } else if (statusProgressTimer == 9) {
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                errorInfo.setVisibility(View.GONE);
                                errorInfo.setText("");
                                statusProgressTimer = 0;
                                startTimer();
                            }
                        });
                    }
                }
                statusProgressTimer++;
            }
        };

        //schedule the timer, the TimerTask runs right away and then every 1000ms
        timer.schedule(timerTask, 0, 1000);
        // Restarting the hint cycle also restarts the laser sweep.
        startTimerLaser();
    }

    /**
     * Replaces any running laser timer with one that replays the overlay's sweep on the UI thread
     * at once and then every durationLaser ms.
     */
    private void startTimerLaser() {
        //set a new Timer
        stoptimerTaskLaser();

        timerLaser = new Timer();

        //initialize the TimerTask's job
        timerTaskLaser = new TimerTask() {
            public void run() {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                        }
                    });
                }

            }
        };

        //schedule the timer, the TimerTask runs right away and then every durationLaser ms
        timerLaser.schedule(timerTaskLaser, 0, durationLaser);
    }


    @Override
    public int baseContentView() {
        return R.layout.fragment_scan_qr;
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMAttach(Context context) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Cancels both timers and releases the camera. mCameraSource is set to null, so
     * startCameraSource does nothing until init creates it again.
     */
    @Override
    public void onMDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stoptimertask();
        stoptimerTaskLaser();
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMDetach() {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void backgroundLight(int light) {
    }


    public void setLink(boolean b) {
        this.isLink = b;
    }

    /**
     * Holds five string fields. getParameters returns them in the order placeId, description,
     * providerId, amount, currency, which differs from the field order.
     */
    private class QRRead {
        String placeId;
        String description;
        String amount;
        String currency;
        String providerId;


        public String[] getParameters(){
            return new String[]{placeId, description, providerId, amount, currency};
        }

        @Override
        public String toString() {
            return "QRRead{" +
                    "placeId='" + placeId + '\'' +
                    ", description='" + description + '\'' +
                    ", amount='" + amount + '\'' +
                    ", currency='" + currency + '\'' +
                    ", providerId='" + providerId + '\'' +
                    '}';
        }
    }
}
