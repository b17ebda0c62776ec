/*
 * Lets the user edit their profile name plus either their email or their phone, checks the fields
 * as they type, and sends the change through a service call. init reads id, name, email and phone
 * from the map stored by getMapDataIntentFromActivity, so that hook has to have run before
 * onBuildActivityCreated. A login-method preference picks which contact field is editable
 * (canEditMail or canEditPhone), and the other field is made unfocusable. Watcher, done-key and
 * focus-loss callbacks set errors on the TextInputLayouts, and the Continue button is re-enabled
 * only through validateFields. saveChanges re-checks the fields and posts them, and server errors
 * keyed by field are mapped back onto the same layouts.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.AddressController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceWatched;
import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Acts as its own ActivityListener, since createListenerForActivity returns this, and also as a
 * ServicesListener. Most lifecycle hooks here are empty.
 */
public class ChangeAccount extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber and Log message written by this screen.
     */
    private final String TAG = getClass().getName() + "- CHANGE_ACCOUNT - ";

    @BindView(R.id.edit_profile_name_layout)
    TextInputLayout editNameLay;
    @BindView(R.id.edit_profile_name)
    TextInputVADO editName;
    @BindView(R.id.edit_profile_email_layout)
    TextInputLayout editEmailLay;
    @BindView(R.id.edit_profile_email)
    TextInputVADO editEmail;
    @BindView(R.id.edit_profile_phone_layout)
    TextInputLayout editPhoneLay;
    @BindView(R.id.edit_profile_phone)
    TextInputVADO editPhone;

    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;

    @BindView(R.id.layout_title_page)
    LinearLayout layoutTitlePage;
    @BindView(R.id.subcontent_layout)
    LinearLayout layoutSubContent;
    private LinearLayout.LayoutParams layoutParamsEditConfirm;
    private FrameLayout.LayoutParams layoutParamsSubContent;

    private int posLayoutSubContent;

    private FragmentActivity activity;
    /**
     * Mark which field the watcher last routed to, set by setParamVal1/2/3 so that exactly one is
     * true after any of them. Only isInEmail is read, to gate email validation.
     */
    private boolean isInName, isInEmail, isInMobile;
    /**
     * Both start false in init and are set true 600 ms later if the original value was non-empty.
     * After that, isValidEmail follows FieldValidation while typing and isValidPhone follows
     * validatePhoneNumber.
     */
    private boolean isValidEmail, isValidPhone;
    /**
     * Exactly one becomes true in init, chosen by the login method, and it decides which field
     * saveChanges and the watcher callbacks validate.
     */
    private boolean canEditMail, canEditPhone;

    /**
     * Built in init and used only to send the change-account request.
     */
    private HomeCallBack.AccountProfile profileListener;
    /**
     * Original values from the incoming map. validateFields compares them case-insensitively so
     * Continue stays off while nothing has changed. After init, phone holds the (XXX) XXX XXXX
     * form.
     */
    private String name, email, phone;

    /**
     * Returned through setResultIntent: "0" and an empty string until a successful reply sets both
     * to "1".
     */
    private String submitData, successSubmitData;

    private Timer timerValidation;
    /**
     * Copies of the original phone and email, read by the delayed runnable posted in init.
     */
    private String smail, sphone;

    private boolean startEditText;

    /**
     * Matches the 14-character display form, for example "(555) 123 4567". The watcher reformats
     * phone text only when it does not already match this.
     */
    private String patternPhone = "\\(\\d{3}\\)\\ \\d{3}\\ \\d{4}";
    private String patternPhone2 = "^\\+{0,1}\\s*(\\([0-9\\s]+\\)){0,1}\\s*[0-9][0-9\\s-]*[0-9]$";

    private String strictPhone = "\\d{10}|\\d{11}|(?:\\d{3}-){2}\\d{4}|\\(\\d{3}\\)\\d{3}-?\\d{4}|\\d{3}\\ \\d{7}" +
            "|\\(\\d{3}\\) \\d{3} \\d{4}|\\d{3} \\d{3} \\d{4}|\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1}\\(\\d{3}\\)\\d{3}-?\\d{4}" +
            "|\\+\\d{1}\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1} \\d{3} \\d{3} \\d{4}|\\+\\d{1}\\d{3}\\d{3}\\d{4}";

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    private Map mparcel;

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        // Holds the map handed over by the previous screen. init reads its id, name, email and
        // phone entries.
        mparcel = mapDataParcelable.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "USER-PROFILE";
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {
        // Each time the screen pauses, the current OnBoardingFlux instance is stored in
        // DataStatic.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer openUpAnim, Integer openBottomAnim) {
        overridePendingTransition(openUpAnim, openBottomAnim);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer closeUpAnim, Integer closeBottomAnim) {

        // The passed resources are ignored, and the smooth change transitions are used on every
        // close.
        overridePendingTransition(R.anim.smooth_change_activity_in,
                R.anim.smooth_change_activity_out);
    }

    @Override
    public Intent setResultIntent() {
        // Result for the caller. Both extras are "1" after a successful update; otherwise they
        // keep init's "0" and empty string.
        Intent intentResult = new Intent();
        intentResult.putExtra("success_submit_new_data", successSubmitData);
        intentResult.putExtra("data", submitData);
        return intentResult;
    }

    /**
     * Only the editable field is checked. For email, the request is blocked only when
     * FieldValidation fails and isValidEmail is also false, so a prefilled value already marked
     * valid passes. For phone, a non-empty value needs isValidPhone and is then rewritten by
     * FuncHelper.constructUsNumber; an empty phone is sent as typed. Either failure also flags a
     * one-word name. The request body is ordered email, phone, name.
     */
    @OnClick(R.id.layout_continue)
    public void saveChanges() {

        // These locals shadow the fields holding the original values, so the email and phone
        // fields are untouched here.
        String email = editEmail.getText().toString(), phone = editPhone.getText().toString();

        Timber.d(TAG + "CONT_IS_vALID_PHONE - " + isValidPhone + " | " + "canEditMail= " + canEditMail + " | canEditPhone= " + canEditPhone);
        Timber.d(TAG + "CONT_IS_vALID_PHONE_isValidEmail - " + isValidEmail);
        Timber.d(TAG + "EMAIL_IS - " + email);
        Timber.d(TAG + "PHONE_IS - " + phone);

        if (canEditMail) {

            if (!FieldValidation.validate(email) && !isValidEmail) {
                // A non-empty name with fewer than two whitespace-separated parts, for example
                // "Ana", gets the re-enter error. This check splits on any whitespace, while the
                // other name checks split on a single space.
                if (!editName.getText().toString().isEmpty() && editName.getText().toString().split("\\s").length < 2)
                {
                    editNameLay.setErrorEnabled(true);
                    editNameLay.setError(getString(R.string.reenter_name));
                    layoutContinue.setEnabled(false);
                }
                else {
                    editNameLay.setErrorEnabled(false);
                }
                editEmailLay.setErrorEnabled(true);
                editEmailLay.setError(getString(R.string.enter_valis_email));
                layoutContinue.setEnabled(false);
                return;
            }

        } else if (canEditPhone) {
            // The else below pairs with the isValidPhone check, so a non-empty valid phone is
            // reformatted and an empty one is left as typed.
            if (editPhone.getText().toString().length() > 0)
                if (!isValidPhone) {
                    if (!editName.getText().toString().isEmpty() && editName.getText().toString().split("\\s").length < 2) 
                    {
                        editNameLay.setErrorEnabled(true);
                        editNameLay.setError(getString(R.string.reenter_name));
                        layoutContinue.setEnabled(false);
                    }
                    else
                    {
                        editNameLay.setErrorEnabled(false);
                    }
                    Timber.d("phonumber save");
                    editPhoneLay.setErrorEnabled(true);
                    editPhoneLay.setError(getString(R.string.enter_valid_mobile_number));
                    layoutContinue.setEnabled(false);
                    return;
                } else {
                    phone = FuncHelper.constructUsNumber(editPhone.getText().toString());
                    Timber.d(TAG + "CONT_THE_PHONE - " + phone);
                }
        }

        // Email is read fresh from its field, while phone uses the local value that may have just
        // been reformatted.
        hitFetchWithRequestBodyChangeAccount("fetchWithRequestBodyChangeAccount", new String[]{editEmail.getText().toString(),
                phone, editName.getText().toString()});

    }

    @OnClick(R.id.back_prev_layout_btn)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_change_account;
    }

    @Override
    public void successPostGetData(Object o) {
        // Only logs. Replies to the change request go to the listener built in
        // hitFetchWithRequestBodyChangeAccount.
        Timber.d(TAG + "successPostGetData - " + o.toString());
    }

    @Override
    public void errorPostGetData(Object o) {
        Timber.d(TAG + "errorPostGetData - " + o.toString());
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean status) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // The @BindView fields stay null until this runs, and onBuildActivityCreated uses all of
        // them.
        ButterKnife.bind(this);

    }

    @Override
    public void onBuildActivityCreated() {

        // The length and emoji filters apply from the start; init may later replace the phone
        // filters when it loads a stored number.
        editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(46), new TextInputVADO.EmojiExcludeFilter()});
        // Phone starts capped at 10 characters for raw digits and is widened to 14 whenever the
        // text is shown in the (XXX) XXX XXXX form.
        editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new TextInputVADO.EmojiExcludeFilter()});
        editEmail.setFilters(new InputFilter[]{new TextInputVADO.EmojiExcludeFilter(), new InputFilter.LengthFilter(150)});

        init();

        // The watcher covers email, name and phone, in that order. Its callbacks share the flags
        // above, and each text change ends in validateFields.
        new ServiceWatched().setProcessData(new ServiceWatched.CommServiceWatched() {
            @Override
            public String setText_AfterTextChanged(String s, Object allDataFromWatcher) {

                // For non-empty text, email validity is recomputed only when email is editable and
                // marked active. Empty text calls showErrorValidation with an empty key, which
                // skips the name branch and re-checks only the editable contact field.
                if (s.length() > 0) {

                    if (canEditMail) {
                        if (isInEmail) {
                            if (FieldValidation.validate(s)) {
                                isValidEmail = true;
                            } else {
                                isValidEmail = false;
                            }
                        }
                        Timber.d(TAG + "canEditMail - " + canEditMail);
                    }

                } else {
                    showErrorValidation(false, "", "");
                }


                // While phone has focus, its digits are counted after removing spaces and
                // parentheses. At exactly ten digits, for example "5551234567", text not yet in
                // the pattern form is rewritten to "(555) 123 4567" and the cursor moves to the
                // end. The filter is widened to 14 first because setText runs the filters, and a
                // 10 limit would cut the formatted text. The rewritten text matches patternPhone
                // and contains "(", so a later pass takes neither branch.
                if (editPhone.isFocused()) {
                    String num = editPhone.getText().toString().trim().replace(" ", "").replace("(", "").replace(")", "");
                    int no = num.length();

                    Log.e(TAG, "text: " + num + " " + no);
                    Pattern MY_PATTERN = Pattern.compile(patternPhone);
                    Matcher mMatcher = MY_PATTERN.matcher(editPhone.getText().toString());
                    if (no == 10 && !mMatcher.matches()) {
                        editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new TextInputVADO.EmojiExcludeFilter()});
                        editPhone.setText(reConstructUsNumber(editPhone.getText().toString()));
                        editPhone.setSelection(editPhone.getText().length());
                    } else if (!editPhone.getText().toString().contains("(")) {
                        editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new TextInputVADO.EmojiExcludeFilter()});
                    }
                }
                // Typing in email clears any error shown on phone.
                if(editEmail.isFocused()){
                    editPhoneLay.setErrorEnabled(false);
                }
              
                // Every text change ends by recomputing whether Continue is enabled.
                validateFields();


                return s;
            }

            // Marks email as the active field, which lets the next text change recompute
            // isValidEmail.
            @Override
            public String setParamVal1(String s, Object o) {
                isInName = false;
                isInEmail = true;
                isInMobile = false;

              
                return s;
            }

            // Marks name as the active field.
            @Override
            public String setParamVal2(String s, Object o) {
                isInName = true;
                isInEmail = false;
                isInMobile = false;
                return s;
            }

            // Marks phone as active. When phone is editable, it recomputes isValidPhone from the
            // text with parentheses and spaces removed, so "(555) 123 4567" is checked as
            // "5551234567".
            @Override
            public String setParamVal3(String s, Object o) {
                isInName = false;
                isInEmail = false;
                isInMobile = true;
                if (canEditPhone)
                    isValidPhone = validatePhoneNumber(editPhone.getText().toString().replace("(", "").replace(")", "").replace(" ", ""));

                return s;
            }

            // A valid number has exactly ten digits and does not start with 0
            private boolean validatePhoneNumber(String phoneNumber) {
                // Input with dashes, a leading + or any other non-digit fails the first match;
                // "0551234567" passes the match but is rejected by the leading-zero check.
                boolean result = false;

                if (phoneNumber.matches("\\d{10}")) {

                    if (phoneNumber.length() > 0) {
                        if (phoneNumber.charAt(0) == '0') {
                            result = false;
                        } else if (phoneNumber.length() == 10) {
                            result = true;
                        }
                    }
                }
                return result;
            }

            // The three focus callbacks only log the new state and return it unchanged.
            @Override
            public boolean hasFocusView1(boolean hasFocus) {
                Timber.d(TAG + "hasFocusView1=" + hasFocus);
                return hasFocus;
            }

            @Override
            public boolean hasFocusView2(boolean hasFocus) {
                Timber.d(TAG + "hasFocusView2=" + hasFocus);
                return hasFocus;
            }

            @Override
            public boolean hasFocusView3(boolean hasFocus) {
                Timber.d(TAG + "hasFocusView3=" + hasFocus);
                return hasFocus;
            }

            @Override
            public String doneEditText(String s) {

                // Runs on the keyboard's done action and checks whichever field has focus. From
                // name, the keyboard moves to the editable contact field: email when canEditMail,
                // otherwise phone.
                if (editName.isFocused()) {

                    if (!editName.getText().toString().isEmpty() && editName.getText().toString().split(" ").length < 2) {
                        editNameLay.setErrorEnabled(true);
                        editNameLay.setError(getString(R.string.reenter_name));
                        layoutContinue.setEnabled(false);
                    }

                    if (canEditMail) {
                        FuncHelper.showKeyboardAuto(editEmail, activity);
                    } else {
                        FuncHelper.showKeyboardAuto(editPhone, activity);
                    }

                }

                if (editPhone.isFocused()) {
                    // && binds tighter than ||, so this means (non-empty and not 14 characters) or
                    // starts with "(0". Both "555123456" and "(055) 123 4567" get the error, while
                    // an empty field passes.
                    if (!editPhone.getText().toString().isEmpty() && editPhone.getText().toString().length() != 14 || editPhone.getText().toString().startsWith("(0")) {
                        editPhoneLay.setErrorEnabled(true);
                        editPhoneLay.setError(getString(R.string.enter_valid_mobile_number));
                        layoutContinue.setEnabled(false);
                    }
                }

                if (editEmail.isFocused()) {
                    if (!editEmail.getText().toString().isEmpty() && !FieldValidation.validate(editEmail.getText().toString())) {
                        editEmailLay.setErrorEnabled(true);
                        editEmailLay.setError(getString(R.string.enter_valis_email));
                        layoutContinue.setEnabled(false);
                    }
                }

                return s;
            }

        }, editEmail, editName, editPhone);

        // These focus-loss listeners repeat the done-key checks, so leaving a field shows its
        // error even if done was never pressed.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editName.getText().toString().isEmpty() && editName.getText().toString().split(" ").length < 2) {
                        editNameLay.setErrorEnabled(true);
                        editNameLay.setError(getString(R.string.reenter_name));
                        layoutContinue.setEnabled(false);
                    }
                }
            }
        });

        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editPhone.getText().toString().isEmpty() && editPhone.getText().toString().length() != 14 || editPhone.getText().toString().startsWith("(0")) {
                        Timber.d("phonumber setOnFocusChangeListener");
                        editPhoneLay.setErrorEnabled(true);
                        editPhoneLay.setError(getString(R.string.enter_valid_mobile_number));
                        layoutContinue.setEnabled(false);
                    }
                }
            }
        });

        editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editEmail.getText().toString().isEmpty() && !FieldValidation.validate(editEmail.getText().toString())) {
                        editEmailLay.setErrorEnabled(true);
                        editEmailLay.setError(getString(R.string.enter_valis_email));
                        layoutContinue.setEnabled(false);
                    }
                }
            }
        });

    }

    /**
     * Continue is enabled only when all of these hold: the name is non-empty with at least two
     * space-separated words; phone is empty or exactly 14 characters and does not start with "(0";
     * email is empty or passes FieldValidation; at least one field differs from its original; and
     * no layout shows an error. An error left enabled keeps the button off until something calls
     * setErrorEnabled(false) on that layout.
     */
    private void validateFields() {
        boolean valid = true;
        if ((!editName.getText().toString().isEmpty() && editName.getText().toString().split(" ").length < 2) ||
                (!editPhone.getText().toString().isEmpty() && editPhone.getText().toString().length() != 14) || editPhone.getText().toString().startsWith("(0") ||
                (!editEmail.getText().toString().isEmpty() && !FieldValidation.validate(editEmail.getText().toString())))
            valid = false;

        if(editName.getText().toString().isEmpty()){
            valid = false;
        }
        // Null originals for email and phone compare as empty strings. The comparison ignores
        // case, so changing only letter case, for example "ana lee" to "Ana Lee", does not count
        // as a change.
        if(valid && name.equalsIgnoreCase(editName.getText().toString()) && (email == null ? "" : email).equalsIgnoreCase(editEmail.getText().toString())
                && (phone == null ? "" : phone).equalsIgnoreCase(editPhone.getText().toString())){
            valid = false;
        }
        if(editNameLay.isErrorEnabled() || editEmailLay.isErrorEnabled() || editPhoneLay.isErrorEnabled()){
            valid = false;
        }

        layoutContinue.setEnabled(valid);
    }

    /**
     * Removes "+1", whitespace, parentheses and dashes, then formats the first ten characters. For
     * example, "+1 555-123-4567" becomes "5551234567" and then "(555) 123 4567". Fewer than ten
     * characters left after stripping makes substring throw, and anything past ten is dropped.
     */
    private String reConstructUsNumber(String num) {
        num = eraseCountryCode(num);
        num = num.replaceAll("\\s", "");
        num = num.replaceAll("\\(", "");
        num = num.replaceAll("\\)", "");
        num = num.replaceAll("-", "");
        return "(" + num.substring(0, 3) + ") " + num.substring(3, 6) + " " + num.substring(6, 10);
    }

    private String eraseCountryCode(String str) {
        // Only when the text starts with "+1" is every "+1" in it removed; otherwise the string is
        // returned unchanged.
        return str.startsWith("+1") ? str.replaceAll("\\+1", "") : str;
    }

    /**
     * Resets the result and validity state, creates the service object, picks the editable field
     * from the stored login method, and fills the fields from the incoming map. Continue starts
     * disabled.
     */
    private void init() {
        successSubmitData = "0";
        submitData = "";

        isValidEmail = false;
        isValidPhone = false;

        canEditMail = canEditPhone = false;

        profileListener = new ServiceCallBack(activity);

        String id;


        id = (String) this.mparcel.get("id");
        name = (String) this.mparcel.get("name");
        email = (String) this.mparcel.get("email");
        phone = (String) this.mparcel.get("phone");

        Timber.d(TAG + "INIT_ACCOUNT - " + name + " | " + email + " | " + phone);


        // Users who log in by phone may edit only email, and everyone else may edit only phone.
        // The locked field loses focusability and its right drawable, and its layout is disabled.
        if (PrefHandler.getMethodLoginByPhone(activity)) {
            canEditMail = true;
            setEnableView(editEmail, true);
            setEnableView(editPhone, false);
            editPhoneLay.setEnabled(false);
            editPhone.setRightDrawable(null);
        } else {
            canEditPhone = true;
            setEnableView(editEmail, false);
            setEnableView(editPhone, true);
            editEmailLay.setEnabled(false);
            editEmail.setRightDrawable(null);
        }

        editName.setText(name);
        editEmail.setText(email);
        // A stored phone is reformatted and shown under the 14-character filter, so it needs at
        // least ten characters after stripping. The reformatted value also becomes the baseline
        // that validateFields compares against.
        if (this.phone != null && !this.phone.isEmpty()) {
            this.phone = reConstructUsNumber(phone);
            editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new TextInputVADO.EmojiExcludeFilter()});
            editPhone.setText(this.phone);
        }

        editEmail.setTextInputLayout(editEmailLay);
        editPhone.setTextInputLayout(editPhoneLay);
        editName.setTextInputLayout(editNameLay);
        // Starts disabled, so Continue is enabled only after an edit passes validateFields.
        layoutContinue.setEnabled(false);

        // Kept so the delayed runnable below can judge whether the prefilled values were present.
        this.sphone = this.phone;
        this.smail = email;

        // Delay the listener of data validation
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 600 ms, a non-empty original phone or email counts as valid, so an
                // unchanged prefilled value passes saveChanges without being retyped.
                startEditText = true;
               
                if (sphone != null && sphone.length() > 0) isValidPhone = true;
                if (smail != null && smail.length() > 0) isValidEmail = true;

                Timber.d(TAG + "IS_VALID_FIELD - " + isValidEmail + " | " + isValidPhone);
            }
        }, 600);

    }

    /**
     * The key "fullName" always flags the name. Any other key re-checks only the editable contact
     * field. With showErr true, a phone error is also forced when descErr equals the server's
     * invalid-number message, even if the local format looks fine.
     */
    private void showErrorValidation(boolean showErr, String keyErr, String descErr) {

        if (showErr) {

            AnimationUtils.loadAnimation(activity, R.anim.smooth_fadein);

            if (keyErr.equalsIgnoreCase("fullName")) {
              
                editNameLay.setErrorEnabled(true);
                editNameLay.setError(getString(R.string.reenter_name));
                layoutContinue.setEnabled(false);
            } else {
                if (canEditPhone) {


                    Timber.d("phonumber showErrorValidation");
                    if (!editPhone.getText().toString().isEmpty() && editPhone.getText().toString().length() != 14 || editPhone.getText().toString().startsWith("(0") || descErr.equalsIgnoreCase("The phone field contains an invalid number.")) {

                        editPhoneLay.setErrorEnabled(true);
                        editPhoneLay.setError(getString(R.string.enter_valid_mobile_number));
                        layoutContinue.setEnabled(false);
                    }
                } else {
                    if (!editEmail.getText().toString().isEmpty() && !FieldValidation.validate(editEmail.getText().toString())) {

                        editEmailLay.setErrorEnabled(true);
                        editEmailLay.setError(getString(R.string.enter_valis_email));
                        layoutContinue.setEnabled(false);
                    }
                }
            }
        } else {

            if (keyErr.equalsIgnoreCase("fullName")) {
                editNameLay.setErrorEnabled(true);
                editNameLay.setError(getString(R.string.reenter_name));
                layoutContinue.setEnabled(false);
            } else {
                if (canEditPhone) {
                    if(!editPhone.getText().toString().isEmpty() && editPhone.getText().toString().length() != 14 || editPhone.getText().toString().startsWith("(0")) {
                        Timber.d("phonumber showErrorValidation2");
                        editPhoneLay.setErrorEnabled(true);
                        editPhoneLay.setError(getString(R.string.enter_valid_mobile_number));
                        layoutContinue.setEnabled(false);
                    }
                } else {
                    if (!editEmail.getText().toString().isEmpty() && !FieldValidation.validate(editEmail.getText().toString())) {
                        editEmailLay.setErrorEnabled(true);
                        editEmailLay.setError(getString(R.string.enter_valis_email));
                        layoutContinue.setEnabled(false);
                    }
                }
            }
        }
    }

    private void hideErrText(TextInputLayout editTextLay) {
        editTextLay.setErrorEnabled(false);
    }

    /**
     * Only focusability changes, so a locked field still shows its text. Both calls reset the
     * padding to 8dp on every side.
     */
    private void setEnableView(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setPadding(PixelCalc.DpToPixel(8f, activity), PixelCalc.DpToPixel(8f, activity), PixelCalc.DpToPixel(8f, activity), PixelCalc.DpToPixel(8f, activity));
    }

    /**
     * Builds a one-off listener for this request. When the reply's success flag is true, it stores
     * the new name and email in preferences, sets both result strings to "1", observes the
     * addresses, and finishes. A false flag or a transport error goes to showStrErr, which maps
     * the reply onto field errors.
     */
    private void hitFetchWithRequestBodyChangeAccount(String flag, String[] paramVal) {

        ServicesListener listenerServ = new ServicesListener() {
            @Override
            public void successPostGetData(Object o) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - UPDATE_ACCOUNT_PROFILE - " + o.toString());

                // Gson turns the reply's JSON object into a map, and its success entry is read as
                // a boolean.
                Map fromJson = new Gson().fromJson(o.toString(), Map.class);
                if ((boolean) fromJson.get("success")) {
                    successSubmitData = "1";
                    submitData = "1";
                    PrefHandler.setUserEmail_Second(editEmail.getText().toString(), activity);
                    PrefHandler.setUserName_SocialMedia(editName.getText().toString(), activity);
                    PrefHandler.setUserName(editName.getText().toString(), activity);
                    (new AddressController()).getAddresses().observe(activity, new Observer<List<AddressModel>>() {
                        @Override
                        public void onChanged(List<AddressModel> addressModels) {
                            // An empty address list leaves the onboarding ADDRESS step untouched;
                            // any saved address marks it done.
                            if (addressModels.size() != 0) {
                                OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.ADDRESS);
                            }
                        }
                    });
                    finish();
                } else {
                    showStrErr(o);
                }

            }

            @Override
            public void errorPostGetData(Object o) {

                Timber.d(TAG + "ERROR_POSTGET_DATA - UPDATE_ACCOUNT_PROFILE - " + o.toString());
                showStrErr(o);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean status) {
                return false;
            }
        };

        profileListener.fetchWithRequestBodyChangeAccount(activity, flag, paramVal, listenerServ);
    }

    private void hideErrFirst() {
        // Clears all three layouts so that only errors from the latest reply remain.
        hideErrText(editNameLay);
        hideErrText(editEmailLay);
        hideErrText(editPhoneLay);
    }

    private void showStrErr(Object o) {

        // Errors are cleared first, so fields the server no longer rejects lose their old
        // messages.
        hideErrFirst();

        String strJson = o.toString();
        // Keys and descriptions pair by index. For example, errors {"fullName": "...", "phone":
        // "..."} gives key[0] "fullName" with desc[0]. Both arrays come from identical parses of
        // the same text, so they share key order. A null key array, which happens when success is
        // true, shows nothing.
        String[] arrErr = getErrorKey(strJson), arrDesc = getErrorDesc(strJson);

        if (arrErr != null)
            for (int i = 0; i < arrErr.length; i++) {
                showErrorValidation(true, arrErr[i], arrDesc[i]);
            }
    }

    /**
     * Returns null when success is true. Otherwise the errors object is serialized and parsed
     * again into a plain Map so its keys can be listed in order.
     */
    private String[] getErrorKey(String strJson) {

        String[] arr = null;

        Map fromJson = new Gson().fromJson(strJson, Map.class);

        if (!(boolean) fromJson.get("success")) {

            LinkedTreeMap gsonErrorFormat = (LinkedTreeMap) fromJson.get("errors");

            // Parse gson to Map + keys
            Map mapKeyError = new Gson().fromJson(new Gson().toJson(gsonErrorFormat), Map.class);
            arr = new String[mapKeyError.size()];
            int i = 0;

            for (Object o : mapKeyError.keySet()) {
                arr[i] = o.toString();
                Timber.d(TAG + "KEY_ERR - " + arr[i++]);

            }

        }
        return arr;
    }

    /**
     * Uses the same parse as getErrorKey but collects each key's value as a String, so the entry
     * at index i describes key i.
     */
    private String[] getErrorDesc(String strJson) {

        String[] arr = null;
        Map fromJson = new Gson().fromJson(strJson, Map.class);

        if (!(boolean) fromJson.get("success")) {

            LinkedTreeMap gsonErrorFormat = (LinkedTreeMap) fromJson.get("errors");

            // Parse gson to Map + keys
            Map mapKeyError = new Gson().fromJson(new Gson().toJson(gsonErrorFormat), Map.class);

            arr = new String[mapKeyError.size()];
            int i = 0;

            for (Object o : mapKeyError.keySet()) {
                arr[i] = (String) mapKeyError.get(o);
                Timber.d(TAG + "DESC_ERR - " + arr[i++]);
            }

        }
        return arr;
    }

}
