package com.solrobex.buildvariants._barcode.activity;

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
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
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
import com.solrobex.buildvariants.activity.WrongTransponder;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.Permission;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class ScanBarcode extends BuildActivity<View>
        implements ActivityListener<Integer>, ServicesListener,
        BarcodeGraphicTracker.BarcodeUpdateListener, CameraSource.CommCameraSource,
        EasyPermissions.PermissionCallbacks {

    private final String TAG = this.getClass().getName() + "- BARCODE_SCANNER - ";
    /**
     * Request code for the Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;
    // permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    // constants used to pass extra data in the intent
    public static final String BarcodeObject = "Barcode";

    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    private FragmentActivity activity;
    private Map mparcel;

    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;

    @BindView(R.id.title_barcode)
    TextView textTitleBarcode;

    @BindView(R.id.layout_enter_manually)
    LinearLayout layoutEnterManually;

    @BindView(R.id.ic_back)
    ImageView back;

    @BindView(R.id.error_info)
    TextView errorInfo;

    /**
     * Gate that lets one detection through at a time; see onBarcodeDetected.
     */
    private boolean bcDetected;

    private HomeCallBack.Registration registrationListener;

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    private Timer timer, timerLaser;
    private TimerTask timerTask, timerTaskLaser;
    private Timer timerWait;

    /**
     * Number sent to the duplicate page, counting duplicates for this screen instance.
     */
    private int countDuplicate = 1;

    @OnClick(R.id.ic_back)
    public void back() {
        toBack();
    }

    @OnClick(R.id.layout_enter_manually)
    public void enterManually() {
        startTimer();
        FuncHelper.OPEN_SERIAL_NUMBER_PAGE(activity, true);
    }

    /**
     * A "tolltag" value of "1" (case-insensitive) only closes this screen. Any other value, a
     * missing key or a null parcel opens the transponder page first.
     */
    private void toBack() {
        if (mparcel != null) {
            if (mparcel.get("tolltag") != null) {
                if (mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                    finish();
                } else {
                    toNewAct();
                }
            } else {
                toNewAct();
            }
        } else {
            toNewAct();
        }
    }

    private void toNewAct() {
        FuncHelper.OPEN_PAGE_TRANSPONDER(activity);
        finish();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "CREATE-TRANSPONDER";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        mparcel = mapDataParcelable.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable map) {
        return null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public int baseContentView() {
        return R.layout.activity_barcode_scan;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);

        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);

    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }



    private void init() {
        registrationListener = new ServiceCallBack(activity);
        // Scanning starts enabled, and onBarcodeDetected clears this flag to accept one barcode at
        // a time.
        bcDetected = true;

        if (isFromSetting()) {
            setupProgress.setVisibility(View.GONE);
        }
        int ScreenWidth = ScreenSize.instance(activity).getWidth();
        int ScreenHeight = ScreenSize.instance(activity).getHeight();
        String ratio = FuncHelper.ratio(ScreenWidth, ScreenHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint text sits 220 dp from the top, or 180 dp on a 1440x2560 16:9 screen. The d20
        // dimension, already in pixels, is added to that.
        int pixelMargin = PixelCalc.DpToPixel(220, activity);
        if (ratio.equalsIgnoreCase("16:9")) {
            if (ScreenWidth == 1440 && ScreenHeight == 2560) {
                pixelMargin = PixelCalc.DpToPixel(180, activity);
            }
        }
        pixelMargin = pixelMargin + (int) activity.getResources().getDimension(R.dimen.d20);
        params.setMargins(PixelCalc.DpToPixel(22.5f, activity), pixelMargin, PixelCalc.DpToPixel(22.5f, activity), 0);
        errorInfo.setLayoutParams(params);

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without the permission nothing camera-related is created here. After a grant, the source
        // is created in onActivityRequestPermissionsResult.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            Timber.d(TAG + "PERMISSION_REQUIRED");
            requestCameraPermission();
        } else {
            Timber.d(TAG + "PERMISSION_OKE");
            // Creates and starts the camera.  Note that this uses a higher resolution in comparison
            // to other detection examples to enable the barcode detector to detect small barcodes
            // at long distances.
            createCameraSource(true, false);
            gestureDetector = new GestureDetector(this, new CaptureGestureListener());
            scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
            startTimer();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                }
            }, 400);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scaleGestureDetector == null) {
            return super.onTouchEvent(e);
        }
        boolean b = scaleGestureDetector.onTouchEvent(e);
        return b || super.onTouchEvent(e);
    }

    private boolean isFromSetting() {
        // Only the presence of "tolltag" matters here, not its value.
        return mparcel != null && mparcel.get("tolltag") != null;
    }

    /**
     * onTap is called to return the tapped barcode, if any, as the activity result.
     *
     * @param rawX - the raw position of the tap
     * @param rawY - the raw position of the tap.
     * @return true if the tap was on a BarcodeGraphic
     */
    private boolean onTap(float rawX, float rawY) {
        // Find tap point in preview frame coordinates.
        int[] location = new int[2];
        mGraphicOverlay.getLocationOnScreen(location);
        // Converts raw screen coordinates into preview frame coordinates: subtract the overlay's
        // screen offset, then divide by the overlay's scale factors.
        float x = (rawX - location[0]) / mGraphicOverlay.getWidthScaleFactor();
        float y = (rawY - location[1]) / mGraphicOverlay.getHeightScaleFactor();

        // Find the barcode whose center is closest to the tapped point.
        Barcode best = null;
        float bestDistance = Float.MAX_VALUE;
        for (BarcodeGraphic graphic : mGraphicOverlay.getGraphics()) {
            Barcode barcode = graphic.getBarcode();
            if (barcode.getBoundingBox().contains((int) x, (int) y)) {
                // Exact hit, no need to keep looking.
                best = barcode;
                break;
            }
            float dx = x - barcode.getBoundingBox().centerX();
            float dy = y - barcode.getBoundingBox().centerY();
            // Squared distance ranks candidates the same as true distance, so no square root is
            // needed.
            float distance = (dx * dx) + (dy * dy);  // actually squared distance
            if (distance < bestDistance) {
                best = barcode;
                bestDistance = distance;
            }
        }

        // With no graphics on the overlay nothing is returned, and onSingleTapConfirmed falls back
        // to the default handler.
        if (best != null) {
            Intent data = new Intent();
            data.putExtra(BarcodeObject, best);
            // The caller receives CommonStatusCodes.SUCCESS with the chosen Barcode under the
            // "Barcode" extra.
            setResult(CommonStatusCodes.SUCCESS, data);
            finish();
            return true;
        }
        return false;
    }

    /**
     * starts the camera source to connect to the API services and receive barcode object.
     */
    @SuppressLint("MissingPermission")
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // The error dialog is shown, but the start is still attempted below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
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

    /**
     * onBarcodeDetected is called by the BarcodeGraphicTracker when a barcode is detected and
     * activity data.
     *
     * @param barcode the barcode object, if one was detected
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        Timber.d(TAG + "BARCODE_DETECTED = " + barcode.displayValue);
        String MessageData;
        String Data_Raw = new String(barcode.displayValue);
        // At most two leading zeros are cut: "00123" and "0123" both become "123", but "000123"
        // becomes "0123".
        if (Data_Raw.startsWith("00")) {
            Data_Raw = Data_Raw.substring(2, Data_Raw.length());
        } else if (Data_Raw.startsWith("0")) {
            Data_Raw = Data_Raw.substring(1, Data_Raw.length());
        }
        MessageData = Data_Raw;
        Timber.d(TAG + "Data_Message - " + MessageData);
        Timber.d("ISDETECTED_ " + bcDetected);
        // Only the first detection passes. Later ones are logged and dropped until bcDetected is
        // set true again by a failed response or by a "1" result from a page opened for result.
        if (bcDetected) {
            bcDetected = false;

            Timber.d("ISDETECTED_ ON " + bcDetected);
            final Handler handler = new Handler(Looper.getMainLooper());
            final String msg = MessageData;
            // A zero delay still defers the request onto the main thread's queue, whichever thread
            // delivered the detection.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hitFetchWithRequestBodyTransponderRegistration("fetchWithRequestBodyTransponderRegistration", new String[]{msg});
                }
            }, 0);

        }
    }

    private void hitFetchWithRequestBodyTransponderRegistration(String name, String[] requestBody) {
        Timber.d("ISDETECTED_ ON RUN fetchWithRequestBodyTransponderRegistration");
        // Stopping the counter first keeps the nine-second fallback from opening the wrong toll
        // tag page while the registration request is pending.
        stoptimertask();
        registrationListener.fetchWithRequestBodyTransponderRegistration(activity, name, requestBody);
    }


    @Override
    public void setAnimationOnOpenActivity(Integer in, Integer out) {
        overridePendingTransition(in, out);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer in, Integer out) {
        int IN = R.anim.smooth_change_activity_in, OUT = R.anim.smooth_change_activity_out;
        overridePendingTransition(IN, OUT);
    }

    //==============================================================================================
    // Camera Permission
    //==============================================================================================

    /**
     * Handles the requesting of the camera permission, using the request suited to the
     * device's API level.
     */
    private void requestCameraPermission() {
        Timber.d(TAG + "Camera permission is not granted. Requesting permission");
        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above()) {
            FuncHelper.CameraPermission_API_LEVEL24_ANDROID_7_Above(activity);
        } else {
            FuncHelper.CameraPermission(activity);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
        Timber.d(TAG + "PERMS_RESULT - " + requestCode + " | " + 17);
        boolean isGranted = false;
        // Only request code 17 is handled here. Any other result is passed to the superclass.
        if (requestCode != Permission.PERMISSION_REQUEST_ACCESS_CAMERA_ABOVE6) {
            Timber.d(TAG + "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array counts as a denial; Android delivers one when the request is
        // interrupted.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d(TAG + "Camera permission granted - initialize the camera source");
            /*
             * permission has been granted. continue as usual.
             */
            isGranted = true;
        }

        if (isGranted) {
            // we have permission, so create the camerasource
            createCameraSource(true, false);
            return;
        }

        Timber.d(TAG + "Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        // A denial sends the user to manual serial-number entry, and this screen closes.
        FuncHelper.OPEN_SERIAL_NUMBER_PAGE(activity, true);
        finish();
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + " ActivityMResult-> " + requestCode + " | " + 40 + " | " + 25);
        // Code 40 is the wrong toll tag page opened by showWrongTollTagPage, and codes 40 and 25
        // are handled the same. data must carry a "data" string extra. A value of "1" re-enables
        // detection and clears the hint.
        if (requestCode == 40) {
            String scSubmitData = data.getStringExtra("data");
            Timber.d(TAG + " ActivityMResult-> scSubmitData - " + scSubmitData);
            if (scSubmitData.equalsIgnoreCase("1")) {
                bcDetected = true;
                Timber.d(TAG + " ActivityMResult-> BackToDetected - " + bcDetected);
                errorInfo.setVisibility(View.GONE);
                errorInfo.setText("");
            }
        } else if (requestCode == 25) {
            String scSubmitData = data.getStringExtra("data");
            Timber.d(TAG + " ActivityMResult-> scSubmitData - " + scSubmitData);
            if (scSubmitData.equalsIgnoreCase("1")) {
                bcDetected = true;
                Timber.d(TAG + " ActivityMResult-> BackToDetected - " + bcDetected);
                errorInfo.setVisibility(View.GONE);
                errorInfo.setText("");
            }
        }
    }

    // Easy PREMISSIONS

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_GRANTED");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Timber.d(TAG + "PERMISSION_DENIED");
        FuncHelper.OPEN_SERIAL_NUMBER_PAGE(activity, true);
        finish();
    }

    @Override
    public void onActivityResume() {
        // Start the camera only if the camera permission has been granted.

        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startTimer();
            startCameraSource();
        }


    }

    @Override
    public void onActivityPause() {
        // Timers and preview are stopped here, and onActivityResume restarts both when the
        // permission is granted.
        stoptimertask();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    public void onActivityStop() {
        stoptimertask();
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {
        stoptimertask();
        // Releases the preview, which onActivityPause only stopped.
        if (mPreview != null) {
            mPreview.release();
        }
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, takes the back route.
        toBack();
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean dataToVerify) {
        return false;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void backgroundLight(int dark) {

    }

    // =============================================================================================================================
    // INTERFACE_CALLBACKS_SERVICES_API
    // =============================================================================================================================

    @Override
    public void successPostGetData(Object object) {
        Timber.d(TAG + "successPostGetData - " + object.toString());

        Map getData = new Gson().fromJson(object.toString(), Map.class);

        // "success" must be present as a JSON boolean, because a missing key fails on unboxing.
        boolean success = (Boolean) getData.get("success");
        if (success) {
            showSuccessPair();
        } else {
            // A failed pairing re-enables detection so the next scan can retry.
            bcDetected = true;
            FuncHelper.setDefaultScreenErrorMessage(activity, object.toString());
        }
    }

    private void showSuccessPair() {
        // Marks transponder linking as done and clears the requested-transponder step before
        // moving on.
        FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);
        FuncHelper.setMapStepRegistration(activity, "transponder_requested", false);

        Intent intent = new Intent(activity, SuccessBarcodePair.class);
        startActivity(intent);
        // Finishing removes the scanner from the back stack once pairing succeeds.
        finish();

    }

    @Override
    public void errorPostGetData(Object object) {
        Timber.d(TAG + "errorPostGetData - " + object.toString());

        Map errorgetData = new Gson().fromJson(object.toString(), Map.class);
        Object getData = errorgetData.get("data");
        // A "data" object is checked for "duplicate". Without it, the "errors" object is read
        // instead.
        if (getData != null) {

            Timber.d(TAG + "COUNT_DUPLICATE - " + countDuplicate);

            // Gson turns nested JSON objects into LinkedTreeMap. The round trip through JSON
            // yields a plain Map, whose "duplicate" value must be a JSON boolean.
            String getJsonTwo = new Gson().toJson((LinkedTreeMap) getData);
            Map getDataTwo = new Gson().fromJson(getJsonTwo, Map.class);
            boolean duplicate = (Boolean) getDataTwo.get("duplicate");
            // bcDetected stays false on this path, so detection remains off until a page result
            // re-enables it.
            if (duplicate) {
                Map map = new HashMap();
                map.put("duplicate_number", countDuplicate);
                if (mparcel != null) {
                    if (mparcel.get("tolltag") != null) {
                        map.put("tolltag", mparcel.get("tolltag"));
                    }
                }
                map.put("title_scan", "Oops, this toll tag is already paired with another account.");

                FuncHelper.OPEN_DUPLICATE_PAGE(activity, map);
                // The count starts at 1 and rises after each duplicate page, so the first
                // duplicate sends 1 and the second sends 2.
                countDuplicate += 1;
            }

        } else {
            // This resets the timeout count, so the hint and the nine-second fallback are measured
            // from this response.
            statusProgressTimer = 0;
            LinkedTreeMap getLinkedTreeMap = (LinkedTreeMap) errorgetData.get("errors");
            String errorsJson = new Gson().toJson(getLinkedTreeMap);
            Map errorgetData2 = new Gson().fromJson(errorsJson, Map.class);
            if (errorgetData2.get("transponderNumber") != null) {

                String transponderNumber = (String) errorgetData2.get("transponderNumber");
                // Whitespace is removed before matching, so "number format is invalid" matches.
                // The match is case-sensitive.
                transponderNumber = transponderNumber.replaceAll("\\s", "");
                if (transponderNumber.contains("numberformatisinvalid")) {
                    showWrongTollTagPage();
                } else {
                    // Any other error restarts the timer, re-enables detection and shows the
                    // server message.
                    startTimer();
                    bcDetected = true;
                    FuncHelper.setDefaultScreenErrorMessage(activity, object.toString());
                }

            } else {

                // "messages" must be a string whenever "transponderNumber" is absent.
                String messages = (String) errorgetData2.get("messages");
                messages = messages.replaceAll("\\s", "");
                // Matching is whitespace-free here too: "Invalid toll tag" matches, but "invalid
                // toll tag" does not.
                if (messages.contains("Invalidtolltag")) {
                    showWrongTollTagPage();
                } else {
                    startTimer();
                    bcDetected = true;
                    FuncHelper.setDefaultScreenErrorMessage(activity, object.toString());
                }

            }
        }
    }

    private void showWrongTollTagPage() {
        Intent i = new Intent(activity, WrongTransponder.class);
        Bundle b = new Bundle();
        MapDataParcelable mapData = new MapDataParcelable();
        if (mparcel != null) {
            if (mparcel.get("tolltag") != null) {
                mapData.put("tolltag", mparcel.get("tolltag"));
            }
        }
        mapData.put("title_scan", "Oops, we had trouble scanning the barcode.");
        mapData.put("title_btn_scan_again", "TRY AGAIN");
        // The map travels under the same key this activity returns from
        // getTagDataIntentFromActivity, with "tolltag" passed through unchanged.
        b.putParcelable("CREATE-TRANSPONDER", mapData);
        i.putExtras(b);
        
        // Opened with code 40 so that onActivityMResult can re-enable scanning on a "1" result.
        startActivityForResult(i, 40);
    }

    // =============================================================================================================================
    // GESTURE_LISTENER
    // =============================================================================================================================

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled. This can be useful if an application, for example,
         * only wants to update scaling factors if the change is
         * greater than 0.01.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false lets the detector keep accumulating the span. onScaleEnd then sees
            // the factor over the whole gesture, and zoom is applied once at its end.
            return false;
        }

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onScaleBegin() may return false to ignore the
         * rest of the gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mCameraSource != null) {
                mCameraSource.doZoom(detector.getScaleFactor());
            }
        }
    }

    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    // =============================================================================================================================
    // CAMERA_SETUP
    // ==============================================================================================

    /**
     * Creates the camera source.  Note that this uses a higher resolution in comparison
     * to other detection examples to enable the barcode detector to detect small barcodes
     * at long distances.
     * <p>
     * Suppressing InlinedApi since there is a check that the minimum version is met before using
     * the constant.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());


        barcodeFactory.createLine();
        if (!barcodeDetector.isOperational()) {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Timber.d(TAG + " Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // A null receiver only reads the current sticky broadcast. A non-null result means the
            // storage-low state is in effect, so the detector's native libraries may never
            // download.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Timber.d(TAG + getString(R.string.low_storage_error));
            }
        }


        int[] avg = calcScreenAvg();
        // Requests the back camera at the size from calcScreenAvg and 15 frames per second.
        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(avg[0], avg[1])
                .setRequestedFps(15.0f);

        Timber.d(TAG + "Camera OPEN!");

        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // When autoFocus is false, null is passed as the focus mode.
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        mCameraSource = builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setCommCameraSource(this)
                .build();

    }

    /**
     * Returns the requested camera preview size as {width, height}, chosen from the screen size
     * and ratio.
     */
    private int[] calcScreenAvg() {
        int[] avg = new int[2];
        int ScreenWidth = ScreenSize.instance(activity).getWidth();
        int ScreenHeight = ScreenSize.instance(activity).getHeight();
        String ratio = FuncHelper.ratio(ScreenWidth, ScreenHeight);

        Timber.d(TAG + "SCREEN_CALC_WIDTH - screen_width = " + ScreenWidth + " : " + ScreenHeight);
        // Integer division of height by width: 1920/1080 = 1, 2560/1440 = 1 and 2340/1080 = 2. A
        // landscape size gives 0 and falls to the last branch. ScreenWidth must be non-zero or
        // this throws ArithmeticException.
        int average = ScreenHeight / ScreenWidth;
        Timber.d(TAG + "SCREEN_CALC_WIDTH - average = " + average);

        int widthSource;
        int heightSource;

        // For an average of 1, 1080x1920 requests 1650x1880 and 1440x2560 requests 1280x2560.
        // Every other average-1 screen requests 1440x2560.
        if (average == 1) {
            heightSource = 2560;
            widthSource = 1440;
            if (ScreenWidth == 1080 && ScreenHeight == 1920) {
                heightSource = 1880;
                widthSource = 1650;
            } else if (ScreenWidth == 1440 && ScreenHeight == 2560) {
                heightSource = 2560;
                widthSource = 1280;
            }
        } else if (average == 2) {
            widthSource = 1650;
            heightSource = 1920;
            if (ratio.equalsIgnoreCase("19.5:9")) {
                heightSource = 2960;
                widthSource = 1650;
                if (ScreenWidth == 1080 && ScreenHeight == 2340) {
                    heightSource = 1280;
                    widthSource = 920;
                }
            } else if (ratio.equalsIgnoreCase("18.5:9") && ScreenWidth == 1440 && ScreenHeight == 2960) {
                widthSource = 1280;
            } else {
                heightSource = 2960;
            }
        } else {
            heightSource = 2560;
            widthSource = 1440;
        }
        avg[0] = widthSource;
        avg[1] = heightSource;
        return avg;
    }

    // ================================================================================


    private static final int durationLaser = 3000;

    private int darkVal, statusProgressTimer;

    private boolean autoFocus = true;
    private boolean useFlash = false;

    private void startTimer() {
        //set a new Timer
        stoptimertask();
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //run the TimerTask right away and then every second
        timer.schedule(timerTask, 0, 1000);
        startTimerLaser();
    }

    /**
     * A second call does nothing beyond the laser check, because each timer is nulled after
     * cancel.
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


    private void startTimerLaser() {
        //set a new Timer
        stoptimerTaskLaser();
        // The period equals durationLaser (3000 ms), so each laser sweep starts as the previous
        // one's duration ends.
        timerLaser = new Timer();

        //initialize the TimerTask's job
        initializeTimerTaskLaser();

        //run the TimerTask right away and then once per laser animation
        timerLaser.schedule(timerTaskLaser, 0, durationLaser);
    }

    private void stoptimerTaskLaser() {
        //stop the timer, if it's not already null
        if (timerLaser != null) {
            timerLaser.cancel();
            timerLaser = null;
            Timber.d(TAG + "TimerLaser finish / interupt");
        }
    }

    private void initializeTimerTaskLaser() {


        // This runs on the laser Timer's thread, so the animation call is posted to the UI thread.
        timerTaskLaser = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGraphicOverlay.smoothAnimateCreateLaser(mGraphicOverlay.getTopLaser(), mGraphicOverlay.getBottomLaser(), durationLaser);
                    }
                });
            }
        };
    }


    // counts seconds without a scan: shows a hint after 5, opens the wrong toll tag page after 9
    private void initializeTimerTask() {

        // This runs on the Timer's own thread, so every view change below is posted with
        // runOnUiThread. The count is reset only at 9 and on an error response without "data".
        // startTimer alone does not reset it, so a restarted timer continues from the current
        // count.
        timerTask = new TimerTask() {
            public void run() {
                Timber.d(TAG + "Timer run - " + statusProgressTimer);

                if (statusProgressTimer == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorInfo.setVisibility(View.VISIBLE);
                            errorInfo.setText("Please make sure the barcode is clear and visible within the photo.");
                        }
                    });
                } else if (statusProgressTimer == 9) {
                    // This task stops ticking and the counter is reset on the timer thread.
                    cancel();
                    statusProgressTimer = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorInfo.setVisibility(View.GONE);
                            errorInfo.setText("");
                            // Restarting cancels this Timer and starts a fresh one at zero delay
                            // before the wrong toll tag page opens.
                            startTimer();

                            showWrongTollTagPage();
                        }
                    });
                    return;
                }

                statusProgressTimer += 1;
            }
        };
    }

}
