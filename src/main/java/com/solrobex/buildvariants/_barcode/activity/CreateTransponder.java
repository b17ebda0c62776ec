/*
 * Runs one step of toll-tag pairing, using registration flags kept in preferences and a "tolltag"
 * mode taken from the incoming MapDataParcelable. On create, if the linking step is already
 * stored, the user goes straight to TransponderProfile page 2; otherwise onBuildActivityCreated
 * calls init and then lays out the title, logo and bottom bar, relabelling the scan text when a
 * stored order is complete. init reads mparcel, so the tolltag mode only applies if
 * getMapDataIntentFromActivity has already stored it. Server replies come back through the
 * ServicesListener callbacks: a success in mode "1" records linking, may post an order status
 * change, and finishes. An error flagged as a duplicate opens a numbered duplicate page.
 */
package com.solrobex.buildvariants._barcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.TransponderProfile;
import com.solrobex.buildvariants.activity.WrongTransponder;
import com.solrobex.buildvariants.activity.fulfillment.TransponderRequest;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class CreateTransponder extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber log line from this screen.
     */
    private final String TAG = getClass().getName() + "- BARCODE_CREATE_TRANSPONDER - ";
    @BindView(R.id.title_transponder)
    TextView textTransponder;
    @BindView(R.id.logo_transponder)
    ImageView logoTransponder;
    @BindView(R.id.ic_back)
    ImageView back;

    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;

    @BindView(R.id.video_transponder)
    View videoTransponder;

    @BindView(R.id.text_create_transponder)
    TextView textButtonTransponder;

    @BindView(R.id.text_scan_now)
    TextView textScanNow;

    @BindView(R.id.layout_scan_now)
    LinearLayout layoutScanNow;

    @BindView(R.id.layout_dolater)
    LinearLayout layoutDoLater;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    @BindView(R.id.button_create_transponder)
    Button button_create_transponder;

    private RelativeLayout.LayoutParams layoutParamsTitleTransponder;
    private RelativeLayout.LayoutParams layoutParamsBottom;
    /**
     * Read from the stored registration map in onCreateActivity; a missing key counts as false.
     */
    private boolean stepLinkingTransponder;
    private FragmentActivity activity;

    private int scanHeight, scanWidth;

    /**
     * Starts at 1 and rises after each duplicate page opened, so the first duplicate error sends 1
     * and the second sends 2.
     */
    private int countDuplicate = 1;
    private int statusProgressTimer = 0;
    private HomeCallBack.Registration registrationListener;
    /**
     * Matched in onActivityResult to pick out results from TransponderRequest.
     */
    private static final int REQUEST_TOLLTAG_CODE = 121;

    /**
     * Both are "0" or "1" and are returned by setResultIntent; init sets "0" and a successful pair
     * in mode "1" sets "1".
     */
    private String submitData;
    private String successSubmitData;

    /**
     * Incoming data map whose "tolltag" entry selects the screen mode in init, successPostGetData
     * and toManualSerialNumberPage.
     */
    private Map mparcel;

    /**
     * Opens TransponderRequest for a result so onActivityResult can react, sliding it in from the
     * bottom.
     */
    public void onClickCreateTransponder(View view) {
        Intent i = new Intent(activity, TransponderRequest.class);
        startActivityForResult(i, REQUEST_TOLLTAG_CODE);
        overridePendingTransition(R.anim.slide_in_zeroto_one_fr_bottom, R.anim.slide_out_oneto_zero_to_bottom);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any result with this request code and a non-null intent
        // is handled.
        if (requestCode == REQUEST_TOLLTAG_CODE && data != null) {
            boolean hasTagRequested = data.getBooleanExtra("TagRequested", false);
            if (hasTagRequested) {
                // The flag is set on the stored step map, which is written back before the profile
                // page opens.
                Map map = PrefHandler.getStepRegistration(activity);
                map.put("transponder_requested", true);
                PrefHandler.setStepRegistration(map, activity);
                FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
            }
        }
    }

    @OnClick(R.id.layout_dolater)
    public void doLater() {
        // Sets transponder_requested on the map read from preferences and then opens the
        // transponder profile page.
        Map map = PrefHandler.getStepRegistration(activity);
        map.put("transponder_requested", true);
        FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
    }

    @OnClick(R.id.layout_scan_now)
    public void scanTagNow() {

    }

    @OnClick(R.id.ic_back)
    public void back() {
        finish();
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Assigned first because binding and every helper call below use activity as their
        // context.
        activity = this;
        // Fills the @BindView fields and wires the @OnClick methods through
        // CreateTransponder_ViewBinding.
        ButterKnife.bind(this);
        // The create button has no @OnClick, so its listener is attached here.
        button_create_transponder.setOnClickListener(this::onClickCreateTransponder);

        Map map = PrefHandler.getStepRegistration(activity);
        // A stored value that is not a Boolean would throw ClassCastException at this cast.
        stepLinkingTransponder = map.get("linking_transponder") != null ? ((Boolean) map.get("linking_transponder")).booleanValue() : false;
        // Linking is already recorded, so this screen is skipped: TransponderProfile opens on page
        // 2 and this activity finishes.
        if (stepLinkingTransponder) {
            Intent intent = new Intent(activity, TransponderProfile.class);
            Bundle args = new Bundle();
            MapDataParcelable data = new MapDataParcelable();
            args.putParcelable("TRANSPONDER-PROFILE", data);
            data.put("text_title_top", "Tell us about yourself to complete your account.");
            data.put("page", 2);
            intent.putExtras(args);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Must run before any request helper, since registrationListener is created here.
     */
    private void init() {
        successSubmitData = "0";
        submitData = "0";
        registrationListener = new ServiceCallBack(activity);
        if (mparcel != null) {
            // When mparcel is set it must hold "tolltag"; toString on a missing entry throws
            // NullPointerException.
            Timber.d(TAG + "MPARCEL_GET_TAG - " + mparcel.get("tolltag").toString());
            // Mode "1" shows the back arrow and hides the setup progress and the do-later option.
            if (mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                back.setVisibility(View.VISIBLE);
                setupProgress.setVisibility(View.GONE);
                layoutDoLater.setVisibility(View.GONE);
            } else if (mparcel.get("tolltag").toString().equalsIgnoreCase("2")) {
                showSuccessPair();
            }
        }

    }


    /**
     * Records linking_transponder so that a later onCreateActivity forwards straight to the
     * profile, then opens profile page 2 and finishes.
     */
    private void showSuccessPair() {
        FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);
        Intent intent = new Intent(activity, TransponderProfile.class);
        Bundle args = new Bundle();
        MapDataParcelable data = new MapDataParcelable();
        args.putParcelable("TRANSPONDER-PROFILE", data);
        FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);
        data.put("text_title_top", "Tell us about yourself to complete your account.");
        data.put("page", 2);
        intent.putExtras(args);
        startActivity(intent);
        finish();

    }

    @Override
    public void onActivityResume() {
        Timber.d(TAG + "On_Activity_Resume Called");
    }

    @Override
    public boolean onActivitySecure() {
        // Whether the screen is treated as secure is left to FuncHelper.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Routed through runOnUiThread so it can be called from service callbacks that may not be on
     * the UI thread.
     */
    private void setActiveClickable(final View v, final boolean active) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v.setClickable(active);
            }
        });
    }

    /**
     * Restores the idle scan button: the spinner is hidden and the label shown, on the UI thread.
     */
    private void setDefaultView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar1.setVisibility(View.GONE);
                textScanNow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Relies on registrationListener, which init creates; calling this before init throws
     * NullPointerException.
     */
    private void hitFetchWithRequestBodyTransponderRegistration(String mKey, String[] mValue) {
        registrationListener.
                fetchWithRequestBodyTransponderRegistration(activity, mKey, mValue);
    }

    @Override
    public void onActivityPause() {
        Timber.d(TAG + "On_Activity_Pause Called");
    }

    // The back key is consumed so it does not leave this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is consumed; repeated events for a held key fall through to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + " req_code = " + requestCode + " | " + resultCode);

        // Code 40 is the request code toManualSerialNumberPage uses to start WrongTransponder.
        switch (requestCode) {
            case 40:
                // The result intent must carry a "data" string; a null intent or extra throws
                // here.
                String dataKey = data.getStringExtra("data");
                boolean success_edit = dataKey.equalsIgnoreCase("1") ? true : false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onBuildActivityCreated() {
        // init runs first so mparcel's mode and the registration listener are set before NFC
        // permission and layout.
        init();

        // The NFC permission request uses a separate helper on API level 24 and above.
        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above()) {
            FuncHelper.NfcPermission_API_LEVEL24_ANDROID_7_Above(activity);
        } else {
            FuncHelper.NfcPermission(activity);
        }

        // Title width wraps its content, its top margin comes from FuncHelper, and it is centred
        // horizontally.
        layoutParamsTitleTransponder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity, null, layoutParamsTitleTransponder);
        layoutParamsTitleTransponder.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textTransponder.setLayoutParams(layoutParamsTitleTransponder);
        textTransponder.requestLayout();

        // Bottom bar is pinned to the parent's bottom, with its margin from FuncHelper.
        layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginBottomTitle(activity, null, layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // The logo sits a quarter of the screen height down; on a 1920 px tall screen that is a
        // 480 px top margin, with 12.5 dp side margins.
        int divided = ScreenSize.instance(activity).getHeight() / 4;
        int dpToXpx = PixelCalc.DpToPixel(12.5f, activity);
        params.setMargins(dpToXpx, divided, dpToXpx, 0); //substitute parameters for left, top, right, bottom
        logoTransponder.setLayoutParams(params);

        textTransponder.setText(activity.getString(R.string.title_barcode_start_scan));
        textScanNow.setText("PAIR TOLL TAG");
        videoTransponder.setVisibility(View.GONE);
        logoTransponder.setVisibility(View.VISIBLE);
        logoTransponder.setImageDrawable(activity.getDrawable(R.drawable.ic_transponder_barcode));

        Map map = PrefHandler.getStepRegistration(activity);
        // When the order is recorded as completed, the create button is hidden and the scan action
        // becomes activation.
        boolean isTrasponderOrderSucceed = map.get("transponder_order_completed") != null ? ((Boolean) map.get("transponder_order_completed")).booleanValue() : false;
        if (isTrasponderOrderSucceed) {
            button_create_transponder.setVisibility(View.GONE);
            textScanNow.setText("ACTIVATE TOLL TAG");
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer inPos, Integer enterPos) {
        overridePendingTransition(inPos, enterPos);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterPos, Integer outPos) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public Intent setResultIntent() {
        // Reports the pair outcome to the caller: both extras are "0" unless successPostGetData
        // saw a successful pair in mode "1".
        Intent result = new Intent();
        result.putExtra("success_submit_new_data", successSubmitData);
        result.putExtra("data", submitData);
        return result;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable data) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Same string toManualSerialNumberPage uses as the parcel key when it opens
        // WrongTransponder.
        return "CREATE-TRANSPONDER";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
        // Stores the incoming map for init and the result handlers to read "tolltag" from.
        mparcel = data.getMap();
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_transponder;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int req_code, String[] permission_name, int[] permission_code) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void successPostGetData(Object data) {
        // The idle view and the scan tap are restored before parsing, so the screen is usable
        // whatever the reply says.
        Timber.d(TAG + "successPostGetData - " + data.toString());
        setDefaultView();
        setActiveClickable(layoutScanNow, true);
        Gson gson = new Gson();
        // The reply must be JSON with a boolean "success"; if it is missing or of another type,
        // the unboxing cast throws.
        Map resultMap = gson.fromJson(data.toString(), Map.class);
        boolean success = (boolean) resultMap.get("success");
        // A success with no mparcel, or with a mode other than "1", changes nothing further.
        if (success) {
            if (mparcel != null) {
                if (mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                    successSubmitData = "1";
                    submitData = "1";
                    FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);

                    Map map = PrefHandler.getStepRegistration(activity);
                    boolean isTrasponderOrderSucceed = map.get("transponder_order_completed") != null ? ((Boolean) map.get("transponder_order_completed")).booleanValue() : false;
                    if (isTrasponderOrderSucceed) {
                        // Sends the tolltag and "delivered" with the stored order ID; the request
                        // starts before finish closes the screen.
                        hitFetchWithRequestBodyChangeOrderStatus("fetchWithRequestBodyChangeOrderStatus", new String[]{mparcel.get("tolltag").toString(), "delivered"}, PrefHandler.getTagOrderID(activity));

                    }
                    finish();
                    return;
                }
            }

        } else {
            // The whole raw reply is passed to the shared error screen.
            FuncHelper.setDefaultScreenErrorMessage(activity, data.toString());
        }
    }


    private void hitFetchWithRequestBodyChangeOrderStatus(String key, String[] value, String id) {
            // A separate listener keeps this reply out of the activity's own successPostGetData,
            // where it would be read as a pairing result.
            HomeCallBack.Order homelistener = new ServiceCallBack(activity);
            ServicesListener listener = new ServicesListener() {
                @Override
                public void successPostGetData(Object data) {
                    Gson gson = new Gson();
                    Map resultMap = gson.fromJson(data.toString(), Map.class);
                    boolean success = (boolean) resultMap.get("success");
                    if (success) {
                       // Only a successful reply records the order status as delivered; errors are
                       // ignored.
                       PrefHandler.setTagOrderStatus("delivered",activity);
                    } else {
                        FuncHelper.setDefaultScreenErrorMessage(activity, data.toString());
                    }
                }

                @Override
                public void errorPostGetData(Object data) {

                }

                @Override
                public boolean verifyDataNonNullOrZero(boolean data) {
                    return false;
                }
            };
            homelistener.fetchWithRequestBodyChangeOrderStatus(activity, key, value, id, listener);

    }


    @Override
    public void errorPostGetData(Object data) {
        Timber.d(TAG + "errorPostGetData - " + data.toString());
        Gson gson = new Gson();
        // Gson reads the nested "data" object as a LinkedTreeMap, which is serialised again and
        // re-parsed to reach its "duplicate" flag.
        Map resultMap = gson.fromJson(data.toString(), Map.class);
        setActiveClickable(layoutScanNow, true);
        setDefaultView();
        Object dataObj = resultMap.get("data");
        if (dataObj != null) {
            Timber.d(TAG + "COUNT_DUPLICATE - " + countDuplicate);
            LinkedTreeMap<String, String> treeMapOfMagicData = (LinkedTreeMap<String, String>) dataObj;
            String json = gson.toJson(treeMapOfMagicData);
            Map duplicateData = gson.fromJson(json, Map.class);
            // "data" must contain a boolean "duplicate"; if it is missing or of another type, the
            // unboxing cast throws.
            boolean isDuplicate = (boolean) duplicateData.get("duplicate");
            if (isDuplicate) {
                /*
                 * GO TO PAGE DUPLICATES
                 * */
                Map mapIntent = new HashMap();
                // The current count goes to the page, then rises; two duplicate errors in a row
                // send 1 and then 2.
                mapIntent.put("duplicate_number", countDuplicate);
                FuncHelper.OPEN_DUPLICATE_PAGE(activity, mapIntent);
                countDuplicate++;
            }
        } else {
            // An error with no "data" field falls back to the generic error screen.
            FuncHelper.setDefaultScreenErrorMessage(activity, data.toString());
        }
    }

    /**
     * The idle scan view is restored first, then the next step is chosen: the serial number page
     * when isMostError, otherwise WrongTransponder for result 40.
     */
    private void toManualSerialNumberPage(boolean lastManual, boolean isMostError) {
        setActiveClickable(layoutScanNow, true);
        setDefaultView();
        if (isMostError) {
            FuncHelper.OPEN_SERIAL_NUMBER_PAGE(activity, lastManual);
        } else {
            // Cleared before WrongTransponder opens.
            statusProgressTimer = 0;
            Intent intent = new Intent(activity, WrongTransponder.class);
            if (mparcel != null) {
                // If mparcel is set but has no "tolltag", no activity is started.
                if (mparcel.get("tolltag") != null) {
                    Bundle args = new Bundle();
                    MapDataParcelable data = new MapDataParcelable();
                    // The mode travels as a string inside a parcel keyed CREATE-TRANSPONDER, and
                    // its result comes back to onActivityMResult.
                    data.put("tolltag", mparcel.get("tolltag").toString());
                    args.putParcelable("CREATE-TRANSPONDER", data);
                    intent.putExtras(args);
                    startActivityForResult(intent, 40);
                }
            } else {
                startActivityForResult(intent, 40);
            }

        }
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean data) {
        return false;
    }

}
