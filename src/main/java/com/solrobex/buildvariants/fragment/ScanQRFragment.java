/*
 * Runs a camera-based QR scanner screen that turns a scanned JSON code into a payment request.
 * init builds a Play Services barcode detector and camera source when camera permission is already
 * held, onResume starts the preview, and each detection comes back through onBarcodeDetected. That
 * method parses the code into QRRead, may show a low-balance warning, then shows a payment
 * confirmation whose OK passes the code's parameters to QRController. The isDetected flag blocks
 * further codes until one of those steps clears it. Two Timers drive a periodic hint message and a
 * repeating laser animation on the overlay, and onMDestroyView cancels them and releases the
 * camera.
 */
package com.solrobex.buildvariants.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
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
import com.solrobex.buildvariants.activity.QRTabActivity;
import com.solrobex.buildvariants.controller.QRController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * Acts as the listener handed to BarcodeTrackerFactory, so detections arrive in onBarcodeDetected,
 * and as the callback registered on the camera source through setCommCameraSource.
 */
public class ScanQRFragment extends BaseFragment implements BarcodeGraphicTracker.BarcodeUpdateListener, CameraSource.CommCameraSource, EasyPermissions.PermissionCallbacks {

    /**
     * Holds this fragment, set in onCreateMView; the detection runnable reads resources through
     * it, so it must be set before any code is scanned.
     */
    private BaseFragment baseFragment;
    /**
     * Prefix for every Timber line here, and also passed to hitFetchQRPayment with the request.
     */
    private final String TAG = getClass().getName() + "- QR_SCANNER - ";

    // set once a code has been read, so that further detections are ignored
    private boolean isDetected;

    private CameraSource mCameraSource;

    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    /**
     * Its exit() is called when the payment request succeeds.
     */
    private QRTabActivity.ExitListener listener;

    private final boolean autoFocus = true;
    private final boolean useFlash = false;

    private static final int RC_HANDLE_GMS = 9001;


    @BindView(R.id.error_info_scan_qr)
    TextView errorInfo;

    /**
     * Counts ticks of the one-second timer: at 5 the hint is shown, at 9 it is hidden, the count
     * goes back to 0 and both timers restart.
     */
    private int statusProgressTimer = 0;
    private Timer timer;
    private TimerTask timerTask;

    // Laser
    private Timer timerLaser;
    TimerTask timerTaskLaser;
    /**
     * Serves both as the length of one laser sweep and as the laser timer's period, so each new
     * sweep starts as the previous one ends.
     */
    private final int durationLaser = 3000;

    public void setListener(QRTabActivity.ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_scan_qr;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        baseFragment = this;
        // Fills errorInfo through ScanQRFragment_ViewBinding; the hint timer writes to errorInfo,
        // so this has to run before the timer is started.
        ButterKnife.bind(this, view);

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMAttach(Context context) {

    }

    @Override
    public void onMDetach() {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_GRANTED");
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_DENIED");
    }

    @Override
    public void backgroundLight(int isLight) {
    }

    /**
     * Only the first code is handled. Later detections are dropped until isDetected is cleared,
     * which happens when a dialog is cancelled, the device is offline, the code cannot be used or
     * the payment fails. If parsing gives null, isDetected is cleared and the method returns.
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        String data = new String(barcode.displayValue);
        Timber.d(TAG + " ISDETECTED_ " + isDetected + "onBarcodeDetected - " + data);
        if (!isDetected) {
            isDetected = true;
            Timber.d("onBarcodeDetected ON " + isDetected);
            // Gson fills QRRead's fields from JSON keys of the same names; any key missing from
            // the code leaves its field null.
            final QRRead qrRead = new Gson().fromJson(data, QRRead.class);
            if (qrRead == null) {
                isDetected = false;
                return;
            }
            Timber.d("onBarcodeDetected " + qrRead.toString());
            // Posting with delay 0 moves the balance check and dialog creation onto the main
            // thread, whichever thread called onBarcodeDetected.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The warning appears only when hasPostPay is true, the stored balance is
                    // below the code's amount, and credits are 0. Because of short-circuiting,
                    // nothing is parsed when hasPostPay is false. With hasPostPay, a code whose
                    // amount is missing or non-numeric is dropped and scanning resumes. Example:
                    // balance "5.00", amount "12.50", credits 0 gives the warning.
                    if (baseFragment.getResources().getBoolean(R.bool.hasPostPay) && !isNumber(qrRead.amount)) {
                        isDetected = false;
                        return;
                    }
                    if (
                            baseFragment.getResources().getBoolean(R.bool.hasPostPay) &&
                            PrefHandler.getUserBalanceAmount(getActivity()) <  Double.parseDouble(qrRead.amount)
                            && PrefHandler.getCredits(getActivity()) == 0)  {
                        // OK on the warning continues to the payment confirmation. Cancel clears
                        // isDetected so a new code can be read.
                        DefaultDialog.CommDefaultDialog listener = new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void ok(Object value) {
                                sendToPay(qrRead);
                            }

                            @Override
                            public void cancel() {
                                isDetected = false;
                            }
                        };

                        DefaultDialog defaultDialog = new DefaultDialog(
                                getActivity(),
                                getString(R.string.ok),
                                null,
                                true,
                                false,
                                getString(R.string.your_balance_is_low),
                                getString(R.string.advice_subtitle_low_balance_qr),
                                getString(R.string.advice_subtitle_2_balance_is_low_qr),
                                listener);
                    } else {
                        // Also taken in every case where hasPostPay is false, so those builds go
                        // straight to the confirmation.
                        sendToPay(qrRead);
                    }
                }
            }, 0);
        }

    }

    /**
     * Builds the payment confirmation dialog; OK sends the payment only if the device is online at
     * the moment of the tap, and otherwise shows an error and allows scanning again.
     */
    private void sendToPay(final QRRead qrRead) {
        DefaultDialog.CommDefaultDialog listener = new DefaultDialog.CommDefaultDialog() {
            @Override
            public void ok(Object value) {
                if (FuncHelper.isOnLine(getContext())) {
                    sendPayment(qrRead);
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(getActivity(), getString(R.string.not_internet_connection));
                    isDetected = false;
                }

            }

            @Override
            public void cancel() {
                isDetected = false;
            }
        };

        String titlePayment = qrRead.description;
        // Example: amount "12.50" gives "Cost:   $12.50", 14 characters; every span below covers
        // index 6 to 14, that is "  $12.50", leaving "Cost: " plain.
        String subtitlePayment = "Cost:   $" + qrRead.amount;
        SpannableString spannableString = new SpannableString(subtitlePayment);
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                6, subtitlePayment.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TypefaceSpan has a constructor taking a Typeface only from API 28, so older devices get
        // bold and larger text but the default font family.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannableString.setSpan(
                    new TypefaceSpan(FuncHelper.setFont(getActivity(), FuncHelper.FontType.SOURCE_SANS_PRO_BOLD)),
                    6, subtitlePayment.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Scales the same range to 1.8 times the surrounding text size.
        spannableString.setSpan(
                new RelativeSizeSpan(1.8f),
                6, subtitlePayment.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The stored balance text is appended directly after the label string, with no separator
        // added here.
        String balance = getString(R.string.your_current_balance_is) + PrefHandler.getUserBalance(getActivity());
        // Unlike the low-balance warning, this dialog has a cancel button; cancel clears
        // isDetected so another code can be read.
        DefaultDialog defaultDialog = new DefaultDialog(
                getActivity(),
                "OK, PAY",
                getString(R.string.cancel),
                true,
                true,
                titlePayment,
                spannableString,
                balance,
                listener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume; without permission the preview is not started and nothing here
        // asks for it.
        boolean isCameraGranted = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (isCameraGranted) {
            startCameraSource();
        }
    }

    /**
     * Target type for Gson; all fields stay as strings, so amount is checked with isNumber before
     * it is parsed.
     */
    private class QRRead {
        String placeId;
        String description;
        String amount;
        String currency;
        String providerId;

        /**
         * The order here, placeId, description, providerId, amount, currency, differs from the
         * field order and is what hitFetchQRPayment receives, so it must be kept.
         */
        public String[] getParameters() {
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

    /**
     * On success the listener set through setListener is called, so it must be set before a
     * payment completes. On error isDetected is cleared, so a new code can be read.
     */
    private void sendPayment(QRRead qrRead) {
        QRController qrController = new QRController();
        // Results come back through ProcessData: success calls successPostGetData, failure calls
        // errorPostGetData with the response object.
        qrController.hitFetchQRPayment(TAG, getActivity(), qrRead.getParameters(), new ProcessData() {
            @Override
            public void successPostGetData(Object objResponse) {
                listener.exit();
            }

            @Override
            public void errorPostGetData(Object objResponse) {
                // The error text is whatever objResponse.toString() gives.
                FuncHelper.setDefaultScreenErrorMessage(getActivity(), objResponse.toString());
                isDetected = false;
            }
        });
    }

    /**
     * Example: "12.50" and "1e3" pass; "" and "abc" fail. Double.parseDouble also accepts
     * surrounding whitespace and "NaN".
     */
    private boolean isNumber(String value) {
        if (value == null) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Starts the preview with the camera source built in createCameraSource; callers check camera
     * permission first, since opening the camera without it throws SecurityException.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getContext());

        // Play Services problems only show the resolution dialog; the method still goes on to
        // start the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        // mCameraSource is null when init did not build it because permission was missing, or
        // after an earlier start failed below.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Timber.d(TAG + "Unable to start camera source." + e);
                // Releasing and nulling after a failed start means later resumes skip the start
                // until a new camera source is built.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Always asks for continuous autofocus and no torch.
     */
    private void openCameraNow() {
        boolean autoFocus = true;
        boolean isUseFlash = false;
        createCameraSource(autoFocus, isUseFlash);
    }

    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getContext();
        // No barcode formats are set on the builder, so the detector uses its default formats.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        // MultiProcessor gives each tracked barcode its own tracker from the factory, and those
        // trackers report back to this fragment.
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());
        barcodeFactory.createLine();

        // The detector can be non-operational while its native parts are still unavailable; low
        // storage is then checked and reported as a possible cause.
        if (!barcodeDetector.isOperational()) {
            Timber.d(TAG + " Detector dependencies are not yet available.");

            // Check for low storage
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // registerReceiver with a null receiver only returns the current sticky broadcast, so
            // a non-null result means the low-storage broadcast is active.
            boolean hasLowStorage = getActivity().registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getContext(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Timber.d(TAG + (getString(R.string.low_storage_error)));
            }
        }

        // Creates the camera, with a preview size chosen from the screen size.
        int[] widthHeight = calcScreenAvg();
        // The requested preview is a square taken from calcScreenAvg, with the back camera at 15
        // frames per second.
        CameraSource.Builder builder = new CameraSource.Builder(getContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(widthHeight[0], widthHeight[1])
                .setRequestedFps(15.0f);

        Timber.d(TAG + "Camera OPEN!");
        // On API 14 and later the focus mode is also set; for a value turned off, null is passed
        // for focus or flash.
        mCameraSource = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ?
                builder.setFocusMode(
                        autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                        .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                        .setCommCameraSource(this)
                        .build() : builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setCommCameraSource(this)
                .build();

    }

    @Override
    public void onPause() {
        super.onPause();
        // mPreview is null until onViewMCreated has run, so pausing before then does nothing.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Chooses a square preview size from the screen size and the aspect-ratio string from
     * FuncHelper.ratio, and returns it as {value, value}.
     */
    private int[] calcScreenAvg() {
        int screen_width = ScreenSize.instance(getActivity()).getWidth();
        int screen_height = ScreenSize.instance(getActivity()).getHeight();
        String ratio = FuncHelper.ratio(screen_width, screen_height);
        Timber.d(TAG + "SCREEN_CALC_WIDTH - screen_width = " + screen_width + " : " + screen_height);

        // Integer division, so any ratio from 1.0 up to just under 2.0 gives 1. Example: 1080x1920
        // gives 1920 / 1080 = 1, and that exact size then picks 1650.
        int average = screen_height / screen_width;
        Timber.d(TAG + "SCREEN_CALC_WIDTH - average = " + average);

        int cameraValue = 1440;

        if (average == 1) {
            if (screen_width == 1080 && screen_height == 1920) {
                cameraValue = 1650;
            } else if (screen_width == 1440 && screen_height == 2560) {
                cameraValue = 1280;
            } else {
                cameraValue = 1440;
            }
        } else if (average == 2) {
            if (ratio.equalsIgnoreCase("19.5:9")) {
                 if (screen_width == 1080 && screen_height == 2340) {
                    cameraValue = 920;
                } else {
                    cameraValue = 1650;
                }
            } else if (ratio.equalsIgnoreCase("18.5:9")) {
                if (screen_width == 1440 && screen_height == 2960) {
                    cameraValue = 1280;
                } else {
                    cameraValue = 1650;
                }
            } else {
                cameraValue = 1650;
            }
        } else {
            // Reached for averages of 0, when width exceeds height, or 3 and above.
            cameraValue = 1440;
        }

        return new int[]{cameraValue, cameraValue};
    }

    private void requestCameraPermission() {
        Timber.d(TAG + "Camera permission is not granted. Requesting permission");
        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above()) {
            FuncHelper.CameraPermission_API_LEVEL24_ANDROID_7_Above(getActivity());
        } else {
            FuncHelper.CameraPermission(getActivity());
        }
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
        // Both views are looked up in the activity, not in the fragment's own view, so the
        // activity layout must already contain them here.
        mPreview = (CameraSourcePreview) getActivity().findViewById(R.id.preview);

        mGraphicOverlay = (GraphicOverlay) getActivity().findViewById(R.id.graphicOverlay);
        mGraphicOverlay.setQR(true);
        mGraphicOverlay.setColor(getString(R.string.colorPrimary));

        init();
    }

    private void init() {
        // Cleared on every init so a freshly created view accepts the first code.
        isDetected = false;
        // Qr Image Scanner

        int screen_width = ScreenSize.instance(getActivity()).getWidth();
        int screen_height = ScreenSize.instance(getActivity()).getHeight();
        String ratio = FuncHelper.ratio(screen_width, screen_height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int middleOfScreen = 220;


        if (ratio.equalsIgnoreCase("16:9")) {
            if (screen_width == 1440 && screen_height == 2560) {
                middleOfScreen = 220;
            }
        }

        int margin_sides = 20;
        // The top margin is 220 dp converted to pixels plus the d20 dimension; the side margins
        // are 22.5 dp each.
        int marginTopQrImage = PixelCalc.DpToPixel(middleOfScreen, getActivity()) + (int) getActivity().getResources().getDimension(R.dimen.d20);
        layoutParams.setMargins(PixelCalc.DpToPixel(margin_sides + 2.5f, getActivity()), marginTopQrImage,
                PixelCalc.DpToPixel(margin_sides + 2.5f, getActivity()), 0);

        boolean isCameraGranted = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Without permission no camera source, timer or laser is created, and onResume will also
        // find no camera source to start.
        if (!isCameraGranted) {
            Timber.d(TAG + "PERMISSION_REQUIRED");
        } else {
            Timber.d(TAG + "PERMISSION_OKE");
            openCameraNow();

            // startTimer also starts the laser timer, whose first tick runs at once.
            startTimer();

            Handler handler = new Handler(Looper.getMainLooper());
            // A separate laser sweep is started 400 ms after init, alongside the laser timer's own
            // runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(),
                            durationLaser);
                }
            }, 400);
        }
    }

    /**
     * Stops both timers, because it also calls stoptimerTaskLaser; nulling each one lets a later
     * call skip it.
     */
    private void stoptimertask() {
        // stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
            Timber.d(TAG + "Timer finish / interupt - " + statusProgressTimer);
        }
        stoptimerTaskLaser();
    }

    private void stoptimerTaskLaser() {
        // stop the timerLaser, if it's not already null
        if (timerLaser != null) {
            timerLaser.cancel();
            timerLaser = null;
            Timber.d(TAG + "TimerLaser finish / interupt");
        }
    }

    /**
     * Cancelling first ensures only one hint timer and one laser timer run; statusProgressTimer is
     * left as it is.
     */
    private void startTimer() {
        stoptimertask();

        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer to run immediately and then every second
        timer.schedule(timerTask, 0, 1000);
        startTimerLaser();
    }

    private void startTimerLaser() {
        // Keeps a single laser timer even when called on its own.
        stoptimerTaskLaser();

        //set a new TimerLaser
        timerLaser = new Timer();

        //initialize the TimerTask's job
        initializeTimerTaskLaser();

        //schedule the timer to run immediately and then once per laser animation
        timerLaser.schedule(timerTaskLaser, 0, durationLaser);
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                Timber.d(TAG + "Timer run - " + statusProgressTimer);

                // The first tick runs at 0 ms with count 0, so the hint appears on the sixth tick,
                // about five seconds after the timer starts.
                if (statusProgressTimer == 5) {
                    // when is QR not visible for 5 seconds
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorInfo.setVisibility(View.VISIBLE);
                                errorInfo.setText(R.string.qr_not_visible);
                            }
                        });
                    }
                } else if (statusProgressTimer == 9) {
                    // remove errorInfo
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorInfo.setVisibility(View.GONE);
                                errorInfo.setText("");
                                // The reset happens on the main thread, after the timer thread has
                                // already added one; startTimer then replaces the timer that
                                // posted this.
                                statusProgressTimer = 0;
                                // just restart timer
                                startTimer();
                            }
                        });
                    }
                }

                // Runs on the timer thread after every tick, including the ticks at 5 and 9.
                statusProgressTimer = statusProgressTimer + 1;
            }
        };
    }

    private void initializeTimerTaskLaser() {
        timerTaskLaser = new TimerTask() {
            public void run() {
                // getActivity() is null once the fragment is detached, so ticks after that do not
                // touch the overlay.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onMDestroyView() {
        // The hint timer is cancelled here and again by stoptimertask; that call also stops the
        // laser timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        stoptimertask();
        stoptimerTaskLaser();

        if (mPreview != null) {
            mPreview.stop();
        }
        // Releasing and nulling means no later startCameraSource can restart this source; a new
        // view must build a new one in init.
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }
}
