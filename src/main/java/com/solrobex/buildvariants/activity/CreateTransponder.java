/*
 * Links a transponder by reading its NFC tag and sending the tag's serial to a registration
 * service. Tapping scan-now turns on the scan flag and starts a one-second timer. NFC foreground
 * dispatch delivers a tag to onNewIntent, which reads the first NDEF record and sends its trimmed
 * payload for registration. The service answers through successPostGetData or errorPostGetData. If
 * about six seconds pass with no answer, or the tag cannot be read, the user is sent to a "wrong
 * transponder" page, and a result of "1" from that page restarts the scan. The "tolltag" value
 * passed in mparcel selects between finishing with a result and showing the success view.
 */
package com.solrobex.buildvariants.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import com.calravan.soft.ino.base.view.FreeDialog;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.fragment.NFCReadFragment;
import com.solrobex.buildvariants.fragment.NFCWriteFragment;
import com.solrobex.buildvariants.iface.Func_Interface;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.Permission;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class CreateTransponder extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener,
        Func_Interface.NfcInterface {

    /**
     * Prefix for every Timber log line, so the log entries from this screen can be picked out.
     */
    private final String TAG = getClass().getName() + "- CREATE_TRANSPONDER - ";
    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.logo_transponder)
    ImageView logoTransponder;
    @BindView(R.id.title_transponder)
    TextView textTransponder;
    @BindView(R.id.text_create_transponder)
    TextView textButtonTransponder;
    @BindView(R.id.text_scan_now)
    TextView textScanNow;
    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;

    @BindView(R.id.layout_scan_now)
    LinearLayout layoutScanNow;
    @BindView(R.id.layout_dolater)
    LinearLayout layoutDoLater;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.video_transponder)
    View videoTransponder;

    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    private NfcAdapter mNfcAdapter;
    private Ndef ndef;
    private Uri uri;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    private boolean deviceNotSupportNFC;
    private FragmentActivity fragmentActivity;
    /**
     * Cleared in onDialogDismissed.
     */
    private boolean isWrite = false;
    private NFCWriteFragment mNfcWriteFragment;
    private NFCReadFragment mNfcReadFragment;
    /**
     * Map taken from the launching intent under "CREATE-TRANSPONDER". Its "tolltag" entry,
     * compared as the strings "1" or "2", picks the setup branch in init and the outcome in
     * successPostGetData. It stays null when the launching intent carries no such map.
     */
    private Map mparcel;
    private HomeCallBack.Registration registrationListener;
    private boolean isDialogDisplayed = false;
    /**
     * True from initNFC until a result, a failure or a hand-off to another page. onNewIntent
     * ignores tags while it is false, and onActivityResume restarts the timer and video only while
     * it is true.
     */
    private boolean startScanTollTag;
    /**
     * Starts at 1 and goes up after each duplicate page is opened, so the first duplicate passes
     * 1, the second 2, and so on.
     */
    private int countDuplicate = 1;
    private TimerTask timerTask;
    private Timer timer;
    private RelativeLayout.LayoutParams layoutParamsTitleTransponder, layoutParamsBottom;

    /**
     * The strings "0" or "1" returned by setResultIntent. init resets both to "0", and only a
     * successful registration with tolltag "1" sets them to "1".
     */
    private String submitData, successSubmitData;
    /**
     * Timer tick counter, kept between runs. It is reset only when it reached 6 or when the
     * wrong-transponder page opens.
     */
    private int statusProgressTimer = 0;
    /**
     * Read once from stored registration steps. When it is true, the screen hands off at once and
     * the scan timer is never started.
     */
    private boolean stepLinkingTransponder;
    private boolean stopvideo;

    @OnClick(R.id.layout_dolater)
    public void doLater() {
        FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(fragmentActivity);
    }

    @OnClick(R.id.layout_scan_now)
    public void scanTagNow() {
        initNFC();
    }

    @OnClick(R.id.ic_back)
    public void back() {
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        fragmentActivity = this;
        ButterKnife.bind(this);
        Map mapRegis = PrefHandler.getStepRegistration(fragmentActivity);
        // A missing key counts as false, so the cast runs only on a value that is present.
        stepLinkingTransponder = mapRegis.get("linking_transponder") != null && (boolean) mapRegis.get("linking_transponder");
        // The linking step is already done, so the user goes straight to page 2 of
        // TransponderProfile and this activity closes.
        if (stepLinkingTransponder) {
            Intent inent = new Intent(fragmentActivity, TransponderProfile.class);
            Bundle mBundle = new Bundle();
            MapDataParcelable mdp = new MapDataParcelable();
            mBundle.putParcelable("TRANSPONDER-PROFILE", mdp);
            mdp.put("text_title_top", "Tell us about yourself to complete your account.");
            mdp.put("page", 2);
            inent.putExtras(mBundle);
            startActivity(inent);
            finish();
        }
    }

    /**
     * Runs from onBuildActivityCreated, so the bound views and mparcel are ready before it reads
     * them.
     */
    private void init() {
        startScanTollTag = false;
        successSubmitData = "0";
        submitData = "0";
        FuncHelper.showVideo(fragmentActivity, uri, mVideoView);
        registrationListener = new ServiceCallBack(fragmentActivity);

        if (mparcel != null) {
            Timber.d(TAG + "MPARCEL_GET_TAG - " + mparcel.get("tolltag").toString());
            // With tolltag "1", the back icon is shown and the progress layout and "do later"
            // option are hidden. With "2", the success view appears at once, before any scan.
            if (mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                back.setVisibility(View.VISIBLE);
                setupProgress.setVisibility(View.GONE);
                layoutDoLater.setVisibility(View.GONE);
            } else {
                if (mparcel.get("tolltag").toString().equalsIgnoreCase("2")) {
                    showSuccessPair();
                }
            }
        }

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an NFC adapter, scanning is impossible, so the user goes straight to manual
        // serial entry, passed fromScan false.
        if (mNfcAdapter == null) {
            deviceNotSupportNFC = true;
            toManualSerialNumberPage(false, true);
        }

    }

    @Override
    public void onActivityResume() {
        Timber.d(TAG + "On_Activity_Resume Called");
        // Resumes an interrupted scan, for example after the NFC settings screen opened by
        // initNFC. The scan flag is still set then, so the timer starts again.
        if (startScanTollTag && !stepLinkingTransponder) {
            startTimer();
            FuncHelper.showVideo(fragmentActivity, uri, mVideoView);
        }

        //menyiapkan PendingIntent
        IntentFilter discovery = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter ndefDetected = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter[] filters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                discovery,
                ndefDetected};

        // SINGLE_TOP sends a tag to onNewIntent of this running instance instead of opening a new
        // copy of the activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Foreground dispatch gives this screen first claim on the three discovery actions while
        // it is resumed. It is disabled again in onActivityPause.
        if (mNfcAdapter != null) {
            //set filter untuk menangani Listener
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, null);
        }

        // The video is stopped and then shown again, so playback restarts from a known state on
        // each resume.
        FuncHelper.stopVideo(mVideoView);
        FuncHelper.showVideo(fragmentActivity, uri, mVideoView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d(TAG + "Request permission - " + requestCode + " | 15 : 16");

        // Two request codes are used. The older one checks the first grant result. The API 24+ one
        // asks EasyPermissions whether the NFC permissions are held now.
        if (requestCode == Permission.PERMISSION_REQUEST_ACCESS_NFC) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(fragmentActivity, "Permission not granted !", Toast.LENGTH_LONG)
                        .show();
            } else {
                Timber.d(TAG + "Permission granted");
            }

        } else if (requestCode == Permission.PERMISSION_REQUEST_ACCESS_NFC_ABOVE6) {
            if (EasyPermissions.hasPermissions(fragmentActivity, Permission.PERM_NFC)) {
                Timber.d(TAG + "Permission granted");
            } else {
                Toast.makeText(fragmentActivity, "Permission not granted !", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Posted to the UI thread because callers include toManualSerialNumberPage, which the timer
     * thread also reaches.
     */
    private void setActiveClickable(View v, boolean clickOrNot) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(clickOrNot);
                    }
                }

        );
    }

    /**
     * The scan flag is set even when the NFC-settings dialog is shown instead, so a later resume
     * restarts the timer.
     */
    private void initNFC() {
        startScanTollTag = true;
        // check if nfc available on the device
        if (mNfcAdapter != null) {
            //if available, check
            if (!mNfcAdapter.isEnabled())
                openNfcSetting();
            else {
                textScanNow.setVisibility(View.GONE);
                progressBar1.setVisibility(View.VISIBLE);
                // The scan button stays disabled until a result, an error or a hand-off makes it
                // clickable again.
                setActiveClickable(layoutScanNow, false);
                checkReadNfc();
            }

        } else {
            deviceNotSupportNFC = true;
            toManualSerialNumberPage(false, true);
        }
    }

    //Menerima hasil tap NFC
    @Override
    public void onNewIntent(Intent intent) {
        // Tags that arrive while no scan is running are dropped.
        if (startScanTollTag) {
            Tag tag = intent.getParcelableExtra(mNfcAdapter.EXTRA_TAG);
            Timber.d(TAG + "New intent - " + intent.getAction());

            if (tag != null) {
                Timber.d(TAG + "NFC TAG Detected");
                // Ndef.get returns null for tags without NDEF support, and readFromNFC sends that
                // case to the wrong-transponder page.
                ndef = Ndef.get(tag);
                readFromNFC(ndef);
            }
        }
    }

    /**
     * Reads the first record's payload as a string using the platform's default charset. An empty
     * tag or a non-NDEF tag leads to the wrong-transponder page. An IO or format error only stops
     * the timer, and nothing else is shown.
     */
    private void readFromNFC(Ndef ndef) {
        try {
            if (ndef != null) {
                ndef.connect();
                NdefMessage message = ndef.getNdefMessage();
                if (message != null) {
                    Timber.d(TAG + " NdfMessage - " + message);
                    String messageData = "";
                        messageData = new String(message.getRecords()[0].getPayload());

                    // Strips at most two leading zeros. "00123" becomes "123", "0123" becomes
                    // "123", and "000123" becomes "0123".
                    if(messageData.startsWith("00")){
                        messageData =  messageData.substring(2,messageData.length());
                    }else if(messageData.startsWith("0")){
                        messageData =  messageData.substring(1,messageData.length());
                    }
                    Timber.d(TAG + "Data_Message - " + messageData);
                    // The reference string goes along with the request.
                    hitFetchWithRequestBodyTransponderRegistration("fetchWithRequestBodyTransponderRegistration", new String[]{messageData});

                } else {
                    Timber.d(TAG + "Please Write Message to NFC first");
                    toManualSerialNumberPage(true, false);
                }
                ndef.close();
            } else {
                Timber.d(TAG + "NDEF TAG IS NULL");
                toManualSerialNumberPage(true, false);
            }
        } catch (IOException | FormatException e) {
            e.printStackTrace();
            stoptimertask();
        }
    }

    /**
     * Switches the button from spinner back to its label on the UI thread, because the timer and
     * service callbacks may run off it.
     */
    private void setDefaultView() {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.setVisibility(View.GONE);
                        textScanNow.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    private void hitFetchWithRequestBodyTransponderRegistration(String reff, String[] params) {
        registrationListener.fetchWithRequestBodyTransponderRegistration(fragmentActivity, reff, params);
    }


    @Override
    public void onActivityPause() {
        Timber.d(TAG + "On_Activity_Pause Called");
        // The timer is stopped here, and onActivityResume restarts it if a scan is still in
        // progress.
        stoptimertask();
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onActivityStop() {
        stoptimertask();
    }

    @Override
    public void onActivityDestroy() {
        stoptimertask();
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(fragmentActivity);
    }

    /**
     * The first back-key press is consumed, so the hardware back key does not close this screen.
     * Only the back icon or later navigation does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityFinish() {
        stoptimertask();
        FuncHelper.stopVideo(mVideoView);
    }

    @Override
    public void onActivityMResult(int req_code, int result_code, Intent data) {
        Timber.d(TAG + " req_code = "+req_code+" | "+result_code);
        // Code 40 is the wrong-transponder page. A returned "data" of "1" starts a new scan.
        if (req_code == 40) {
            if (data.getStringExtra("data").equalsIgnoreCase("1")) {
                initNFC();
            }
        }
    }

    @Override
    public void onBuildActivityCreated() {
        init();
        // NFC permission is requested in one of two ways by API level, and the answer comes back
        // to onRequestPermissionsResult.
        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above())
            FuncHelper.NfcPermission_API_LEVEL24_ANDROID_7_Above(fragmentActivity);
        else FuncHelper.NfcPermission(fragmentActivity);

        // The title gets a helper-set top margin and is centred. The bottom block gets a
        // helper-set bottom margin and is pinned to the parent's bottom.
        layoutParamsTitleTransponder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(fragmentActivity, null, layoutParamsTitleTransponder);
        layoutParamsTitleTransponder.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textTransponder.setLayoutParams(layoutParamsTitleTransponder);
        textTransponder.requestLayout();

        layoutParamsBottom =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginBottomTitle(fragmentActivity, null, layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * The counter is cleared only after a full timeout (6). A scan interrupted at 3 resumes from 3
     * and so times out about three seconds sooner.
     */
    private void checkReadNfc() {
        if (!stepLinkingTransponder) {
            if (statusProgressTimer == 6)
                statusProgressTimer = 0;
            startTimer();
        }
    }

    @Override
    public void setAnimationOnOpenActivity(Integer in, Integer out) {
        overridePendingTransition(in, out);
    }

    /**
     * The arguments are ignored, and the same fixed pair of animations is always used.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer in, Integer out) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mdp) {
        return null;
    }

    /**
     * "success_submit_new_data" and "data" are both "1" only after a successful link with tolltag
     * "1". Otherwise both are "0".
     */
    @Override
    public Intent setResultIntent() {
        Intent mIntent = new Intent();
        mIntent.putExtra("success_submit_new_data", successSubmitData);
        mIntent.putExtra("data", submitData);
        return mIntent;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "CREATE-TRANSPONDER";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mdp) {
        mparcel = mdp.getMap();
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        return (ActivityListener) this;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_transponder;
    }

    /**
     * A result ends the current scan: flag cleared, spinner hidden, timer stopped, button enabled.
     * After that the JSON "success" flag picks the outcome.
     */
    @Override
    public void successPostGetData(Object controllerResult) {
        Timber.d(TAG + "successPostGetData - " + controllerResult.toString());
        startScanTollTag = false;
        setDefaultView();
        stoptimertask();
        setActiveClickable(layoutScanNow, true);
        Map mapResult = new Gson().fromJson(controllerResult.toString(), Map.class);
        if ((boolean) mapResult.get("success")) {
            // With tolltag "1", the step is stored and the activity finishes so the caller
            // receives "1". Any other case shows the success view in place.
            if (mparcel != null && mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                successSubmitData = "1";
                submitData = "1";
                FuncHelper.setMapStepRegistration(fragmentActivity, "linking_transponder", true);
                finish();
            } else {
                showSuccessPair();
            }
        } else {
            FuncHelper.setDefaultScreenErrorMessage(fragmentActivity, controllerResult.toString());
        }

    }

    /**
     * Replaces the scan UI with the success state. The video gives way to the logo, the title and
     * button text change, and both action layouts are hidden. The linking step is stored here only
     * for tolltag "2".
     */
    private void showSuccessPair() {
        if (mparcel != null && mparcel.get("tolltag").toString().equalsIgnoreCase("2")) {
            FuncHelper.setMapStepRegistration(fragmentActivity, "linking_transponder", true);
        }
        videoTransponder.setVisibility(View.GONE);
        logoTransponder.setVisibility(View.VISIBLE);
        textTransponder.setText(fragmentActivity.getString(R.string.title_success_pair_transponder));
        textButtonTransponder.setTextColor(getColor(R.color.white));
        textButtonTransponder.setText("CONTINUE");

        layoutDoLater.setVisibility(View.GONE);
        layoutScanNow.setVisibility(View.GONE);
    }

    /**
     * A "data" object in the error is taken as a duplicate report. A response with no data shows
     * the standard error screen instead.
     */
    @Override
    public void errorPostGetData(Object controllerResult) {
        Timber.d(TAG + "errorPostGetData - " + controllerResult.toString());
        Map mResponseError = new Gson().fromJson(controllerResult.toString(), Map.class);
        startScanTollTag = false;
        setActiveClickable(layoutScanNow, true);
        setDefaultView();
        stoptimertask();
        Object data = mResponseError.get("data");
        if (data != null) {
            Timber.d(TAG + "COUNT_DUPLICATE - " + countDuplicate);
            // Gson parses the nested object as a LinkedTreeMap, so it is written back to JSON and
            // parsed again as a plain Map to read "duplicate".
            Map duplicate = new Gson().fromJson(new Gson().toJson((LinkedTreeMap) data), Map.class);
            if ((boolean) duplicate.get("duplicate")) {
                Map mapData = new HashMap<>();
                mapData.put("duplicate_number", countDuplicate);
                FuncHelper.OPEN_DUPLICATE_PAGE(fragmentActivity, mapData);
                countDuplicate++;
            }
        } else {
            FuncHelper.setDefaultScreenErrorMessage(fragmentActivity, controllerResult.toString());
        }
    }

    @Override
    public void onDialogDisplayed() {
        isDialogDisplayed = true;
    }

    @Override
    public void onDialogDismissed() {

        isDialogDisplayed = false;
        isWrite = false;
    }

    private void openNfcSetting() {
        new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_ios_style)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View view, FreeDialog dialog) {

                        TextView bodyTxt = view.findViewById(R.id.body_text);
                        LinearLayout btNo = view.findViewById(R.id.not);
                        LinearLayout btYes = view.findViewById(R.id.yes);

                        bodyTxt.setText("Turn On NFC");
                        btNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        btYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Devices on API 16 or later open the NFC settings page, and older
                                // ones the wireless settings. Both use request code 68.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 68);
                                } else {
                                    startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 68);
                                }
                            }
                        });

                    }
                })
                .build()
                .show(fragmentActivity.getSupportFragmentManager(), null);
    }

    /**
     * Any running timer is cancelled first, so only one ticks at a time. The task fires at once
     * and then every second. Starting from 0, ticks at 0–5 s raise the count to 6, and the tick at
     * 6 s times out to the wrong-transponder page.
     */
    private void startTimer() {
        stoptimertask();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (statusProgressTimer <= 5) {
                    Timber.d(TAG + "Timer run - " + statusProgressTimer);
                    statusProgressTimer++;
                } else {
                    Timber.d(TAG + "Timer finish - " + statusProgressTimer);
                    // This runs on the timer's thread. The page method stops this timer and resets
                    // the counter, so the timeout fires once.
                    toManualSerialNumberPage(true, false);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Does nothing when no timer is running, so the lifecycle callbacks can call it repeatedly.
     */
    private void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            Timber.d(TAG + "Timer finish / interupt - " + statusProgressTimer);
        }
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean val) {
        return false;
    }

    /**
     * Ends any scan and restores the button. With writemode true, it opens manual serial entry.
     * Otherwise it resets the counter and opens the wrong-transponder page under code 40,
     * forwarding tolltag when mparcel has one.
     */
    private void toManualSerialNumberPage(boolean fromScan,boolean writemode) {
        startScanTollTag = false;
        setActiveClickable(layoutScanNow, true);
        stoptimertask();
        setDefaultView();
        if(writemode){
            FuncHelper.OPEN_SERIAL_NUMBER_PAGE(fragmentActivity,fromScan);
        }else {
            statusProgressTimer = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
                Timber.d(TAG + "Timer finish Again - " + statusProgressTimer);
            }
            Intent mIntent = new Intent(fragmentActivity, WrongTransponder.class);
            if (mparcel != null) {
                if (mparcel.get("tolltag") != null) {
                    Bundle mBundle = new Bundle();
                    MapDataParcelable mdp = new MapDataParcelable<String, String>();
                    mBundle.putParcelable("CREATE-TRANSPONDER", mdp);
                    mdp.put("tolltag", mparcel.get("tolltag").toString());
                    mIntent.putExtras(mBundle);

                    startActivityForResult(mIntent, 40);
                }
            } else {
                startActivityForResult(mIntent, 40);
            }
        }
    }

    private void showReadFragment() {
    }

    private void showWriteFragment() {
    }

}
