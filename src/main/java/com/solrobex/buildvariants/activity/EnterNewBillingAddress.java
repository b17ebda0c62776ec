/*
 * Screen that adds a new billing address, or edits, removes or makes primary a saved one, with the
 * mode chosen by the "page" value in the incoming map data. Setup runs in a fixed order: views are
 * bound, init() resets state, the text presenter is wired to the form fields, and once the zip
 * field has a measured width, setChangeAddress() fills the form for edit mode. Typing five zip
 * characters starts a lookup. Its reply, told apart from a create reply by the shared
 * callStateName flag, fills mapZipCodeProfile and slides in the city and state boxes.
 * showContinueBtn enables saving when the street, the zip and that map agree. Saving, removing or
 * promoting calls the address service; on success it sets successSubmitData and strNewAddress,
 * which setResultIntent reports when the screen finishes.
 */
package com.solrobex.buildvariants.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.animation.WeightAnimation;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.MaxLinesInputFilter;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.OvalLayoutLinear;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Acts both as the base activity's listener and as a ServicesListener; the ServicesListener
 * methods handle zip-lookup replies and create-address replies.
 */
public class EnterNewBillingAddress extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Log prefix made of the runtime class name and a fixed screen tag; every Timber message in
     * this screen starts with it.
     */
    private final String TAG = getClass().getName() + "- ENTER_NEW_BILLING_ADDRESS - ";
    @BindView(R.id.edit_profile_name)
    TextInputVADO editProfileName;
    @BindView(R.id.edit_profile_name_layout)
    TextInputLayout editProfileNameLayout;
    @BindView(R.id.edit_profile_address)
    TextInputVADO editProfileAddress;
    @BindView(R.id.edit_profile_address_layout)
    TextInputLayout editProfileAddressLayout;
    @BindView(R.id.edit_profile_home)
    TextInputVADO editProfileHome;
    @BindView(R.id.edit_profile_home_layout)
    TextInputLayout editProfileHomeLayout;
    @BindView(R.id.edit_profile_zipcode)
    TextInputVADO editZipcode;
    @BindView(R.id.edit_profile_zipcode_layout)
    TextInputLayout editZipcodeLayout;
    @BindView(R.id.layout_remove_address)
    LinearLayout layoutRemoveAddress;
    @BindView(R.id.ic_back)
    ImageView imgBack;
    @BindView(R.id.layout_dolater)
    VADOButton layoutDoLater;
    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;
    @BindView(R.id.text_remove_address)
    TextView textRemoveAddress;
    @BindView(R.id.text_makeprimary_address)
    TextView textMakePrimaryAddress;
    @BindView(R.id.zipcode_data_layout)
    LinearLayout layoutZipcodeData;
    @BindView(R.id.edit_profile_zipcode_data1)
    EditText editZipcode_data1;
    @BindView(R.id.edit_profile_zipcode_data2)
    EditText editZipcode_data2;
    @BindView(R.id.parent_setup_progress_layout)
    View layoutSetupProgress;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_ErrorInfo;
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
    @BindView(R.id.title_transponder_profile)
    TextView textTransponderProfile;
    /**
     * The activity itself, stored in onCreateActivity and passed as the context to helpers,
     * dialogs and service calls.
     */
    private FragmentActivity f;
    /**
     * Service gateway built in init(). Zip lookups and new-address calls pass no listener, while
     * update, remove and make-primary calls each pass their own anonymous ServicesListener.
     */
    private HomeCallBack.Address addressListener;
    private ApiServicePresent apiServicePresent;
    /**
     * Street length threshold. The submit and focus-loss checks need more than this many
     * characters, so "12" fails and "12A" passes.
     */
    private int minCharactersAddress = 2;
    private String errAddress = "The address field is required.";
    /**
     * Set by the presenter callbacks to record which field last reported a change; of these, only
     * isInEditZipcode is read, in setText_AfterTextChanged.
     */
    private boolean isInEditAddress, isInEditAddress2, isInEditZipcode, isInEditName;
    /**
     * True while edit mode loads the saved zip, so the programmatic setText cannot start a zip
     * lookup; it is cleared 200 ms after setChangeAddress runs.
     */
    private boolean isChangeAddress;
    /**
     * Chooses the submit path. True (edit mode, page 2) sends an update for AddressID; false
     * creates a new billing address.
     */
    private boolean isChangeSaveAddr;
    /**
     * Edit-mode handshake: startEditText turns true 600 ms after loading. The first text change
     * after that with a non-empty street turns it off and sets finEditText, which lets the delayed
     * step in showStateName re-check the save button.
     */
    private boolean startEditText;
    private boolean finEditText;

    /**
     * True when the loaded address is already primary; it stops makePrimaryAddress from calling
     * the server.
     */
    private boolean primaryAddress;
    /**
     * fpage holds the "page" value from the incoming map. 2 means edit mode; 1 together with a
     * "fromSettings" key shows the add-address title.
     */
    private int widthViewZipcode, fpage;
    private String userProfileName, fullName;
    private String[] dataPostAccountAddress;
    /**
     * mapZipCodeProfile holds postal_code, state_name, state_id and city, taken from a zip lookup
     * or from the loaded address; a null postal_code blocks saving. mparcel is the incoming intent
     * map.
     */
    private Map mapZipCodeProfile, mparcel;
    private RelativeLayout.LayoutParams layoutParamsZipcode;
    private LinearLayout.LayoutParams layoutParamsContinue, layoutParamsTitleZipcode;
    /**
     * Server id of the address being edited, removed or made primary; only setChangeAddress sets
     * it, in edit mode.
     */
    private String AddressID;
    private User user;
    /**
     * Values reported by setResultIntent. successSubmitData is "0" until a call succeeds, then
     * "1". strNewAddress starts as "" and becomes "0" after an update, "1" after a remove, "2"
     * after make-primary, or the new address JSON after a create.
     */
    private String successSubmitData, strNewAddress;
    private ServiceUserPresent serviceUserPresent;
    /**
     * Tells successPostGetData and errorPostGetData whether the pending reply is a zip lookup
     * (true) or a new-address submit (false); each hit method sets it before calling the service.
     */
    private boolean callStateName;

    /**
     * Validates the form and submits it. Errors are cleared first, then the checks run in a fixed
     * order so only the first failing one is shown: empty street, street of two characters or
     * fewer, no stored postal code, zip not five characters. Example: street "5 Elm" with zip
     * "90210" typed but no lookup reply yet fails the postal-code test and shows enter_zip_code.
     */
    @OnClick(R.id.layout_continue)
    public void continueToAddVehicle() {
        Timber.d(TAG + "IS_CHANGE_ADDRESS - " + isChangeSaveAddr + " | AddressID=" + AddressID);
        hideError();
        // Edit mode sends an update for AddressID; add mode sends a create request.
        if (isChangeSaveAddr) {
            Timber.d(TAG + "IS_CHANGE_ADDRESS - " + !editProfileAddress.getText().toString().isEmpty() + " | " + (editProfileAddress.getText().toString().length() > 2) + " | " + (mapZipCodeProfile.get("postal_code") != null));
            if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() > 2 && mapZipCodeProfile.get("postal_code") != null && editZipcode.getText().toString().length() == 5) {
                String[] dataPostAccountAddress = {fullName == null ? "" : fullName, editProfileAddress.getText().toString(), !editProfileHome.getText().toString().equalsIgnoreCase("") ? editProfileHome.getText().toString() : " ", mapZipCodeProfile.get("postal_code").toString(), mapZipCodeProfile.get("state_name").toString(), mapZipCodeProfile.get("state_id").toString(), mapZipCodeProfile.get("city").toString()};
                hitFetchWithQueryUpdateAddress("fetchWithQueryUpdateAddress", dataPostAccountAddress, AddressID);
            } else if (editProfileAddress.getText().toString().isEmpty()) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.please_enter_your_street));
            }else if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.reenter_street));
            }  else if (mapZipCodeProfile.get("postal_code") == null) {
                showErrorMsg(editZipcodeLayout, getString(R.string.enter_zip_code));
            } else if (editZipcode.getText().toString().length() != 5) {
                showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
            }
        } else {
            if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() > minCharactersAddress && mapZipCodeProfile.get("postal_code") != null && editZipcode.getText().toString().length() == 5) {
                // The create payload uses the same order without the leading full name, and is
                // kept in the field dataPostAccountAddress.
                this.dataPostAccountAddress = new String[]{editProfileAddress.getText().toString(), !editProfileHome.getText().toString().equalsIgnoreCase("") ? editProfileHome.getText().toString() : " ", mapZipCodeProfile.get("postal_code").toString(), mapZipCodeProfile.get("state_name").toString(), mapZipCodeProfile.get("state_id").toString(), mapZipCodeProfile.get("city").toString()};
                // The hit method clears callStateName, so successPostGetData and errorPostGetData
                // treat the reply as a create result.
                hitFetchWithRequestBodyNewBillingAddress("fetchWithRequestBodyNewBillingAddress", dataPostAccountAddress);
            } else if (editProfileAddress.getText().toString().isEmpty()) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.please_enter_your_street));
            }else if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.reenter_street));
            }else if (mapZipCodeProfile.get("postal_code") == null) {
                showErrorMsg(editZipcodeLayout, getString(R.string.enter_zip_code));
            } else if (editZipcode.getText().toString().length() != 5) {
                showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
            }
        }
    }

    @OnClick(R.id.ic_back)
    public void back() {
        // Closing here leaves the result fields untouched, so setResultIntent reports "0" and an
        // empty data string.
        finish();
    }

    @OnClick(R.id.layout_remove_address)
    public void removeAddress() {
        // Uses AddressID, which is set only in edit mode, the mode that shows the remove layout.
        hitFetchWithQueryRemoveAddress("fetchWithQueryRemoveAddress", AddressID);


    }

    @OnClick(R.id.text_makeprimary_address)
    public void makePrimaryAddress() {
        // Skips the call for an address that is already primary; primaryAddress is set when the
        // loaded JSON has primary true.
        if (!primaryAddress) {
            hitFetchWithQueryMakePrimaryAddress("fetchWithQueryMakePrimaryAddress", AddressID);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        f = this;
        // Binds the @BindView fields; they must be bound before onBuildActivityCreated and init
        // touch them.
        ButterKnife.bind(this);
    }

    /**
     * Resets state, then builds the text callbacks and hands the name, zip, street and line-2
     * fields to ServiceUserPresent. It also installs the zip filters, the street and line-2 length
     * caps, and focus-loss validation for the zip and street fields.
     */
    @Override
    public void onBuildActivityCreated() {
        Timber.d(TAG + "Width View_Zipcode - " + widthViewZipcode);
        init();
        // setName, setZipCode, setParamVal1 and setParamVal2 match the presenter setters used
        // below for the name, zip, street and line-2 fields; each marks its field as the one being
        // edited and returns the text. The after-text-changed and done callbacks drive validation
        // and the save button; most of the other callbacks return null.
        ServiceUserPresent.CommUserPresent commServiceUser = new ServiceUserPresent.CommUserPresent() {
            @Override
            public String setName(String fullName, Object icTextChange) {
                isInEditName = true;
                isInEditAddress = false;
                isInEditAddress2 = false;
                isInEditZipcode = false;
                return fullName;
            }

            @Override
            public String setMake(String value, Object icTextChange) {
                return null;
            }

            @Override
            public String setMakePercent(String value, Object icTextChange) {
                return null;
            }

            @Override
            public String setColor(String value, Object icTextChange) {
                return null;
            }

            @Override
            public String setColorPercent(String value, Object icTextChange) {

                return null;
            }

            @Override
            public String setZipCode(String email, Object icTextChange) {
                isInEditName = false;
                isInEditAddress = false;
                isInEditAddress2 = false;
                isInEditZipcode = true;
                return email;
            }

            @Override
            public String setParamVal1(String pass, Object icTextChange) {
                isInEditName = false;
                isInEditAddress = true;
                isInEditAddress2 = false;
                isInEditZipcode = false;
                return pass;
            }

            @Override
            public String setParamVal2(String x_passCon, Object icTextChange) {
                isInEditName = false;
                isInEditAddress = false;
                isInEditAddress2 = true;
                isInEditZipcode = false;
                return x_passCon;
            }

            @Override
            public String setParamVal3(String param3, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal4(String param4, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal5(String param5, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal6(String param6, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal7(String param7, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal8(String param8, Object icTextChange) {
                return null;
            }

            @Override
            public String setParamVal9(String param9, Object icTextChange) {
                return null;
            }

            @Override
            public String setPassword(String password, Object icTextChange) {
                return password;
            }

            @Override
            public String setSerialNumberTag(String serialNumberTag, Object icTextChange) {
                return serialNumberTag;
            }

            @Override
            public String setTypeS(String typeS, Object icTextChange) {
                return null;
            }

            @Override
            public String setTypeSPercent(String typeSPercent, Object icTextChange) {
                return null;
            }

            @Override
            public String setNickName(String nickName, Object icTextChange) {

                return null;
            }

            @Override
            public String setConfirmPlateNumber(String confirmPlateNumber, Object icTextChange) {
                return null;
            }

            @Override
            public String setOverview(String overview, Object icTextChange) {
                return null;
            }

            @Override
            public String setEmail(String eml, Object icTextChange) {

                return eml;
            }

            @Override
            public String setSmsCode(String code, Object icTextChange) {
                return code;
            }

            @Override
            public String setText_BeforeTextChanged(String data, Object icTextChange) {
                return null;
            }

            @Override
            public String setText_AfterTextChanged(String data, Object icTextChange) {
                //Listener ONTextChange
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE ZIPCODE = " + data);
                // Zip handling runs only while the zip field has focus. A five-character value
                // starts a lookup unless edit-mode loading is still under way, any other length
                // collapses the city and state boxes, and the zip error is cleared on every
                // change.
                if (editZipcode.isFocused()) {
                    if (!isChangeAddress && data.length() == 5) {
                        hitFetchWithQueryZipcode("fetchWithQueryZipCode", data);
                    }
                    if (editZipcode.getText().toString().length() != 5) {
                        hideStateName();
                    }
                    editZipcodeLayout.setErrorEnabled(false);
                }
                // After the 600 ms delay in setChangeAddress, the first change with a non-empty
                // street marks editing as begun; if that change came while the zip field was being
                // edited, the button check is skipped for it.
                if (startEditText) {
                    if (editProfileAddress.getText().toString().length() > 0) {
                        startEditText = false;
                        finEditText = true;
                        if (isInEditZipcode) {
                            return data;
                        }
                    }
                }
                // Re-checks the save button for every change that did not return early above.
                showContinueBtn();
                return data;
            }

            @Override
            public String setPlateNumber(String data, Object icTextChange) {
                return null;
            }

            @Override
            public String setPlateState(String data, Object icTextChange) {
                return null;
            }

            @Override
            public String setPatch(String data, Object icTextChange) {
                return null;
            }

            @Override
            public String donePhoneOrEmail(String text, boolean isPhone) {
                return text;
            }

            @Override
            public boolean hasFocusView1(boolean hasFocus) {
                return false;
            }

            @Override
            public boolean hasFocusView2(boolean hasFocus) {
                return false;
            }

            @Override
            public boolean hasFocusView3(boolean hasFocus) {
                return false;
            }

            @Override
            public String doneEditText(String text) {
                if (editProfileAddress.isFocused()) {
                    if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() < minCharactersAddress) {
                        showErrorMsg(editProfileAddressLayout, getString(R.string.reenter_street));
                    }
                        // The next field still gets focus and the keyboard even when the street
                        // error was just shown.
                        FuncHelper.showKeyboardAuto(editProfileHome, f);
                }else if (editProfileHome.isFocused()) {
                    FuncHelper.showKeyboardAuto(editZipcode, f);
                } else if (editZipcode.isFocused()) {
                    if (!editZipcode.getText().toString().trim().isEmpty() && editZipcode.getText().toString().length() != 5) {
                        showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
                    }
                }

                return text;
            }
        };
        // The presenter receives the callbacks and a fresh User; setCommWatchingTextBehavior is
        // given the presenter itself.
        user = new User();
        serviceUserPresent = new ServiceUserPresent(commServiceUser, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setName((editProfileName));
        serviceUserPresent.setZipCode(editZipcode);
        serviceUserPresent.setParamVal1(editProfileAddress);
        serviceUserPresent.setParamVal2(editProfileHome);

        // Editor actions on the three visible fields go to the presenter.
        editZipcode.setOnEditorActionListener(serviceUserPresent);
        editProfileAddress.setOnEditorActionListener(serviceUserPresent);
        editProfileHome.setOnEditorActionListener(serviceUserPresent);
        // Zip input is limited to one line and five characters, excludes emoji, and accepts only
        // digits and spaces.
        editZipcode.setFilters(new InputFilter[]{new MaxLinesInputFilter(1), new InputFilter.LengthFilter(5), new TextInputVADO.EmojiExcludeFilter(), new TextInputVADO.RegexInputFilter("[ 0-9]+")});
        setMaxLengthEditText(96, editProfileAddress);
        setMaxLengthEditText(46, editProfileHome);

        editZipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the zip field with a non-blank value that is not five characters shows
                // reenter_zip_code; through showErrorMsg this also clears the stored postal code.
                if (!hasFocus && !editZipcode.getText().toString().trim().isEmpty() && editZipcode.getText().toString().length() != 5) {
                    showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
                }
            }
        });
        editZipcode.setTextInputLayout(editZipcodeLayout);
        editProfileAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the street with one or two characters shows reenter_street; an empty
                // street is reported only on submit.
                if (!hasFocus && !editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                    showErrorMsg(editProfileAddressLayout, getString(R.string.reenter_street));
                }
            }
        });
        editProfileAddress.setTextInputLayout(editProfileAddressLayout);

    }

    /**
     * Resets the results and the zip map, then sets up the shared layout for this screen: name
     * field, do-later button and setup progress hidden, back arrow shown, save label set, and the
     * second state box made non-focusable.
     */
    private void init() {
        fpage = 0;
        addressListener = new ServiceCallBack(f);
        successSubmitData = "0";
        strNewAddress = "";
        // A fresh empty map, so postal_code reads as null until a lookup or an edit-mode load
        // fills it.
        mapZipCodeProfile = new HashMap();

        editProfileAddress.setTextInputLayout(editProfileAddressLayout);
        FuncHelper.setTextCaps(editProfileName, 0);
        layoutParamsZipcode = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsZipcode.setMargins(0, 0, 0, 0);
        layoutContinue.setVisibility(View.VISIBLE);
        editProfileName.setVisibility(View.GONE);
        editProfileNameLayout.setVisibility(View.GONE);
        layoutDoLater.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        editZipcode_data2.setFocusable(false);
        editZipcode_data2.setFocusableInTouchMode(false);
        layoutSetupProgress.setVisibility(View.GONE);
        layoutContinue.setText(R.string.save_address);
        // The zip field's right-side action empties the field and collapses the city and state
        // boxes.
        editZipcode.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editZipcode.setText("");
                hideStateName();
            }
        });
    }

    /**
     * Passes the length cap to FuncHelper.setPropertyEditText together with fixed flag and number
     * arguments.
     */
    private void setMaxLengthEditText(int maxLength, EditText editText) {
        FuncHelper.setPropertyEditText(editText, true, false, 0, 1, maxLength);
    }

    /**
     * Picks the title and mode from the incoming map (keys page, optional fromSettings, and
     * dataJson in edit mode). For page 2 it parses the saved address, fills the fields and
     * mapZipCodeProfile, shows the city and state id, and marks primary addresses. mparcel must
     * already be stored by getMapDataIntentFromActivity.
     */
    private void setChangeAddress() {
//mparcel :page,dataJson
        fpage = (int) mparcel.get("page");
        Timber.d(TAG + "PAGE_IS - " + fpage);
        // When page is 2, this title is replaced with edit_address below.
        if (fpage == 1 && mparcel.containsKey("fromSettings")) {
            textTransponderProfile.setText(R.string.add_an_address);
        } else {
            textTransponderProfile.setText(R.string.billing_address);
        }
        if (fpage == 2) { //Change address
            isChangeAddress = true;
            isChangeSaveAddr = true;
            textTransponderProfile.setText(R.string.edit_address);

            layoutContinue.setText(R.string.save_changes);

            Timber.d(TAG + "DATA_ISCHANGE - " + isChangeAddress);

            layoutRemoveAddress.setVisibility(View.VISIBLE);
            String dataJson = mparcel.get("dataJson").toString();
            // Expected keys are id, fullName, address, line2, stateId, stateName, city and zip as
            // strings, plus primary as a boolean. This is the same shape successPostGetData writes
            // into strNewAddress.
            Map map = new Gson().fromJson(dataJson, Map.class);
            AddressID = (String) map.get("id");
            fullName = (String) map.get("fullName");
            String streetAddress1 = (String) map.get("address");
            String streetAddress2 = (String) map.get("line2");
            String state_id = (String) map.get("stateId");
            String state_name = (String) map.get("stateName");
            String city = (String) map.get("city");
            String zip = (String) map.get("zip");
            // primary must be present as a boolean; a missing key fails the unboxing.
            boolean primary = (boolean) map.get("primary");
            editProfileAddress.setText(streetAddress1);
            editProfileHome.setText(streetAddress2);
            // isChangeAddress is still true here, so if the zip field has focus, this setText
            // cannot start a lookup.
            editZipcode.setText(zip);
            mapZipCodeProfile.put("state_name", state_name);
            mapZipCodeProfile.put("state_id", state_id);
            mapZipCodeProfile.put("city", city);
            mapZipCodeProfile.put("postal_code", zip);
            // Passes the city and the state id, so the first box shows the city and the second the
            // state id.
            showStateName(city, state_id, 0);
            if (primary) {
                primaryAddress = true;
                textRemoveAddress.setVisibility(View.GONE);
                textMakePrimaryAddress.setText(R.string.primary);
                textMakePrimaryAddress.setTextColor(f.getColor(R.color.Setting_Separator_Bottom));
            }
            // After 200 ms, zip edits may start lookups again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isChangeAddress = false;
                }
            }, 200);

            // finEditText starts false, and startEditText turns true after 600 ms. Until the user
            // changes a field after that, the delayed step in showStateName does not re-check the
            // save button.
            finEditText = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startEditText = true;
                }
            }, 600);


        } else {
            // Outside edit mode, the zip starts empty.
            editZipcode.setText("");
        }
    }

    /**
     * Marks the pending reply as a zip lookup and sends it. City and state boxes that are already
     * shown are collapsed, so the reply can slide them back in.
     */
    private void hitFetchWithQueryZipcode(final String flag, String zipcode) {
        callStateName = true;
        addressListener.fetchWithQueryZipCode(f, flag, zipcode);
        if (layoutZipcodeData.getVisibility() == View.VISIBLE)
            hideStateName();
    }

    /**
     * Marks the pending reply as a create result before sending the six-field payload.
     */
    private void hitFetchWithRequestBodyNewBillingAddress(final String flag, String[] data) {
        callStateName = false;
        addressListener.fetchWithRequestBodyNewBillingAddress(f, flag, data);
    }

    /**
     * Asks the server to make AddressID primary. A reply with success true sets the result to "1"
     * and "2" and closes; anything else shows the error overlay.
     */
    private void hitFetchWithQueryMakePrimaryAddress(final String flag, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object resultData) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - PRIMARY_ADDRESS - " + resultData.toString());
                Map map = new Gson().fromJson(resultData.toString(), Map.class);
                // The reply must carry a boolean success field; Gson parses JSON booleans as
                // Boolean.
                boolean success = (boolean) map.get("success");
                if (success) {
                    successSubmitData = "1";
                    strNewAddress = "2";
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(resultData.toString()), layoutErrorInfo);
                }

            }

            @Override
            public void errorPostGetData(Object errData) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - PRIMARY_ADDRESS - " + errData.toString());
                FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(errData.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean dataInJsonSuccessAndSecond) {
                return false;
            }
        };
        addressListener.fetchWithQueryMakePrimaryAddress(f, flag, id, listener);
    }

    /**
     * Asks the server to delete AddressID. Success sets the result to "1" and "1" and closes; a
     * failure shows the overlay.
     */
    private void hitFetchWithQueryRemoveAddress(final String flag, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object resultData) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - REMOVE_ADDRESS - " + resultData.toString());
                Map map = new Gson().fromJson(resultData.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    successSubmitData = "1";
                    strNewAddress = "1";
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(resultData.toString()), layoutErrorInfo);
                }
            }

            @Override
            public void errorPostGetData(Object errData) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - REMOVE_ADDRESS - " + errData.toString());
                FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(errData.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean dataInJsonSuccessAndSecond) {
                return false;
            }
        };
        addressListener.fetchWithQueryRemoveAddress(f, flag, id, listener);
    }

    /**
     * Sends the seven-field update for AddressID. Success sets the result to "1" and "0", may mark
     * onboarding, and closes. On failure, the first visible field of name then street decides
     * where the message goes, and it shows only if that field is empty (name) or two characters or
     * shorter (street); with both hidden, it goes to the overlay.
     */
    private void hitFetchWithQueryUpdateAddress(final String flag, String[] data, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object resultData) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - UPDATE_ADDRESS - " + resultData.toString());
                Map map = new Gson().fromJson(resultData.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    successSubmitData = "1";
                    strNewAddress = "0";
                    // Marks the ADDRESS onboarding step done only when the stored user name is
                    // non-empty and contains no "@".
                    if (!PrefHandler.getUserName(f).isEmpty() && !PrefHandler.getUserName(f).contains("@")) {
                        OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.ADDRESS);
                    }
                    finish();
                } else {
                    if (editProfileName.getVisibility() == View.VISIBLE) {
                        if (editProfileName.getText().toString().length() == 0) {
                            showErrorMsg(editProfileNameLayout, resultData.toString());
                        }
                    } else if (editProfileAddress.getVisibility() == View.VISIBLE) {
                        if (editProfileAddress.getText().toString().length() <= 2) {
                            showErrorMsg(editProfileAddressLayout, resultData.toString());
                        }
                    } else {
                        FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(resultData.toString()), layoutErrorInfo);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object errData) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - UPDATE_ADDRESS - " + errData.toString());
                if (editProfileName.getVisibility() == View.VISIBLE) {
                    if (editProfileName.getText().toString().length() == 0) {
                        showErrorMsg(editProfileNameLayout, errData.toString());
                    }
                } else if (editProfileAddress.getVisibility() == View.VISIBLE) {
                    if (editProfileAddress.getText().toString().length() <= 2) {
                        showErrorMsg(editProfileAddressLayout, errData.toString());
                    }
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(errData.toString()), layoutErrorInfo);
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean dataInJsonSuccessAndSecond) {
                return false;
            }
        };
        addressListener.fetchWithQueryUpdateAddress(f, flag, data, id, listener);
    }



    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityPause() {
        // Stores the current OnBoardingFlux instance in DataStatic on every pause.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean onActivitySecure() {
        // Leaves the secure-window decision to FuncHelper.
        return FuncHelper.SecureActivity(f);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }


    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {

        // Uses the fixed smooth-change animation pair, whatever animations are passed in.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);

    }

    /**
     * Returns the zip field; getViewTreeObserverActivity reads the measured width of this same
     * field.
     */
    @Override
    public View setViewTreeObserverActivity() {
        return editZipcode;
    }

    /**
     * Acts only once the zip field has a positive measured width: it widens the field to the
     * screen width and loads edit-mode data through setChangeAddress. Example: a width of 0 before
     * layout skips both steps.
     */
    @Override
    public void getViewTreeObserverActivity() {
        widthViewZipcode = editZipcode.getMeasuredWidth();
        if (widthViewZipcode > 0) {
            editZipcode.setWidth(ScreenSize.instance(f).getWidth());
            editZipcode.requestLayout();

            setChangeAddress();

        }
    }

    /**
     * Packs the result fields. success_submit_new_data is "0" or "1", and data is "", "0", "1",
     * "2" or the new address JSON built in successPostGetData.
     */
    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", strNewAddress);
        return intent;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "USER-PROFILE";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable dataParcelableMap) {
        // Stores the incoming map, which setChangeAddress reads later.
        mparcel = dataParcelableMap.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public int baseContentView() {
        // init hides the parts of this shared layout that this screen does not use.
        return R.layout.activity_transponder_profile;
    }

    /**
     * Handles replies for zip lookups and new-address creation, told apart by callStateName. A zip
     * reply copies data.stateName, stateId, city and postalCode into mapZipCodeProfile and shows
     * the boxes. A create reply rebuilds the new address in the shape setChangeAddress reads,
     * stores it as strNewAddress, and closes.
     */
    @Override
    public void successPostGetData(Object data) {

        Timber.d(TAG + "successPostGetData - " + data.toString());
        Map map = new Gson().fromJson(data.toString(), Map.class);
        boolean success = (boolean) map.get("success");
        if (success) {
            if (callStateName) {
                // The nested object comes back as a LinkedTreeMap; serializing it and parsing it
                // again gives a plain Map.
                LinkedTreeMap treeMap = (LinkedTreeMap) map.get("data");
                String dataToString = new Gson().toJson(treeMap);
                Map mapData = new Gson().fromJson(dataToString, Map.class);
                String state_name = (String) mapData.get("stateName");
                String state_id = (String) mapData.get("stateId");
                String city = (String) mapData.get("city");
                String postal_code = (String) mapData.get("postalCode");
                mapZipCodeProfile.put("state_name", state_name);
                mapZipCodeProfile.put("state_id", state_id);
                mapZipCodeProfile.put("city", city);
                mapZipCodeProfile.put("postal_code", postal_code);
                showStateName(city, state_id, 800);
            } else {
                successSubmitData = "1";
                LinkedTreeMap treeMap1 = (LinkedTreeMap) map.get("data");
                String dataToString1 = new Gson().toJson(treeMap1);
                Map mapData1 = new Gson().fromJson(dataToString1, Map.class);

                // The created address sits under data.address. Its "address2" becomes "line2" and
                // its "default" flag becomes "primary" in the result JSON.
                Map mapAddress = (Map) mapData1.get("address");

                dataToString1 = new Gson().toJson(mapAddress);
                mapData1 = new Gson().fromJson(dataToString1, Map.class);
                String id = (String) mapData1.get("id");

                String streetAddress1 = (String) mapData1.get("address");
                String streetAddress2 = (String) mapData1.get("address2");
                String state_id = (String) mapData1.get("stateId");
                String state_name = (String) mapData1.get("stateName");
                String city = (String) mapData1.get("city");
                String zip = (String) mapData1.get("postalCode");
                boolean primary = (boolean) mapData1.get("default");
                Map map1 = new HashMap();
                map1.put("fullName", fullName == null ? "" : fullName);
                map1.put("id", id);
                map1.put("address", streetAddress1);
                map1.put("line2", streetAddress2);
                map1.put("stateId", state_id);
                map1.put("stateName", state_name);
                map1.put("city", city);
                map1.put("zip", zip);
                map1.put("primary", primary);
                strNewAddress = new Gson().toJson(map1);
                // finish() does not end this method, so the onboarding step below is still marked.
                finish();
                Timber.d("test:"+PrefHandler.getUserName(f));
                if (!PrefHandler.getUserName(f).isEmpty() && !PrefHandler.getUserName(f).contains("@")) {
                    OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.ADDRESS);
                }
            }
        } else {
            // On a failed zip lookup, the message goes under the zip field (which also clears
            // postal_code) and the keyboard is hidden. On a failed create, it goes under the name
            // field if it is visible and empty, else under the street if it is visible and two
            // characters or shorter, else to the overlay.
            if (callStateName) {
                showErrorMsg(editZipcodeLayout, data.toString());
                FuncHelper.hideKeyboardAuto(editZipcode, f);
            } else if (editProfileName.getVisibility() == View.VISIBLE && editProfileName.getText().toString().length() == 0) {
                showErrorMsg(editProfileNameLayout, data.toString());
            } else if (editProfileAddress.getVisibility() == View.VISIBLE && editProfileAddress.getText().toString().length() <= 2) {
                showErrorMsg(editProfileAddressLayout, data.toString());
            } else {
                FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(data.toString()), layoutErrorInfo);
            }
        }

    }

    /**
     * Fills the two boxes beside the zip. After 600 ms it hides the keyboard, runs a
     * WeightAnimation from 3.0 to 1.0 on the zip layout over one second, and slides the boxes in.
     * 800 ms after that it re-checks the save button; in edit mode it does so only once
     * finEditText is set.
     */
    private void showStateName(String state_name, String state_data, int delay) {
        editZipcode_data1.setText(state_name);
        editZipcode_data2.setText(state_data);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The outer handler already posts to the main looper, so runOnUiThread runs this
                // block at once.
                runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      FuncHelper.hideKeyboardAuto(editZipcode, f);
                                      Animation anim2 = new WeightAnimation(3.0f, 1.0f, editZipcodeLayout);
                                      anim2.setDuration(1000);
                                      editZipcodeLayout.startAnimation(anim2);
                                      Animation anim1 = AnimationUtils.loadAnimation(EnterNewBillingAddress.this, R.anim.translation_in);
                                      layoutZipcodeData.setVisibility(View.VISIBLE);
                                      layoutZipcodeData.startAnimation(anim1);
                                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (fpage == 2) {
                                                  if (finEditText) {
                                                      showContinueBtn();
                                                  }
                                              } else {
                                                  showContinueBtn();
                                              }

                                          }
                                      }, 800);
                                  }

                              }

                );
            }

        }, 600);
    }

    /**
     * Enables the save button when the street is over two characters, a postal code is stored, the
     * zip is five characters and the zip layout shows no error; otherwise it disables the button.
     * Example: street "1 A" (3 characters) with zip "30301", a stored lookup and no error enables
     * it; "1A" keeps it disabled.
     */
    private void showContinueBtn() {

        boolean check = (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() > 2 && mapZipCodeProfile.get("postal_code") != null && editZipcode.getText().toString().length() == 5 && !editZipcodeLayout.isErrorEnabled());
        if (check) {
            layoutContinue.setEnabled(true);
            layoutContinue.setText(R.string.save_address);
        } else {
            layoutContinue.setEnabled(false);
        }
    }

    /**
     * Collapses the boxes only when both hold text, running the WeightAnimation from 1.0 to 3.0
     * and sliding them out. The stored postal_code is left as it is.
     */
    private void hideStateName() {
        if (!editZipcode_data1.getText().toString().isEmpty() && !editZipcode_data2.getText().toString().isEmpty()) {
            layoutZipcodeData.setVisibility(View.GONE);
            editZipcode_data1.setText("");
            editZipcode_data2.setText("");
            Animation anim2 = new WeightAnimation(1.0f, 3.0f, editZipcodeLayout);
            anim2.setDuration(1000);
            editZipcodeLayout.startAnimation(anim2);
            Animation anim1 = AnimationUtils.loadAnimation(EnterNewBillingAddress.this, R.anim.translation_out);
            layoutZipcodeData.setVisibility(View.GONE);
            layoutZipcodeData.startAnimation(anim1);
        }
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean dataInJsonSuccessAndSecond) {
        return false;
    }

    /**
     * Error path for zip lookups and create requests, chosen the same way as in
     * successPostGetData. A create error whose text contains the known duplicate-address or
     * maximum-address message builds a DefaultDialog with an OK label and empty callbacks; any
     * other error goes to the overlay.
     */
    @Override
    public void errorPostGetData(Object errData) {
        Timber.d(TAG + "errorPostGetData - " + errData.toString());
        if (callStateName) {
            showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
            FuncHelper.hideKeyboardAuto(editZipcode, f);
        } else if (editProfileName.getVisibility() == View.VISIBLE && editProfileName.getText().toString().length() == 0) {
            showErrorMsg(editProfileNameLayout, errData.toString());
        } else if (editProfileAddress.getVisibility() == View.VISIBLE && editProfileAddress.getText().toString().length() <= 2) {
            showErrorMsg(editProfileAddressLayout, errData.toString());
        } else {
            // These matches are exact substrings of the server text, so a reworded message falls
            // through to the overlay.
            if (errData.toString().contains("It looks like we already have this address. Did you mean to enter another one?")) {
                DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok(Object data) {
                    }
                };
                String title_txt = getString(R.string.duplicate_address_title);
                String mess = getString(R.string.this_address_is_already_added);
                DefaultDialog dialog = new DefaultDialog(f, getString(R.string.ok), null, true, false, title_txt, mess, commDefaultDialog);
            } else if (errData.toString().contains("You have reached the maximum number of addresses allowed on an account.")) {
                DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok(Object data) {
                    }
                };
                String title_txt = getString(R.string.address_settings_issue);
                String mess = getString(R.string.reached_maximum_address);
                DefaultDialog dialog = new DefaultDialog(f, getString(R.string.ok), null, true, false, title_txt, mess, commDefaultDialog);
            } else {
                FuncHelper.showErrorOverlayInsertPayment(f, text_ErrorInfo, FuncHelper.getErrorMsg(errData.toString()), layoutErrorInfo);
            }
        }

    }

    /**
     * Shows the message returned by FuncHelper.getErrorMsg under the given layout. For the zip
     * layout it first sets postal_code to null, so saving stays blocked until a new lookup
     * succeeds; the button is re-checked at the end.
     */
    private void showErrorMsg(TextInputLayout layout, String text) {
        if (layout == editZipcodeLayout) {
            mapZipCodeProfile.put("postal_code", null);
        }
        layout.setErrorEnabled(true);
        layout.setError(FuncHelper.getErrorMsg(text));
        showContinueBtn();
    }

    /**
     * Clears the errors on the name, street and zip layouts; the zip map is not touched.
     */
    private void hideError() {
        editProfileNameLayout.setErrorEnabled(false);
        editProfileAddressLayout.setErrorEnabled(false);
        editZipcodeLayout.setErrorEnabled(false);
    }

    /**
     * Animates an int from fromValue to toValue over the given milliseconds. Mode 0 applies it as
     * the zip field's width, mode 1 as the left margin of the city and state container, and any
     * other mode does nothing.
     */
    private void smoothAnimateMarginChange(int fromValue, int toValue, int time, final int mode) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromValue, toValue);
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                switch (mode) {
                    case 0:
                        editZipcode.setWidth((int) animation.getAnimatedValue());
                        editZipcode.requestLayout();
                        break;
                    case 1:
                        // layoutParamsZipcode is the RelativeLayout params object created in init;
                        // each frame changes it and sets it on the container again.
                        layoutParamsZipcode.leftMargin = (int) animation.getAnimatedValue();
                        layoutZipcodeData.setLayoutParams(layoutParamsZipcode);
                        layoutZipcodeData.requestLayout();
                        break;
                }
            }
        });
        valueAnimator.start();
    }
}
