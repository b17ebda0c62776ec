/*
 * Runs the screen where a user types or scans a transponder serial number and pairs it with their
 * account, either as an onboarding step or when opened from settings. Typed text goes through a
 * ServiceUserPresent whose callbacks regroup the digits, check them with isValidTollTag and enable
 * the pair button. Scanned codes arrive in onActivityResult and are checked there. Both paths end
 * in doneAction, which normalises the serial and posts it through OrderApiController; the reply
 * either stores a TollTagModel and advances the flow, or goes to isDuplicateNumber for an inline
 * error or a dialog. The isValidInput, isManual and fromSettings flags are shared across these
 * paths, and init relies on the views bound in onCreateActivity.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.OrderApiController;
import com.solrobex.buildvariants.controller.TollTagController;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.MaxLinesInputFilter;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * This Activity is showing the first page for who want to link his transponder and received their
 * tollTag
 */

public class CreateTransponderActivity extends
        BuildActivity<View> implements ActivityListener<Integer> {

    /**
     * Request code that onActivityResult matches to treat the result as a scanned code carried in
     * the "data" string extra.
     */
    private static final int REQUEST_BAR_CODE = 110;
    /**
     * Request code whose result may carry a "TagRequested" boolean; when it is true, the step map
     * is updated and the transponder profile page replaces this screen.
     */
    private static final int REQUEST_TOLLTAG_CODE = 121;

    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.button_do_later)
    Button buttonDoLater;
    @BindView(R.id.send_barcode)
    ImageView sendBarcode;
    /**
     * Pair button. It is enabled only after isValidTollTag accepts the text, and it is disabled
     * again by each change handled in setParamVal1 and by inline server errors.
     */
    @BindView(R.id.button_ok_action)
    VADOButton buttonPair;
    /**
     * Serial field. The filters set in init limit it to one line of at most 16 digits and spaces.
     */
    @BindView(R.id.edit_serial_number)
    TextInputVADO editSerialNumber;
    @BindView(R.id.serialNumberInputLayout)
    TextInputLayout editSerialNumberLayout;

    @BindView(R.id.title_transponder)
    TextView textTransponder;

    /**
     * Step progress header. init hides it when the screen is opened from settings.
     */
    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;

    private RelativeLayout.LayoutParams layoutParamsTitleTransponder;
    private RelativeLayout.LayoutParams layoutParamsBottom;
    private FragmentActivity fragmentActivity;
    private ServiceUserPresent serviceUserPresent;
    private User user;
    /**
     * Launch map received in getMapDataIntentFromActivity. Its "tolltag" entry "1" means the
     * screen was opened from settings, and "2" calls showSuccessPair. When it is null, both checks
     * are skipped.
     */
    private Map mparcel;
    private boolean isEditableSerialNumber;
    /**
     * Reformat guard for setParamVal1. It is set when a reformat runs and reset 150 ms after each
     * afterTextChanged, so setParamVal1 does not reformat again while the flag is true.
     */
    private boolean isValidStr1;
    private boolean isValidString;
    private boolean stepLinkingTransponder;
    /**
     * True only after a serial was accepted, either by isValidTollTag or by a well-formed scan.
     * doneAction calls the server only while it is set, and each edit or server error clears it.
     */
    private boolean isValidInput;
    /**
     * Decides how server errors are shown. When true (typed entry), the error appears inline on
     * the field; when false, a dialog appears. OkAction and doneEditText set it.
     */
    private boolean isManual;
    /**
     * Marks the camera request made from init, so its permission result clears the flag instead of
     * opening the scanner.
     */
    private boolean firstTime;
    /**
     * Set when the launch map has tolltag "1". Back and a successful pairing then just finish this
     * screen instead of moving through OnBoardingFlux.
     */
    private boolean fromSettings;

    /**
     * Result extras built by setResultIntent. init sets both to "0", and only a successful pairing
     * from settings changes them to "1".
     */
    private String successSubmitData;
    private String submitData;

    private int countDuplicate = 1;

    /**
     * Prefix for every Timber log line from this screen.
     */
    private final String TAG = getClass().getName() + "- BARCODE_CREATE_TRANSPONDER - ";
    /**
     * Serial most recently passed to doneAction or accepted by isValidTollTag; here it is only
     * written and logged.
     */
    private String Manual_serialNumberTag;

    /**
     * From settings, the back icon just closes the screen. Otherwise the icon is disabled for 500
     * ms so a double tap cannot step back twice, and the onboarding flow moves back.
     */
    @OnClick(R.id.ic_back)
    public void back() {
        if (fromSettings) {
            finish();
        } else {
            back.setEnabled(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    back.setEnabled(true);
                }
            }, 500);
            OnBoardingFlux.getInstance().sendBack(fragmentActivity);
        }
    }

    /**
     * Skips pairing and moves to the next onboarding step. The 500 ms disable keeps a double tap
     * from advancing twice.
     */
    @OnClick(R.id.button_do_later)
    public void onClickCreateTransponder() {
        buttonDoLater.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                buttonDoLater.setEnabled(true);
            }
        }, 500);
        OnBoardingFlux.getInstance().sendToNextStep(fragmentActivity);
    }

    /**
     * Submits the typed serial with isManual set, so server errors appear on the field. doneAction
     * still refuses to post unless isValidTollTag has set isValidInput.
     */
    @OnClick(R.id.button_ok_action)
    public void OkAction() {
        buttonPair.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                buttonPair.setEnabled(true);
            }
        }, 500);
        isManual = true;
        doneAction(editSerialNumber.getText().toString());
    }

    /**
     * Opens the scanner or the next permission request, with the icon disabled for 500 ms against
     * repeated taps.
     */
    @OnClick(R.id.send_barcode)
    public void sendBarcode() {
        sendBarcode.setEnabled(false);
        openBarcodeScan();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                sendBarcode.setEnabled(true);
            }
        }, 500);
    }

    /**
     * Requests one missing permission per call: camera (code 200), then write storage (code 201).
     * A grant calls sendBarcode again from onRequestPermissionsResult, so repeated grants walk
     * this chain until the read-storage check passes through FuncHelper and the scanner opens.
     */
    public void openBarcodeScan() {

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
        else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
        else {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                FuncHelper.checkPermissionsOfStorage(fragmentActivity);
            } else {
                FuncHelper.OPEN_SCAN_BARCODE_ACTIVITY(fragmentActivity);

            }

        }


    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, final Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // The requested flag is written into the stored step map before this screen is replaced by
        // the profile page.
        if (requestCode == REQUEST_TOLLTAG_CODE) {
            if (data != null && data.getBooleanExtra("TagRequested", false)) {
                Map mapObject = PrefHandler.getStepRegistration(fragmentActivity);
                mapObject.put("transponder_requested", true);
                PrefHandler.setStepRegistration(mapObject, fragmentActivity);
                FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(fragmentActivity);
                finish();
            }
        } else if (requestCode == REQUEST_BAR_CODE) {
            // A scan is accepted when its trimmed text is exactly 12 characters of digits and
            // spaces and starts with agency_code. For example, 12 digits with that prefix go
            // straight to doneAction with isValidInput forced to true, bypassing isValidTollTag.
            // isManual is not changed here.
            Pattern tollTag = Pattern.compile("[ 0-9]+");
            // A missing result or a missing "data" extra leaves the screen as it was.
            if (data == null || data.getStringExtra("data") == null) {
                return;
            } else {
                if (tollTag.matcher(data.getStringExtra("data").trim()).matches() && data.getStringExtra("data").trim().length() == 12
                        && data.getStringExtra("data").trim().startsWith(getString(R.string.agency_code))) {
                    isValidInput = true;

                    doneAction(data.getStringExtra("data").trim());

                } else {
                    // On a rejected scan, a dialog's positive button reopens the scanner and
                    // cancel does nothing.
                    String message = getString(R.string.invalid_serial_number);
                    String subMessage = getString(R.string.please_scan_valid_serial);
                    DefaultDialog dialog = new DefaultDialog<>(fragmentActivity,
                            getString(R.string.try_again),
                            getString(R.string.cancel), true, true, message,
                            subMessage,
                            new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void ok(Object obj) {
                                    openBarcodeScan();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                }


            }
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        fragmentActivity = this;
        ButterKnife.bind(this);

    }

    /**
     * Configures the serial field, loads any stored tag and reads the launch map.
     * onBuildActivityCreated calls it.
     */
    private void init() {

        // Runs before hitFetchWithRequestGetTolltag reads the stored toll tags below.
        AppDataBase.init(fragmentActivity);

        // Sixteen characters is enough for a 13-digit serial with three separating spaces, for
        // example "12 34567 89012 3". The regex filter admits only digits and spaces.
        editSerialNumber.setFilters(new InputFilter[]{new MaxLinesInputFilter(1),
                new InputFilter.LengthFilter(16), new TextInputVADO.EmojiExcludeFilter(),
                new TextInputVADO.RegexInputFilter("[ 0-9]+")});
        editSerialNumber.setSingleLine(true);
        editSerialNumber.setVerticalScrollBarEnabled(false);

        // If exactly one toll tag is already stored, the observer fills the field and locks it.
        hitFetchWithRequestGetTolltag();

        successSubmitData = "0";
        submitData = "0";

        editSerialNumber.setTextInputLayout(editSerialNumberLayout);
        FuncHelper.setDotStepSetupReg2(fragmentActivity, StepModel.StepType.TRANSPONDER);
        // The "tolltag" entry selects the mode. "1" hides the progress header and the do-later
        // button and marks fromSettings.
        if (mparcel != null) {
            Timber.d(TAG + "MPARCEL_GET_TAG - " + mparcel.get("tolltag").toString());

            if (mparcel.get("tolltag").toString().equalsIgnoreCase("1")) {
                setupProgress.setVisibility(View.GONE);
                buttonDoLater.setVisibility(View.GONE);
                fromSettings = true;
            } else if (mparcel.get("tolltag").toString().equalsIgnoreCase("2")) {
                showSuccessPair();
            }
        }

        // The pair button starts disabled unless isValidInput was already set.
        buttonPair.setEnabled(isValidInput);
        // Camera permission is asked up front. firstTime keeps this request's result from opening
        // the scanner.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
            firstTime = true;
        }

    }


    /**
     * Stores the inverse of the flag in isValidString and resets the field padding to 8 dp on
     * every side, converted to pixels for this display.
     */
    private void showErrorValidation(boolean hasErrorValidation) {
        int padding_in_dp = 8;
        int padding_in_px = PixelCalc.DpToPixel(padding_in_dp, fragmentActivity);
        isValidString = !hasErrorValidation;
        editSerialNumber.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
    }


    /**
     * Accepts the entry when it has 13 digits once spaces are removed and starts with agency_code.
     * It then sets isValidInput, enables pairing and records the serial. A 13-digit entry with
     * another prefix shows the re-enter error. Any other length changes nothing, so the button
     * stays disabled as setParamVal1 left it.
     */
    private void isValidTollTag(String serial) {
        Timber.d(TAG + "Final -> paramVal1= " + serial + " number:" + serial.length());
        Pattern tollTag = Pattern.compile("\\d{2} \\d{5} \\d{5} \\d{1}|\\d{3} \\d{5} \\d{5} \\d{1}|\\d{4} \\d{5} \\d{5} \\d{1}");
        tollTag.matcher(editSerialNumber.getText().toString());

        if (serial.replace(" ", "").length() == 13 && serial.startsWith(getString(R.string.agency_code))) {
            isValidInput = true;
            buttonPair.setEnabled(true);
            Timber.d(TAG + "TAG_DATA_SERIAL_NUMBER = " + serial);
            Manual_serialNumberTag = serial;

        } else {
            if (serial.replace(" ", "").length() == 13 && !serial.startsWith(getString(R.string.agency_code))) {
                editSerialNumberLayout.setErrorEnabled(true);
                editSerialNumberLayout.setError(getString(R.string.reenter_serial_number));
            }
        }

    }


    /**
     * Runs after the registration call succeeds at transport level, whatever the reply's success
     * flag was. It records in preferences that the serial was written. During onboarding it marks
     * the current step done, queues the "toll tag added" snackbar and advances. From settings it
     * marks the TRANSPONDER step done, sets both result extras to "1" and closes with the
     * smooth_change animations.
     */
    private void successPairTollTag() {

        FuncHelper.showVibration(fragmentActivity);
        FuncHelper.hideKeyboardAuto(editSerialNumber, fragmentActivity);
        PrefHandler.setWriteSerialNumberTag(true, fragmentActivity);

        if (!fromSettings) {
            OnBoardingFlux.getInstance().setActualStepDone();
            OnBoardingFlux.getInstance().setSendSnackBar(true);
            OnBoardingFlux.getInstance().setTextSnackBar(getString(R.string.toll_tag_added));
            OnBoardingFlux.getInstance().sendToNextStep(fragmentActivity);
        } else {
            OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.TRANSPONDER);
            successSubmitData = "1";
            submitData = "1";

            finish();
            fragmentActivity.overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);

        }

    }

    /**
     * Builds the result extras. They are "0" and "0" unless a pairing from settings succeeded.
     */
    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data2", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public void onActivityResume() {
        Timber.d(TAG + "On_Activity_Resume Called");

    }

    /**
     * Shared handler for codes 200 to 202. When the first result is a grant, sendBarcode runs
     * again so openBarcodeScan can ask for the next permission or open the scanner. The exception
     * is the first camera request from init, which only clears firstTime. A denial does nothing
     * further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
            case 201:
            case 202: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !firstTime) {
                    sendBarcode();
                }

                if (firstTime) {
                    firstTime = false;
                }

                return;
            }
            default:
                break;
        }

    }


    private void showSuccessPair() {
    }

    private void setActiveClickable(final View view, boolean clickable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setClickable(clickable);
            }
        });

    }

    private void setDefaultView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonPair.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Parses the error body as JSON. A "data" object whose "duplicate" is true means the serial is
     * already paired: a typed entry gets an inline error and a disabled button, and a scan gets a
     * dialog offering another scan. A "duplicate" of false goes to the generic error screen.
     * Without "data", the "errors" object is examined instead.
     */
    private void isDuplicateNumber(Object errorResult) {

        Map errorMap = new Gson().fromJson(errorResult.toString(), Map.class);

        Object dataObject = errorMap.get("data");

        if (dataObject != null) {
            LinkedTreeMap linkData = (LinkedTreeMap) dataObject;
            // Converts the LinkedTreeMap back to JSON and into a plain Map. Gson reads a JSON
            // boolean as Boolean, so "duplicate" can be used directly in the condition.
            Map<String, Boolean> map = new Gson().fromJson(new Gson().toJson(linkData), Map.class);

            Boolean duplicate = map.get("duplicate");

            if (duplicate) {
                Map valData = new HashMap<>();
                valData.put("duplicate_number", 0);
                valData.put("from_manual", 1);

                if (isManual) {
                    editSerialNumberLayout.setErrorEnabled(true);
                    editSerialNumberLayout.setError(getString(R.string.this_toll_tag_is_paired_manual));
                    buttonPair.setEnabled(false);
                } else {
                    String title = getString(R.string.pairing_issue);
                    String message = getString(R.string.this_toll_tag_is_paired);
                    DefaultDialog dialog = new DefaultDialog<>(fragmentActivity,
                            getString(R.string.try_another),
                            getString(R.string.cancel), true, true,
                            title,
                            message,
                            new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void ok(Object obj) {
                                    openBarcodeScan();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                }

                // isManual is reset only in this branch; the other error branches leave it as it
                // was.
                isManual = false;
            } else {
                FuncHelper.setDefaultScreenErrorMessage(fragmentActivity, errorResult.toString());
            }
        } else {
            LinkedTreeMap linkedErrors;
            linkedErrors = (LinkedTreeMap) errorMap.get("errors");

            Map<String, String> map = new Gson().fromJson(new Gson().toJson(linkedErrors), Map.class);

            if (map.get("transponderNumber") != null) {
                String errorTransponder = map.get("transponderNumber");
                // Whitespace is removed before matching, so a message reading "number format is
                // invalid" is found as "numberformatisinvalid". The text shown to the user comes
                // from the "messages" key of the same errors object.
                errorTransponder = errorTransponder.replaceAll("\\s", "");

                if (errorTransponder.contains("numberformatisinvalid")) {
                    if (isManual) {
                        editSerialNumberLayout.setErrorEnabled(true);
                        editSerialNumberLayout.setError(map.get("messages"));
                        buttonPair.setEnabled(false);
                    } else {
                        String title = getString(R.string.pairing_issue);
                        String message = map.get("messages");
                        DefaultDialog dialog = new DefaultDialog<>(fragmentActivity,
                                null,
                                null, true, false,
                                title,
                                message,
                                new DefaultDialog.CommDefaultDialog() {
                                    @Override
                                    public void ok(Object obj) {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }
                }
            } else {
                // With no transponderNumber entry, the general "messages" text is checked instead.
                // After whitespace removal, "Invalid toll tag" matches "Invalidtolltag"; the
                // comparison is case-sensitive.
                String errorTransponder = map.get("messages");
                errorTransponder = errorTransponder.replaceAll("\\s", "");

                if (errorTransponder.contains("Invalidtolltag")) {
                    if (isManual) {
                        editSerialNumberLayout.setErrorEnabled(true);
                        editSerialNumberLayout.setError(getString(R.string.reenter_serial_number));
                        buttonPair.setEnabled(false);
                    } else {
                        DefaultDialog dialog = new DefaultDialog<>(fragmentActivity,
                                null,
                                null, true, false,
                                getString(R.string.pairing_issue),
                                getString(R.string.this_toll_tag_is_paired),
                                new DefaultDialog.CommDefaultDialog() {
                                    @Override
                                    public void ok(Object obj) {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPause() {
        Timber.d(TAG + "On_Activity_Pause Called");

    }

    /**
     * On destroy, stores the current OnBoardingFlux instance in DataStatic.
     */
    @Override
    public void onActivityDestroy() {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    /**
     * When this arrives before init, the map's "tolltag" entry decides between the settings mode
     * and the onboarding mode.
     */
    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        mparcel = mapDataParcelable.getMap();
    }


    /**
     * Consumes the first hardware back press (repeat count 0), so system back does nothing here
     * and the ic_back icon is the way out. Repeats of a held key fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
            // block back press
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Logs each request code and result code it receives.
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent dataReq) {
        Timber.d(TAG + " req_code = " + requestCode + " | " + resultCode);


        if (requestCode == 40) {
            String data = dataReq.getStringExtra("data");

            data.equalsIgnoreCase("1");
        }

    }

    /**
     * Runs init, asks for NFC permission in the way that matches the API level, chooses the pair
     * button label from the stored order state, and connects the presenter callbacks and the focus
     * check to the serial field.
     */
    @Override
    public void onBuildActivityCreated() {
        init();

        if (FuncHelper.hasAPI_LEVEL24_ANDROID_7_Above())
            FuncHelper.NfcPermission_API_LEVEL24_ANDROID_7_Above(fragmentActivity);
        else
            FuncHelper.NfcPermission(fragmentActivity);

        // Tag "0" lets setParamVal1 regroup the text. Any other tag makes it drop the last
        // character after 150 ms instead. setParamVal1 sets "0" back after every call.
        buttonDoLater.setTag("0");

        editSerialNumberLayout.setHelperText(getString(R.string.help_serial_number));

        // The button reads "continue" when the stored step map marks the tag order complete, or
        // when an order id exists with status "sent" or "ordered" (compared case-insensitively).
        Map mapObject = PrefHandler.getStepRegistration(fragmentActivity);
        String orderID = PrefHandler.getTagOrderID(fragmentActivity);
        String orderStatus = PrefHandler.getTagOrderStatus(fragmentActivity);
        boolean completedOrder = mapObject.get("transponder_order_completed") == null ? false :
                (boolean) mapObject.get("transponder_order_completed");

        if (completedOrder || (orderID != null && (orderStatus.equalsIgnoreCase("sent") ||
                orderStatus.equalsIgnoreCase("ordered")))) {
            buttonPair.setText(R.string.continue_1);
        }

        // Presenter callbacks. Only doneEditText, setParamVal1 and the before/after text-changed
        // hooks act on the screen; the others return their argument or null.
        ServiceUserPresent.CommUserPresent commUserPresent = new ServiceUserPresent.CommUserPresent() {
            @Override
            public String setName(String name, Object tag) {
                return name;
            }

            @Override
            public String setEmail(String email, Object tag) {
                return email;
            }

            @Override
            public String setPassword(String password, Object tag) {
                return password;
            }

            @Override
            public String setSmsCode(String smsCode, Object tag) {
                return smsCode;
            }

            @Override
            public String setSerialNumberTag(String serial, Object tag) {

                return serial;
            }

            // On the done action, marks the entry as typed. It shows the re-enter error when the
            // field is not empty but does not hold 13 digits once spaces are removed. For example,
            // "12 34567" has 7 digits and gets the error.
            @Override
            public String doneEditText(String done) {
                isManual = true;

                if (!editSerialNumber.getText().toString().isEmpty() && editSerialNumber.getText().toString().replace(" ", "").length() != 13) {
                    editSerialNumberLayout.setErrorEnabled(true);
                    editSerialNumberLayout.setError(getString(R.string.reenter_serial_number));
                }


                return done;
            }

            // Regroups the serial field and revalidates it.
            @Override
            public String setParamVal1(String paramVal1, Object tag) {

                Timber.d(TAG + "paramVal1= " + paramVal1);


                // Tag "0" path, on the first call since the guard was reset. It strips whitespace,
                // and once there are more than two digits it rewrites the field. "1234" becomes
                // "12 34". More than seven digits go through setStrTolltag with a 2-5-5 layout, so
                // "123456789012" becomes "12 34567 89012". Two digits or fewer only set the guard.
                if (buttonDoLater.getTag().equals("0")) {

                    if (!isValidStr1) {

                        Timber.d(TAG + "isValidStr1= " + isValidStr1);

                        paramVal1 = paramVal1.replaceAll("\\s", "");

                        String str1, str2;

                        if (paramVal1.length() > 2) {

                            isValidStr1 = true;
                            str1 = paramVal1.substring(0, 2);
                            str2 = paramVal1.substring(2, paramVal1.length());

                            Timber.d(TAG + "77 - s2.length= " + str2);

                            if (str2.length() > 5) {
                                setStrTolltag(str1, str2, paramVal1, 0);
                            } else {
                                if (str2.length() > 0)
                                    editSerialNumber.setText(str1 + " " + str2);
                                else
                                    editSerialNumber.setText(str1);
                            }

                            // Puts the cursor back at the end after the programmatic setText.
                            requestFocusEditText(editSerialNumber);
                        } else
                            isValidStr1 = true;
                    }

                } else {
                    // Any other tag: removes the last character 150 ms later, using the text
                    // captured at this moment.
                    final String currentText = editSerialNumber.getText().toString();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            editSerialNumber.setText(currentText.substring(0, currentText.length() - 1));
                        }
                    }, 150);


                }

                // Each change clears validity and disables pairing, and the camera icon is reset.
                // isValidTollTag below re-enables pairing only for an acceptable serial.
                isValidInput = false;
                sendBarcode.setImageDrawable(getDrawable(R.drawable.ic_button_take_picture));
                buttonPair.setEnabled(isValidInput);

                // Passing false marks the string valid and resets the padding.
                showErrorValidation(false);
                buttonDoLater.setTag("0");
                isValidTollTag(paramVal1);
                return paramVal1;
            }

            @Override
            public String setParamVal2(String paramVal2, Object tag) {
                return null;
            }

            @Override
            public String setParamVal3(String paramVal3, Object tag) {
                return null;
            }

            @Override
            public String setParamVal4(String paramVal4, Object tag) {
                return null;
            }

            @Override
            public String setParamVal5(String paramVal5, Object tag) {
                return null;
            }

            @Override
            public String setParamVal6(String paramVal6, Object tag) {
                return null;
            }

            @Override
            public String setParamVal7(String paramVal7, Object tag) {
                return null;
            }

            @Override
            public String setParamVal8(String paramVal8, Object tag) {
                return null;
            }

            @Override
            public String setParamVal9(String paramVal9, Object tag) {
                return null;
            }

            @Override
            public String setPlateNumber(String plateNumber, Object tag) {
                return null;
            }

            @Override
            public String setPlateState(String plateState, Object tag) {
                return null;
            }


            @Override
            public String setOverview(String overview, Object tag) {
                return null;
            }

            @Override
            public String setTypeS(String typeS, Object tag) {
                return null;
            }

            @Override
            public String setMake(String make, Object tag) {
                return null;
            }

            @Override
            public String setPatch(String patch, Object tag) {
                return null;
            }

            @Override
            public String setMakePercent(String make, Object tag) {
                return null;
            }

            @Override
            public String setTypeSPercent(String typeS, Object tag) {
                return null;
            }

            @Override
            public String setColor(String color, Object tag) {
                return null;
            }

            @Override
            public String setColorPercent(String color, Object tag) {
                return null;
            }

            @Override
            public String setConfirmPlateNumber(String plate, Object tag) {
                return null;
            }

            @Override
            public String setZipCode(String zipCode, Object tag) {
                return null;
            }

            @Override
            public String setNickName(String nickName, Object tag) {
                return null;
            }

            // Clears any field error before each change, so a stale error does not stay while the
            // user types.
            @Override
            public String setText_BeforeTextChanged(String paramVal1, Object tag) {
                Timber.d(TAG + "BeforeTextChanged= " + paramVal1);

                editSerialNumberLayout.setErrorEnabled(false);

                return paramVal1;
            }

            // Re-arms the reformat guard 150 ms after each change.
            @Override
            public String setText_AfterTextChanged(String paramVal1, Object tag) {

                Timber.d(TAG + "AfterTextChanged= " + paramVal1);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        isValidStr1 = false;
                    }
                }, 150);

                return paramVal1;
            }

            @Override
            public boolean hasFocusView1(boolean bool) {
                Timber.d(TAG + "hasFocusView1= " + bool);

                return bool;
            }

            @Override
            public boolean hasFocusView2(boolean bool) {
                Timber.d(TAG + "hasFocusView2= " + bool);
                return bool;
            }

            @Override
            public boolean hasFocusView3(boolean bool) {
                Timber.d(TAG + "hasFocusView3= " + bool);
                return bool;
            }

            @Override
            public String donePhoneOrEmail(String donePhoneOrEmail, boolean fromEmail) {
                return donePhoneOrEmail;
            }


        };


        // The presenter wraps the callbacks and a new User. The serial field is registered with it
        // through setParamVal1, and the presenter also serves as the field's editor-action
        // listener.
        user = new User();
        serviceUserPresent = new ServiceUserPresent<>(commUserPresent, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setParamVal1(editSerialNumber);
        editSerialNumber.setOnEditorActionListener(serviceUserPresent);
        // When the field loses focus, a non-empty entry that is not 13 digits without spaces gets
        // the re-enter error. This is the same rule doneEditText applies.
        editSerialNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editSerialNumber.getText().toString().isEmpty() && editSerialNumber.getText().toString().replace(" ", "").length() != 13) {
                        editSerialNumberLayout.setErrorEnabled(true);
                        editSerialNumberLayout.setError(getString(R.string.reenter_serial_number));
                    }
                }
            }
        });

    }

    /**
     * Observes the stored toll tags, tied to this activity's lifecycle. With exactly one stored
     * tag whose id has at least 11 characters, the field shows that id grouped and becomes
     * read-only: scanner hidden, text greyed and pairing disabled. Zero or several tags leave the
     * field editable.
     */
    private void hitFetchWithRequestGetTolltag() {
        TollTagController controller = new TollTagController();
        controller.getTollTags().observe(fragmentActivity, new Observer<List<TollTagModel>>() {
            @Override
            public void onChanged(List<TollTagModel> tollTagModels) {
                if (tollTagModels.size() == 1) {

                    TollTagModel tollTagModel = tollTagModels.get(0);
                    String toll = tollTagModel.getId();
                    String formattedSerial = "";

                    if (toll.length() >= 11) {

                        // Ids starting with agency_code or "78" use 2-5-5 grouping, with anything
                        // past 12 characters as a fourth group. For example, "7812345678901"
                        // becomes "78 12345 67890 1". Other ids use 3-5-5 grouping, with the rest
                        // past 13 characters as the fourth group.
                        if (!toll.startsWith(getString(R.string.agency_code)) && !toll.startsWith("78")) {
                            formattedSerial = toll.substring(0, 3) + " " + toll.substring(3, 8) + " "
                                    + toll.substring(8, toll.length() >= 13 ? 13 : toll.length()) + (toll.length() >= 13 ? (" " + toll.substring(13, toll.length())) : "");
                        } else {
                            formattedSerial = toll.substring(0, 2) + " " + toll.substring(2, 7) + " "
                                    + toll.substring(7, toll.length() >= 12 ? 12 : toll.length()) + (toll.length() >= 12 ? (" " + toll.substring(12, toll.length())) : "");
                        }

                        editSerialNumber.setText(formattedSerial);

                        editSerialNumberLayout.setEnabled(false);
                        editSerialNumber.setRightDrawable(null);
                        sendBarcode.setVisibility(View.GONE);
                        editSerialNumber.setTextColor(getColor(R.color.tertiaryColorText));

                        buttonPair.setEnabled(false);
                        buttonDoLater.setText(R.string.do_this_later);
                    }


                }
            }
        });
    }

    /**
     * Single submit path for typed and scanned serials. Without isValidInput, it shows the
     * re-enter error and disables pairing, but only if no error is already showing. Otherwise it
     * posts the serial with its spaces and leading zeros removed.
     */
    private void doneAction(String serial) {
        Timber.d(TAG + "DONE_DATA_SERIAL_NUMBER = " + serial);

        Manual_serialNumberTag = serial;

        String new_str = constructSerialNumberTag(serial);

        Timber.d(TAG + "Manual_serialNumberTag= " + Manual_serialNumberTag + " | " + new_str);
        if (!isValidInput) {
            if (!editSerialNumberLayout.isErrorEnabled()) {
                editSerialNumberLayout.setErrorEnabled(true);
                editSerialNumberLayout.setError(getString(R.string.reenter_serial_number));
                buttonPair.setEnabled(false);
            }
        } else {
            // Sends a one-element array holding the normalised serial. The callbacks below handle
            // the JSON reply or the error body.
            OrderApiController.hitFetchWithRequestBodyTransponderRegistration(fragmentActivity, TAG, new String[]{new_str},
                    new ProcessData() {
                        @Override
                        public void successPostGetData(Object objectSuccess) {
                            Timber.d(objectSuccess.toString());

                            Map stepRegistration = PrefHandler.getStepRegistration(fragmentActivity);

                            // When a tag order exists (the completed flag is set or the stored
                            // order id is not empty), the order details are also fetched with the
                            // serial as currently displayed.
                            if ((stepRegistration.get("transponder_order_completed") != null
                                    ? (boolean) stepRegistration.get("transponder_order_completed")
                                    : false) || !PrefHandler.getTagOrderID(fragmentActivity).isEmpty())
                                OrderApiController.hitFetchOrderDetails(fragmentActivity,
                                        PrefHandler.getTagOrderID(fragmentActivity),
                                        editSerialNumber.getText().toString());

                            // The reply's "success" flag only decides whether the returned
                            // transponderNumber is stored locally as a TollTagModel.
                            // successPairTollTag runs in both cases.
                            Map objectFinal = new Gson().fromJson(objectSuccess.toString(), Map.class);

                            boolean success = (boolean) objectFinal.get("success");
                            if (success) {
                                String serialNumber;
                                LinkedTreeMap dataMap = (LinkedTreeMap) objectFinal.get("data");

                                Map jsonDataMap = new Gson().fromJson(new Gson().toJson(dataMap), Map.class);

                                serialNumber = (String) jsonDataMap.get("transponderNumber");
                                TollTagModel tollTag = new TollTagModel(serialNumber);
                                TollTagController controller = new TollTagController();
                                controller.insert(tollTag);
                            }

                            successPairTollTag();
                        }

                        @Override
                        public void errorPostGetData(Object errorResult) {
                            Timber.d(errorResult.toString());

                            // Clears validity so the entry has to be accepted again before another
                            // submit. isDuplicateNumber then picks an inline error or a dialog.
                            isValidInput = false;

                            isDuplicateNumber(errorResult);

                        }
                    });
        }
    }

    /**
     * Removes all whitespace, then up to four leading zeros, checking the longest run first. For
     * example, "00 12345 67890 1" becomes "0012345678901" and then "12345678901", while "00000123"
     * loses only four zeros and becomes "0123".
     */
    private String constructSerialNumberTag(String serial) {
        serial = serial.replaceAll("\\s", "");

        if (serial.startsWith("0000")) {
            serial = serial.substring(4, serial.length());
        } else if (serial.startsWith("000")) {
            serial = serial.substring(3, serial.length());
        } else if (serial.startsWith("00")) {
            serial = serial.substring(2, serial.length());
        } else if (serial.startsWith("0")) {
            serial = serial.substring(1, serial.length());
        }
        return serial;
    }


    /**
     * Rewrites the field as space-separated groups: a prefix, five digits, five digits, and any
     * remainder as a fourth group. prifix 0, 1 and 2 choose a prefix length of 2, 3 and 4. The
     * serial needs at least prefix+5 digits, which setParamVal1 guarantees for prefix 0 by calling
     * only with more than seven digits.
     */
    private void setStrTolltag(String str1_1, String str2_2, String serial, int prifix) {
        String str1 = "", str2 = "", str3 = "", str4 = "";

        str1 = serial.substring(0, 2);
        str2 = serial.substring(2, 7);

        switch (prifix) {
            case 0:
                str1 = serial.substring(0, 2);
                str2 = serial.substring(2, 7);
                str3 = serial.substring(7, serial.length());
                break;

            case 1:
                str1 = serial.substring(0, 3);
                str2 = serial.substring(3, 8);
                str3 = serial.substring(8, serial.length());
                break;
            case 2:
                str1 = serial.substring(0, 4);
                str2 = serial.substring(4, 9);
                str3 = serial.substring(9, serial.length());
                break;
        }


        // When the third group would exceed five digits, it is cut at five and the rest becomes
        // str4. For example, with prifix 0, "1234567890123" becomes "12 34567 89012 3".
        if (str3.length() > 5) {

            switch (prifix) {
                case 0:
                    str1 = serial.substring(0, 2);
                    str2 = serial.substring(2, 7);
                    str3 = serial.substring(7, 12);
                    str4 = serial.substring(12, serial.length());
                    break;

                case 1:
                    str1 = serial.substring(0, 3);
                    str2 = serial.substring(3, 8);
                    str3 = serial.substring(8, 13);
                    str4 = serial.substring(13, serial.length());
                    break;
                case 2:
                    str1 = serial.substring(0, 4);
                    str2 = serial.substring(4, 9);
                    str3 = serial.substring(9, 14);
                    str4 = serial.substring(14, serial.length());
                    break;
            }

            editSerialNumber.setText(str1 + " " + str2 + " " + str3 + " " + str4);
        } else {
            editSerialNumber.setText(str1 + " " + str2 + " " + str3);
        }
    }

    /**
     * This activity is its own ActivityListener.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    /**
     * Tag string that identifies this screen's intent data.
     */
    @Override
    public String getTagDataIntentFromActivity() {

        return "CREATE-TRANSPONDER";
    }

    /**
     * Whether the window is secured is decided by FuncHelper.SecureActivity for this activity.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(fragmentActivity);
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animUpIn, Integer animUpOut) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer animDownIn, Integer animDownOut) {

    }




    /**
     * Layout that supplies every view bound by ButterKnife above.
     */
    @Override
    public int baseContentView() {
        return R.layout.activity_create_transponder;
    }


    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    /**
     * Focuses the field and moves the cursor after the last character, so typing continues at the
     * end after a regrouping setText.
     */
    private void requestFocusEditText(EditText editText) {

        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }


}
