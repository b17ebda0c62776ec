/*
 * Lets the user type a transponder serial number, regroups the digits as they type, checks the
 * result against a grouped pattern and sends the cleaned number for registration. Each keystroke
 * reaches setParamVal1 through ServiceUserPresent, which regroups the text, resets the bottom
 * button and runs isValidTollTag again; doneEditText then sends the number only when isValidInput
 * was set. Replies come back through successPostGetData or errorPostGetData. Success turns the
 * button into CONTINUE and may update a stored order; failures lead to the duplicate page, the
 * wrong-transponder page or a generic error screen. The tag on layoutDoLater, "0" or "1", is
 * shared state that decides both how typing is handled and where the bottom button leads.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.OvalLayoutLinear;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the BuildActivity hooks itself, since createListenerForActivity returns this. It also
 * implements ServicesListener, whose successPostGetData and errorPostGetData methods handle the
 * registration reply.
 */
public class EnterSerialNumberTag extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber line here; it uses the runtime class name, so a subclass would log
     * under its own name.
     */
    private final String TAG = getClass().getName() + "- SERIAL_NUMBER_TAG - ";
    @BindView(R.id.edit_serial_number)
    EditText editSerialNumber;
    @BindView(R.id.error_info)
    TextView errorInfo;
    @BindView(R.id.dot_setup_1)
    OvalLayoutLinear dotSetupTransponder;
    @BindView(R.id.dot_setup_2)
    OvalLayoutLinear dotSetupAddress;
    @BindView(R.id.dot_setup_3)
    OvalLayoutLinear dotSetupVehicle;
    @BindView(R.id.dot_setup_4)
    OvalLayoutLinear dotSetupPayment;
    @BindView(R.id.dot_setup_6)
    OvalLayoutLinear dotSetupWindshieldTransponder;
    @BindView(R.id.logo_transponder)
    ImageView logoTransponder;
    /**
     * Bottom button. Its tag is "0" until successPairTollTag sets it to "1". doLater and
     * setParamVal1 branch on this tag, and setParamVal1 and onActivityMResult reset it.
     */
    @BindView(R.id.layout_dolater)
    LinearLayout layoutDoLater;
    @BindView(R.id.img_success_pair)
    ImageView imgSuccessPair;
    private User user;
    @BindView(R.id.serial_number_layout)
    LinearLayout serialNumberLayout;
    @BindView(R.id.text_dolater)
    TextView textDoLater;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.title_enter_serial_1)
    TextView titleEnterSerial1;
    @BindView(R.id.title_enter_serial_2)
    TextView titleEnterSerial2;
    @BindView(R.id.title_enter_serial_3)
    TextView titleEnterSerial3;

    @BindView(R.id.ic_back)
    ImageView imgBack;

    //bawa dari intent activity lain
    private Map mparcel;
    private LinearLayout.LayoutParams layoutParamsTitleSerialNumber;
    private RelativeLayout.LayoutParams layoutParamsBottom;
    private LinearLayout.LayoutParams layoutParamsButton;
    /**
     * Guard for the regrouping in setParamVal1. It is set to true just before the field text is
     * rewritten, so that rewrite is not regrouped again, and it is cleared 150 ms after each
     * afterTextChanged callback.
     */
    private boolean isValidStr1 = false;
    private boolean jumpStr1 = true;
    private Typeface fontTypeNormalEditSerial;
    private Typeface fontTypeSlimEditSerial;
    private ServiceUserPresent serviceUserPresent;
    /**
     * Raw field text, spaces included, as last stored by doneEditText or by a successful
     * isValidTollTag.
     */
    private String Manual_serialNumberTag;
    /**
     * True only after the field text matched the grouped pattern in isValidTollTag. Every
     * keystroke clears it in setParamVal1, and doneEditText sends nothing while it is false.
     */
    private boolean isValidInput;
    private Timer timerValidation;
    /**
     * Follows showErrorValidation: false while the error underline is shown, true otherwise.
     */
    private boolean isValidString;
    /**
     * Set to this in onCreateActivity and used as the Context for helpers and requests, so code
     * that reads it must run after that call.
     */
    private FragmentActivity activity;

    /**
     * Both listeners are ServiceCallBack instances. registrationListener is created in init and
     * sends the serial number. orderListener sends the order requests and is replaced in
     * hitFetchOrderDetails.
     */
    private HomeCallBack.Registration registrationListener;
    HomeCallBack.Order orderListener;
    private boolean showTitle;

    /**
     * Tag "0" (nothing paired yet) skips pairing and opens the profile page. Tag "1" (after a
     * successful pairing) records the step and opens the transponder page. Any other tag does
     * nothing.
     */
    @OnClick(R.id.layout_dolater)
    public void doLater() {
        if (layoutDoLater.getTag().equals("0")) {
            openPageAfterSuccessOrDoLater(true);
        } else if (layoutDoLater.getTag().equals("1")) {
            openPageAfterSuccessOrDoLater(false);
        }
    }

    /**
     * Returns to the barcode scan page with the map this screen received, because onKeyDown
     * swallows the hardware back key.
     */
    @OnClick(R.id.ic_back)
    public void backToPrev() {
        FuncHelper.OPEN_SCAN_BARCODE_PAGE(activity, mparcel);
        FuncHelper.hideKeyboardAuto(editSerialNumber, activity);
    }


    /**
     * Pass-through to toNextPage; true leads to the profile page.
     */
    private void openPageAfterSuccessOrDoLater(boolean param) {
        toNextPage(param);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    /**
     * Loads the two typefaces that setParamVal1 switches between for empty and filled text. If
     * preferences already record the serial-number step as written, the screen forwards at once to
     * the transponder page and finishes.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
        fontTypeNormalEditSerial = FuncHelper.setFont(activity, FuncHelper.FontType.ROBOTO_REGULAR);
        fontTypeSlimEditSerial = FuncHelper.setFont(activity, FuncHelper.FontType.DROID_SANS);

        if (PrefHandler.getWriteSerialNumberTag(activity)) {
            toNextPage(false);
        }

    }

    /**
     * With toProfile true it opens TransponderProfile with a parcel that holds its top title and
     * page 1. Otherwise it stores the written flag, marks "linking_transponder" in the
     * registration step map and opens the transponder page with tolltag "2". Either way this
     * screen finishes, so it does not stay under the next one.
     */
    private void toNextPage(boolean toProfile) {

        if (toProfile) {
            Intent resultIntent = new Intent(activity, TransponderProfile.class);
            MapDataParcelable mapDataParcelable = new MapDataParcelable();
            Bundle bundle = new Bundle();
            bundle.putParcelable("TRANSPONDER-PROFILE", mapDataParcelable);
            mapDataParcelable.put("text_title_top", "Tell us about yourself to complete your account.");
            mapDataParcelable.put("page", 1);
            resultIntent.putExtras(bundle);
            startActivity(resultIntent);
        } else {
            // This flag is what makes onCreateActivity skip this screen on later visits.
            PrefHandler.setWriteSerialNumberTag(true, activity);
            FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);
            Map mparcel = new HashMap();
            mparcel.put("tolltag", "2");
            FuncHelper.OPEN_PAGE_TRANSPONDER(activity, mparcel);
        }

        finish();
    }

    /**
     * Creates the registration listener, puts the button in its "0" state and sizes the first
     * title. It then wires the serial field to a ServiceUserPresent whose callbacks drive
     * regrouping, validation and submission.
     */
    @Override
    public void onBuildActivityCreated() {
        init();
        layoutDoLater.setTag("0");
        layoutParamsTitleSerialNumber = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is an integer fraction of the screen height. On a 1920-pixel-tall screen
        // it is 1920 / 14 = 137 px, with 12.5 dp on each side.
        layoutParamsTitleSerialNumber.setMargins(PixelCalc.DpToPixel(12.5F, activity), ScreenSize.instance(activity).getHeight() / 14, PixelCalc.DpToPixel(12.5F, activity), 0);
        titleEnterSerial1.setLayoutParams(layoutParamsTitleSerialNumber);
        titleEnterSerial1.requestLayout();

        titleEnterSerial2.setVisibility(View.GONE);
        titleEnterSerial3.setVisibility(View.GONE);

        titleEnterSerial1.setText("Enter the serial number on your transponder to pair it");
        logoTransponder.setVisibility(View.VISIBLE);
        // Only setParamVal1, the two text-change hooks and doneEditText hold logic; the other
        // callbacks return their input or null.
        ServiceUserPresent.CommUserPresent commUserPresent = new ServiceUserPresent.CommUserPresent() {
            // Receives the field text on each change. In state "0" it strips whitespace and
            // regroups the digits after a prefix of two digits (77 or 78), three (117) or four
            // (anything else); in state "1" it trims the last character instead. It then resets
            // the button to "Do this later", clears the checkmark and error, picks the typeface
            // and validates again.
            @Override
            public String setParamVal1(String s, Object view) {
                Timber.d(TAG + "paramVal1= " + s);
                if (layoutDoLater.getTag().equals("0")) {
                    // Skips regrouping while a rewrite made by this method is still pending;
                    // afterTextChanged clears the flag 150 ms later.
                    if (!isValidStr1) {
                        Timber.d(TAG + "isValidStr1= " + isValidStr1);
                        // s is replaced by the stripped text, so the typeface choice and
                        // isValidTollTag below see no spaces.
                        String s1 = s.replaceAll("\\s", "");
                        s = s1;
                        if (s1.length() > 2) {
                            // Example: "771234567" gives prefix "77" and rest "1234567". The rest
                            // is longer than 5, so setStrTolltag writes "77 12345 67". A rest of
                            // "123" would give "77 123".
                            if (s1.startsWith("77") || s1.startsWith("78")) {
                                isValidStr1 = true;
                                String s2 = s1.substring(0, 2);
                                String s3 = s1.substring(2, s1.length());
                                Timber.d(TAG + "77 - s2.length= " + s3);
                                if (s3.length() <= 5) {
                                    if (s3.length() > 0) {
                                        editSerialNumber.setText(s2 + " " + s3);
                                    } else {
                                        editSerialNumber.setText(s2);
                                    }
                                } else {
                                    setStrTolltag(s2, s3, s1, 0);
                                }
                                requestFocustEditText(editSerialNumber);
                            } else if (s1.startsWith("117")) {
                                isValidStr1 = true;
                                String s2 = s1.substring(0, 3);
                                String s3 = s1.substring(3, s1.length());
                                Timber.d(TAG + "117 - s2.length= " + s3);
                                if (s3.length() <= 5) {
                                    if (s3.length() > 0) {
                                        editSerialNumber.setText(s2 + " " + s3);
                                    } else {
                                        editSerialNumber.setText(s2);
                                    }
                                } else {
                                    setStrTolltag(s2, s3, s1, 1);
                                }
                                requestFocustEditText(editSerialNumber);
                            } else {
                                // Other numbers take a four-digit prefix. With exactly three
                                // characters none of these branches runs, and the text stays as
                                // typed.
                                if (s1.length() > 4) {
                                    isValidStr1 = true;
                                    String s2 = s1.substring(0, 4);
                                    String s3 = s1.substring(4, s1.length());
                                    Timber.d(TAG + "00 - s2.length= " + s3);
                                    if (s3.length() <= 5) {
                                        if (s3.length() > 0) {
                                            editSerialNumber.setText(s2 + " " + s3);
                                        } else {
                                            editSerialNumber.setText(s2);
                                        }
                                    } else {
                                        setStrTolltag(s2, s3, s1, 2);
                                    }
                                    requestFocustEditText(editSerialNumber);
                                } else if (s1.length() == 4) {
                                    isValidStr1 = true;
                                    editSerialNumber.setText(s1);
                                    requestFocustEditText(editSerialNumber);
                                }
                            }
                        } else {
                            // Two characters or fewer are written back stripped, with no grouping.
                            isValidStr1 = true;
                            editSerialNumber.setText(s1);
                            requestFocustEditText(editSerialNumber);
                        }
                    }

                } else {
                    // After pairing (tag "1"), a change is rolled back by writing the text without
                    // its last character 150 ms later. The button is still reset to state "0"
                    // below, so later typing is regrouped again.
                    String previousText = editSerialNumber.getText().toString();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editSerialNumber.setText(previousText.substring(0, previousText.length() - 1));
                        }
                    }, 150);

                }

                // Every change clears the valid state; only isValidTollTag at the end can set it
                // again.
                isValidInput = false;

                showErrorValidation(false);
                layoutDoLater.setBackground(getDrawable(R.drawable.background_button_transponder));
                layoutDoLater.setTag("0");
                textDoLater.setTextColor(getColor(R.color.Transponder_Text_Button));
                textDoLater.setText("Do this later");

                imgSuccessPair.setVisibility(View.GONE);
                // In this state the button sits 80 dp below the field, against 50 dp in
                // successPairTollTag.
                layoutParamsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsButton.setMargins(PixelCalc.DpToPixel(22.5F, activity), PixelCalc.DpToPixel(80F, activity), PixelCalc.DpToPixel(22.5F, activity), 0);
                layoutDoLater.setLayoutParams(layoutParamsButton);
                editSerialNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


                // Empty text uses the slim face and any text uses the regular face.
                if (s.length() == 0) {
                    editSerialNumber.setTypeface(fontTypeSlimEditSerial);
                } else {
                    editSerialNumber.setTypeface(fontTypeNormalEditSerial);
                }
                isValidTollTag(s);
                return s;
            }

            @Override
            public String setParamVal2(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal3(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal4(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal5(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal6(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal7(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal8(String s, Object view) {
                return null;
            }

            @Override
            public String setParamVal9(String s, Object view) {
                return null;
            }

            @Override
            public String setPlateNumber(String s, Object view) {
                return null;
            }

            @Override
            public String setPlateState(String s, Object view) {
                return null;
            }

            @Override
            public String setZipCode(String s, Object view) {
                return null;
            }

            @Override
            public String setEmail(String s, Object view) {
                return s;
            }

            @Override
            public String setName(String s, Object view) {
                return s;
            }

            @Override
            public String setPassword(String s, Object view) {
                return s;
            }

            @Override
            public String setSerialNumberTag(String s, Object view) {
                return s;
            }

            @Override
            public String setSmsCode(String s, Object view) {
                return s;
            }

            @Override
            public String setMake(String s, Object view) {
                return null;
            }

            @Override
            public String setNickName(String s, Object view) {
                return null;
            }

            @Override
            public String setConfirmPlateNumber(String s, Object view) {
                return null;
            }

            @Override
            public String setTypeS(String s, Object view) {
                return null;
            }

            @Override
            public String setColor(String s, Object view) {
                return null;
            }

            @Override
            public String setPatch(String s, Object view) {
                return null;
            }

            @Override
            public String setOverview(String s, Object view) {
                return null;
            }

            @Override
            public String setTypeSPercent(String s, Object view) {
                return null;
            }

            @Override
            public String setColorPercent(String s, Object view) {
                return null;
            }

            @Override
            public String setMakePercent(String s, Object view) {
                return null;
            }

            // Allows regrouping again 150 ms after each change. setText calls made by setParamVal1
            // run while the flag is still set, so their text is not regrouped a second time.
            @Override
            public String setText_AfterTextChanged(String s, Object descriptorView) {
                Timber.d(TAG + "AfterTextChanged= " + s);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isValidStr1 = false;
                    }
                }, 150);
                return s;
            }

            @Override
            public String setText_BeforeTextChanged(String s, Object descriptorView) {
                Timber.d(TAG + "BeforeTextChanged= " + s);

                return s;
            }

            @Override
            public boolean hasFocusView1(boolean s) {
                Timber.d(TAG + "hasFocusView1= " + s);
                return s;
            }

            @Override
            public boolean hasFocusView2(boolean s) {
                Timber.d(TAG + "hasFocusView2= " + s);
                return s;
            }

            @Override
            public boolean hasFocusView3(boolean s) {
                Timber.d(TAG + "hasFocusView3= " + s);
                return s;
            }

            // Stores the raw text, builds the number to send with constructSerialNumberTag, and
            // sends the registration request only if the last validation passed.
            @Override
            public String doneEditText(String s) {
                Timber.d(TAG + "DONE_DATA_SERIAL_NUMBER = " + s);
                Manual_serialNumberTag = s;
                String serialNumberTag = constructSerialNumberTag(Manual_serialNumberTag);

                Timber.d(TAG + "Manual_serialNumberTag= " + Manual_serialNumberTag + " | " + serialNumberTag);
                if (isValidInput) {
                    hitFetchWithRequestBodyTransponderRegistration("fetchWithRequestBodyTransponderRegistration",
                            new String[]{serialNumberTag});
                }
                return s;
            }

            @Override
            public String donePhoneOrEmail(String s, boolean isPhone) {
                return s;
            }
        };
        user = new User();
        // The presenter gets these callbacks and a new User, is set as its own text-watching
        // handler, is bound to the serial field, and also handles the field's editor actions.
        serviceUserPresent = new ServiceUserPresent(commUserPresent, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setParamVal1(editSerialNumber);
        editSerialNumber.setOnEditorActionListener(serviceUserPresent);
        // First assignment of orderListener; hitFetchOrderDetails replaces it.
        orderListener = new ServiceCallBack(activity);
    }

    /**
     * Matches the field's current text, not the argument. The pattern is a prefix of 2, 3 or 4
     * digits, then groups of 5, 5 and 1 digits, separated by single spaces, e.g. "77 12345 67890
     * 1" or "0012 34567 89012 3". On a match it sets isValidInput, shows the checkmark and stores
     * the argument as the manual serial. On no match nothing changes, since setParamVal1 has
     * already cleared both.
     */
    private void isValidTollTag(String paramVal1) {
        Timber.d(TAG + "Final -> paramVal1= " + paramVal1);

        Pattern pattern = Pattern.compile("\\d{2} \\d{5} \\d{5} \\d{1}|\\d{3} \\d{5} \\d{5} \\d{1}|\\d{4} \\d{5} \\d{5} \\d{1}");
        Matcher match = pattern.matcher(editSerialNumber.getText().toString());

        if (match.matches()) {
            isValidInput = true;
            editSerialNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_checklist), null);
            Timber.d(TAG + "TAG_DATA_SERIAL_NUMBER = " + paramVal1);
            Manual_serialNumberTag = paramVal1;
        }
    }

    /**
     * Puts the bottom button in state "1": filled, labelled CONTINUE and 50 dp from the field. It
     * then shows the success image, vibrates, hides the keyboard, scrolls to the bottom and hides
     * the back arrow.
     */
    private void successPairTollTag() {

        layoutDoLater.setBackground(getDrawable(R.drawable.background_button_transponder_filled));
        layoutDoLater.setTag("1");
        textDoLater.setText("CONTINUE");
        textDoLater.setTextColor(getColor(R.color.white));
        layoutParamsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.setMargins(PixelCalc.DpToPixel(22.5F, activity), PixelCalc.DpToPixel(50F, activity), PixelCalc.DpToPixel(22.5F, activity), 0);

        layoutDoLater.setLayoutParams(layoutParamsButton);
        imgSuccessPair.setVisibility(View.VISIBLE);
        FuncHelper.showVibration(activity);
        FuncHelper.hideKeyboardAuto(editSerialNumber, activity);

        nestedScrollView.scrollTo(0, nestedScrollView.getBottom());
        imgBack.setVisibility(View.GONE);
    }

    /**
     * Splits the stripped number s1 by prefix length (case 0 is 2 digits, case 1 is 3, case 2 is
     * 4), then one group of 5, then the remainder. A remainder longer than 5 digits is split again
     * into 5 digits plus the rest. The callers use it only when more than 5 characters follow the
     * prefix, so the first two groups are always present.
     */
    private void setStrTolltag(String s2, String s3, String s1, int i) {
        String s4 = "";
        String str1 = s1.substring(0, 2);
        String str2 = s1.substring(2, 7);

        switch (i) {
            case 0:
                str1 = s1.substring(0, 2);
                str2 = s1.substring(2, 7);
                s4 = s1.substring(7, s1.length());
                break;
            case 1:
                str1 = s1.substring(0, 3);
                str2 = s1.substring(3, 8);
                s4 = s1.substring(8, s1.length());
                break;
            case 2:
                str1 = s1.substring(0, 4);
                str2 = s1.substring(4, 9);
                s4 = s1.substring(9, s1.length());
                break;
        }

        // Example with i = 0 and s1 = "7712345678901234": the remainder "678901234" has 9 digits,
        // so it becomes "67890" and "1234", giving "77 12345 67890 1234".
        if (s4.length() <= 5) {
            editSerialNumber.setText(str1 + " " + str2 + " " + s4);
        } else {
            String s5 = s4;
            String rest = "";

            if (i == 0) {
                str1 = s1.substring(0, 2);
                str2 = s1.substring(2, 7);
                s5 = s1.substring(7, 12);
                rest = s1.substring(12, s1.length());
            } else if (i == 1) {
                str1 = s1.substring(0, 3);
                str2 = s1.substring(3, 8);
                s5 = s1.substring(8, 13);
                rest = s1.substring(13, s1.length());
            } else if (i == 2) {
                str1 = s1.substring(0, 4);
                str2 = s1.substring(4, 9);
                s5 = s1.substring(9, 14);
                rest = s1.substring(14, s1.length());
            }
            editSerialNumber.setText(str1 + " " + str2 + " " + s5 + " " + rest);

        }
    }

    /**
     * Focuses the field and moves the cursor to the end of its text, so typing continues after a
     * text set by code.
     */
    private void requestFocustEditText(EditText editSerialNumber) {
        editSerialNumber.requestFocus();
        editSerialNumber.setSelection(editSerialNumber.getText().toString().length());
    }

    /**
     * Must run before doneEditText can submit, since it creates the listener that
     * hitFetchWithRequestBodyTransponderRegistration calls.
     */
    private void init() {
        registrationListener = new ServiceCallBack(activity);
    }

    /**
     * Removes all whitespace, then up to four leading zeros, checking the longest run first.
     * Example: "0012 34567 89012 3" becomes "001234567890123". That starts with "00" but not
     * "000", which gives "1234567890123". A fifth leading zero would stay.
     */
    private String constructSerialNumberTag(String Manual_serialNumberTag) {
        String serialNumberTag = Manual_serialNumberTag.replaceAll("\\s", "");
        if (serialNumberTag.startsWith("0000")) {
            serialNumberTag = serialNumberTag.substring(4, serialNumberTag.length());
        } else if (serialNumberTag.startsWith("000")) {
            serialNumberTag = serialNumberTag.substring(3, serialNumberTag.length());
        } else if (serialNumberTag.startsWith("00")) {
            serialNumberTag = serialNumberTag.substring(2, serialNumberTag.length());
        } else if (serialNumberTag.startsWith("0")) {
            serialNumberTag = serialNumberTag.substring(1, serialNumberTag.length());
        }
        return serialNumberTag;
    }

    /**
     * Passes the request name and the single-element serial array to the registration listener,
     * with this activity as the context.
     */
    private void hitFetchWithRequestBodyTransponderRegistration(String fetchWithRequestBodyTransponderRegistration, String[] paramTransponderRegistration) {
        registrationListener.fetchWithRequestBodyTransponderRegistration(activity, fetchWithRequestBodyTransponderRegistration, paramTransponderRegistration);
    }


    /**
     * Swaps the underline drawable and shows or hides the error text, keeping isValidString in
     * step with them. In both cases the field's padding is set to 8 dp on every side.
     */
    private void showErrorValidation(boolean show) {

        int pad = PixelCalc.DpToPixel(8F, activity);
        if (show) {
            isValidString = false;
            serialNumberLayout.setBackground(getDrawable(R.drawable.bg_underline_edit_serial_transponder_error));
            errorInfo.setVisibility(View.VISIBLE);
        } else {
            isValidString = true;
            serialNumberLayout.setBackground(getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
            errorInfo.setVisibility(View.GONE);
        }
        editSerialNumber.setPadding(
                pad, pad, pad, pad
        );
    }

    /**
     * The first back-key press is consumed, so the system back action does nothing. Repeat events
     * from a held key (repeat count above 0) still reach the superclass. The back icon and the
     * bottom button are the ways out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // To disable go back key.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Request code 25 resets the screen: state "0", an empty field, and the error underline hidden
     * after 950 ms. Other codes are ignored here.
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 25) {
            layoutDoLater.setTag("0");
            editSerialNumber.setText("");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showErrorValidation(false);
                }
            }, 950);
        }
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
    public android.view.View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean isDataComplete) {
        return false;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_write_tag_transponder;
    }

    @Override
    public android.content.Intent setResultIntent() {
        return null;
    }

    /**
     * Returning this makes the activity its own lifecycle listener for BuildActivity.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer anim1, Integer anim2) {
        overridePendingTransition(anim1, anim2);
    }

    /**
     * Ignores its arguments and always uses the smooth change animations.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer anim1, Integer anim2) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    /**
     * Keeps the map passed in by the previous screen; backToPrev and showWrongTollTagPage forward
     * it or read from it.
     */
    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        mparcel = mapDataParcelable.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "ENTER-SERIAL-NUMBER";
    }

    /**
     * Parses the reply with Gson and reads "success" as a boolean. On success, if the stored
     * registration steps mark the transponder order as completed, it also updates that order
     * through hitFetchOrderDetails; pairing is shown as successful either way. A reply with
     * success false goes to isDuplicateNumber, like an error reply.
     */
    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "successPostGetData - " + response.toString());
        boolean success = (boolean) new Gson().fromJson(response.toString(), Map.class).get("success");
        if (success) {

            Map step_registration = PrefHandler.getStepRegistration(activity);

            // A missing key counts as false.
            boolean transponder_order_completed = step_registration.get("transponder_order_completed") != null ?
                    (boolean) step_registration.get("transponder_order_completed") : false;

            if (transponder_order_completed) {
                hitFetchOrderDetails("fetchOrderDetails", PrefHandler.getTagOrderID(activity));
            }

            successPairTollTag();
        } else {
            isDuplicateNumber(response);
        }
    }

    /**
     * Replaces orderListener with a new ServiceCallBack, which
     * hitFetchWithRequestBodyChangeOrderStatus then uses for its request. The reply's "data" map
     * is passed through Gson again to get a plain Map. If it has a "Purchase" entry, that entry is
     * serialised back to JSON and read with JSONObject; its status is stored and a status change
     * is sent. A JSONException from a missing field shows the generic error screen.
     */
    private void hitFetchOrderDetails(String fetchOrderDetails, String tagOrderID) {
        orderListener = new ServiceCallBack(activity);
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Map responseData = new Gson().fromJson(response.toString(), Map.class);
                boolean success = (boolean) responseData.get("success");
                if (success) {
                    LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) responseData.get("data");
                    Map param = new Gson().fromJson(new Gson().toJson(data), Map.class);
                    if (param.containsKey("Purchase")) {
                        String price = new Gson().toJson(param.get("Purchase"));
                        try {
                            JSONObject priceObject = new JSONObject(price);
                            PrefHandler.setTagOrderStatus(priceObject.getString("status"), activity);
                            // Nine values in fixed order: userId, addressId, the field text with
                            // its spaces, transponderPriceId, deliveryProviderId, trackId,
                            // "delivered", created and "pending". The stored order id goes as a
                            // separate argument.
                            hitFetchWithRequestBodyChangeOrderStatus("fetchWithRequestBodyChangeOrderStatus",
                                    new String[]{priceObject.getString("userId"), priceObject.getString("addressId"),
                                            editSerialNumber.getText().toString(), priceObject.getString("transponderPriceId"),
                                            priceObject.getString("deliveryProviderId"), priceObject.getString("trackId"),
                                            "delivered", priceObject.getString("created"), "pending"}
                                    , PrefHandler.getTagOrderID(activity));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                        }
                        Log.d("Price", price);
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public void errorPostGetData(Object response) {

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean isDataComplete) {
                return false;
            }
        };
        orderListener.fetchOrderDetails(activity, fetchOrderDetails, tagOrderID, servicesListener);

    }

    /**
     * Sends the status change built in hitFetchOrderDetails. A success reply stores "delivered" as
     * the local order status; a failure reply shows the generic error screen.
     */
    private void hitFetchWithRequestBodyChangeOrderStatus(String fetchWithRequestBodyChangeOrderStatus, String[] priceId, String id) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Map responseData = new Gson().fromJson(response.toString(), Map.class);
                boolean success = (boolean) responseData.get("success");
                if (success) {
                    PrefHandler.setTagOrderStatus("delivered", activity);
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public void errorPostGetData(Object response) {

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean isDataComplete) {
                return false;
            }
        };
        orderListener.fetchWithRequestBodyChangeOrderStatus(activity, fetchWithRequestBodyChangeOrderStatus, priceId, id, servicesListener);
    }

    /**
     * Error replies to the registration get the same handling as a success reply whose success
     * flag is false.
     */
    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "errorPostGetData - " + response.toString());
        isDuplicateNumber(response);
    }

    /**
     * Sorts a failed reply by its shape. If there is a "data" object, its "duplicate" flag decides
     * between the duplicate page (duplicate_number 0, from_manual 1) and the generic error.
     * Otherwise it reads "errors" and chooses the wrong-transponder page or the generic error from
     * the text found there.
     */
    private void isDuplicateNumber(Object response) {
        Map responseData = new Gson().fromJson(response.toString(), Map.class);
        Object data = responseData.get("data");
        if (data != null) {

            LinkedTreeMap<Object, Object> responseError = (LinkedTreeMap<Object, Object>) data;
            String responseErrorString = new Gson().toJson(responseError);
            Map checkData = new Gson().fromJson(responseErrorString, Map.class);

            boolean duplicate = (boolean) checkData.get("duplicate");

            Map params = new HashMap();
            if (duplicate) {
                params.put("duplicate_number", 0);
                params.put("from_manual", 1);
                FuncHelper.OPEN_DUPLICATE_PAGE(activity, params);
            } else {
                FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
            }
        } else {

            LinkedTreeMap<String, Object> dataTree = (LinkedTreeMap<String, Object>) responseData.get("errors");
            Map checkData = new Gson().fromJson(new Gson().toJson(dataTree), Map.class);
            if (checkData.get("transponderNumber") != null) {
                // Whitespace is removed before matching, so "number format is invalid" matches;
                // the match is case-sensitive. When there is no "transponderNumber" entry, the
                // "messages" text is checked for "Invalidtolltag" in the same way.
                if (((String) checkData.get("transponderNumber")).replaceAll("\\s", "").contains("numberformatisinvalid")) {
                    showWrongTollTagPage();
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            } else {
                if (((String) checkData.get("messages")).replaceAll("\\s", "").contains("Invalidtolltag")) {
                    showWrongTollTagPage();
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }
        }
    }

    /**
     * Opens WrongTransponder with request code 40, forwarding the tolltag value from the incoming
     * map when present, plus a fixed title and retry button label.
     */
    private void showWrongTollTagPage() {
        Intent resultIntent = new Intent(activity, WrongTransponder.class);
        Bundle bundle = new Bundle();
        MapDataParcelable mapDataParcelable = new MapDataParcelable();

        if (mparcel != null && mparcel.get("tolltag") != null)
            mapDataParcelable.put("tolltag", mparcel.get("tolltag"));
        mapDataParcelable.put("title_scan", "Oops, we had trouble scanning the barcode.");
        mapDataParcelable.put("title_btn_scan_again", "TRY AGAIN");
        bundle.putParcelable("CREATE-TRANSPONDER", mapDataParcelable);
        resultIntent.putExtras(bundle);
        startActivityForResult(resultIntent, 40);
    }
}
