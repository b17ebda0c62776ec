/*
 * Onboarding screen that collects a full name, a street line, an optional second line and a
 * five-digit zip code, and then saves them as the account's primary address. A five-character zip
 * triggers a lookup whose city and state are kept in mapZipCodeProfile and slid in beside the
 * field; the Continue and Do Later buttons stay disabled until every field passes its checks. When
 * a primary address was loaded from the local database, saving runs a chain of calls: fetch the
 * profile, change the account, then update the address. Otherwise it posts a new address, and the
 * shared callStateName flag tells successPostGetData which reply it is reading. Once the save
 * succeeds, OnBoardingFlux moves on, either to the toll-tag check or to the next step.
 */
package com.solrobex.buildvariants.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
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
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.animation.WeightAnimation;
import com.solrobex.buildvariants.controller.AddressController;
import com.solrobex.buildvariants.controller.TollTagController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.room.model.AddressModel;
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
import java.util.Timer;

import timber.log.Timber;

/**
 * Activity hosted by BuildActivity, which calls its onCreateActivity, onBuildActivityCreated and
 * other hooks. It also serves as the ServicesListener for the zip lookup and the new-address post.
 * The profile, account-change and address-update calls each get their own anonymous listener, so
 * their replies never pass through successPostGetData here.
 */
public class TransponderProfile extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
    /**
     * Prefix for every Timber message from this screen, so its lines can be filtered in the log.
     */
    private final String TAG = getClass().getName() + "- TRANSPONDER_PROFILE - ";
    /**
     * Points to this activity. It is set in onCreateActivity before anything else runs, and it is
     * passed as the context and lifecycle owner to helpers, dialogs, preferences and LiveData
     * observers.
     */
    private FragmentActivity f;
    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.title_transponder_profile)
    TextView textTransponderProfile;
    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;
    @BindView(R.id.layout_dolater)
    VADOButton layoutDolater;
    @BindView(R.id.edit_profile_name_layout)
    TextInputLayout editProfileNameLayout;
    @BindView(R.id.edit_profile_name)
    TextInputVADO editProfileName;
    @BindView(R.id.edit_profile_zipcode)
    TextInputVADO editZipcode;
    @BindView(R.id.edit_profile_zipcode_layout)
    TextInputLayout editZipcodeLayout;
    @BindView(R.id.edit_profile_address_layout)
    TextInputLayout editProfileAddressLayout;
    @BindView(R.id.edit_profile_address)
    TextInputVADO editProfileAddress;
    @BindView(R.id.edit_profile_home_layout)
    TextInputLayout editProfileHomeLayout;
    @BindView(R.id.edit_profile_home)
    TextInputVADO editProfileHome;
    @BindView(R.id.edit_profile_zipcode_data1)
    TextInputVADO editZipcode_data1;
    @BindView(R.id.edit_profile_zipcode_data2)
    TextInputVADO editZipcode_data2;
    @BindView(R.id.zipcode_data_layout)
    LinearLayout layoutZipcodeData;
    @BindView(R.id.subcontent_layout)
    LinearLayout layoutSubContent;
    @BindView(R.id.zipcode_data_all)
    LinearLayout zipcodeDataAll;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    /**
     * Presenter that watches the four text fields and reports back through the CommUserPresent
     * callbacks built in onBuildActivityCreated.
     */
    private ServiceUserPresent serviceUserPresent;
    /**
     * The zip field width measured in getViewTreeObserverActivity; 0 means the field had not been
     * laid out yet.
     */
    private int widthViewZipcode, widthViewZipcode_inScreen;
    private FrameLayout.LayoutParams layoutParamsSubContent;
    /**
     * Layout parameters whose left margin is animated for the city/state panel.
     */
    private RelativeLayout.LayoutParams layoutParamsZipcode, layoutParamsBottom;
    private User user;
    /**
     * Used for two rules: the shortest street length and the fewest words in a name. The name
     * "Ann" splits into 1 word, and 1 < 2, so it fails; "Ann Lee" splits into 2 words and passes.
     */
    private int minCharactersAddress = 2;
    /**
     * callStateName is true while a zip lookup is in flight and false while a new address is being
     * posted. The isInEdit flags record which field last reported text, and isPendingAnimation
     * suppresses one lookup when the zip is filled in by code.
     */
    private boolean callStateName, isInEditZipcode, isInEditName, isInEditAddress, isInEditAddress2, isPendingAnimation;
    private String[] dataPostAccountAddress;
    private String ProName, ProEmail, ProPhone;
    /**
     * Snapshot of the values loaded from the saved primary address. It stays null when there is no
     * saved address, and that is what separates the "new info" path from the "edited info" path.
     */
    private EditProfile editProfile;
    /**
     * mapZipCodeProfile holds state_name, state_id, city and postal_code from the last good zip
     * lookup or saved address; a null postal_code means the zip is not confirmed. mparcel is the
     * map handed in with the intent.
     */
    private Map mapZipCodeProfile, mparcel;
    private HomeCallBack.Registration registrationListener;
    private HomeCallBack.Address addressListener;
    private HomeCallBack.AccountProfile profileListener;
    private Timer timerValidation;
    private boolean isEdition = false;
    /**
     * Id of the saved primary address. When it is non-null, sendToNextStep updates that address
     * instead of posting a new one.
     */
    private String addressId;
    /**
     * Set by whichever button was pressed. openContinuePage reads it to choose between checking
     * available toll tags and going straight to the next step.
     */
    private boolean tagRequested = false;

    /**
     * Disables the back arrow for 500 ms so a double tap cannot run this twice. If the user has
     * unsaved edits or freshly typed data, a yes/no dialog asks before leaving; otherwise it
     * leaves at once.
     */
    @OnClick(R.id.ic_back)
    public void backToPreviousPage() {
        back.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                back.setEnabled(true);
            }
        }, 500);
        // Two cases ask for confirmation: saved values that were edited (validateInfoSaved), and a
        // blank form that now has any text (validateNewInfo). Both build the same dialog. Only its
        // ok callback calls sendBack; cancel leaves the user on the screen.
        if (validateInfoSaved()) {
            DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object object) {
                    OnBoardingFlux.getInstance().sendBack(f);
                }

                @Override
                public void cancel() {

                }
            };
            String yes = getString(R.string.yes);
            String no = getString(R.string.no);
            boolean statOk = true, statCancel = true;
            String title = getString(R.string.are_you_sure), text = getString(R.string.back_question_save_information);
            DefaultDialog defaultDialog = new DefaultDialog(f, yes, no, statOk, statCancel, title, text, commDefaultDialog);
        } else if (validateNewInfo()) {
            DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object object) {
                    OnBoardingFlux.getInstance().sendBack(f);
                }

                @Override
                public void cancel() {

                }
            };
            String yes = getString(R.string.yes);
            String no = getString(R.string.no);
            boolean statOk = true, statCancel = true;
            String title = getString(R.string.are_you_sure), text = getString(R.string.back_question_save_information);
            DefaultDialog defaultDialog = new DefaultDialog(f, yes, no, statOk, statCancel, title, text, commDefaultDialog);
        } else {
            OnBoardingFlux.getInstance().sendBack(f);
        }
    }

    /**
     * Delegates to FuncHelper.SecureActivity to decide whether the window is secured.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(f);
    }

    /**
     * Returns this activity, so the base class routes its lifecycle hooks to the overrides below.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // f must be assigned before any other hook runs, because init and every callback use it as
        // the context.
        f = this;
        ButterKnife.bind(this);
    }

    /**
     * Runs init first, because init creates mapZipCodeProfile and the service listeners that the
     * text callbacks rely on. It then wires the presenter to the four fields, adds input filters
     * and focus-loss checks, and finally decides whether Continue is shown.
     */
    @Override
    public void onBuildActivityCreated() {
        init();
        Timber.d(TAG + "Width View_Zipcode - " + widthViewZipcode);

        // ServiceUserPresent calls these hooks for its fields. Only the name, zip code, first
        // parameter (street) and second parameter (home line) are bound on this screen. Their
        // setters flip the isInEdit flags so that setText_AfterTextChanged knows which field is
        // typing; the other hooks return their value or null unchanged.
        ServiceUserPresent.CommUserPresent commUserPresent = new ServiceUserPresent.CommUserPresent() {
            @Override
            public String setName(String value, Object data) {
                isInEditName = true;
                isInEditZipcode = false;
                isInEditAddress = false;
                isInEditAddress2 = false;
                // Starting to type a name clears any earlier name error straight away.
                editProfileNameLayout.setErrorEnabled(false);
                return value;
            }

            @Override
            public String setEmail(String value, Object data) {
                return value;
            }

            @Override
            public String setPassword(String value, Object data) {
                return value;
            }

            @Override
            public String setSmsCode(String value, Object data) {
                return value;
            }

            @Override
            public String setConfirmPlateNumber(String value, Object data) {
                return null;
            }

            @Override
            public String setColor(String value, Object data) {
                return null;
            }

            @Override
            public String setColorPercent(String value, Object data) {
                return null;
            }

            @Override
            public String setMake(String value, Object data) {
                return null;
            }

            @Override
            public String setMakePercent(String value, Object data) {
                return null;
            }

            @Override
            public String setTypeS(String value, Object data) {
                return null;
            }

            @Override
            public String setTypeSPercent(String value, Object data) {
                return null;
            }

            @Override
            public String setPlateNumber(String value, Object data) {
                return null;
            }

            @Override
            public String setPlateState(String value, Object data) {
                return null;
            }

            @Override
            public String setNickName(String value, Object data) {
                return null;
            }

            @Override
            public String setZipCode(String value, Object data) {
                isInEditName = false;
                isInEditZipcode = true;
                isInEditAddress = false;
                isInEditAddress2 = false;
                return value;
            }

            @Override
            public String setSerialNumberTag(String value, Object data) {
                return value;
            }

            @Override
            public String setOverview(String value, Object data) {
                return null;
            }

            @Override
            public String setPatch(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal1(String value, Object data) {
                isInEditName = false;
                isInEditZipcode = false;
                isInEditAddress = true;
                isInEditAddress2 = false;
                // Typing in the street field clears its earlier error.
                editProfileAddressLayout.setErrorEnabled(false);
                return value;
            }

            @Override
            public String setParamVal2(String value, Object data) {
                isInEditName = false;
                isInEditZipcode = false;
                isInEditAddress = false;
                isInEditAddress2 = true;
                return value;
            }

            @Override
            public String setParamVal3(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal4(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal5(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal6(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal7(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal8(String value, Object data) {
                return null;
            }

            @Override
            public String setParamVal9(String value, Object data) {
                return null;
            }

            @Override
            public boolean hasFocusView1(boolean focus) {
                return false;
            }

            @Override
            public boolean hasFocusView2(boolean focus) {
                return false;
            }

            @Override
            public boolean hasFocusView3(boolean focus) {
                return false;
            }

            @Override
            public String setText_BeforeTextChanged(String value, Object data) {
                return null;
            }

            // Runs after each text change. For the zip field, reaching exactly 5 characters starts
            // a lookup, unless isPendingAnimation marks the text as filled in by code. The flag is
            // then reset, so the next real edit looks the zip up again. Any length other than 5
            // hides the city/state panel; for example, deleting one digit of "75201" leaves 4
            // characters and hides it. The zip error is cleared on every keystroke, and the
            // buttons are re-checked.
            @Override
            public String setText_AfterTextChanged(String value, Object data) {
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE ZIPCODE = |" + value + "|");
                if (isInEditZipcode) {
                    if (value.length() == 5 && !isPendingAnimation) {
                        hitFetchWithQueryZipcode("fetchWithQueryZipCode", value);
                    }
                    isPendingAnimation = false;
                    if (editZipcode.getText().toString().length() != 5) {
                        hideStateName();
                    }
                    editZipcodeLayout.setErrorEnabled(false);
                } else if (isInEditName) {
                    if (value.length() > 0) {
                    }
                }
                setVisibilityContinueBtn();
                return value;
            }

            @Override
            public String donePhoneOrEmail(String value, boolean validate) {
                Timber.d(TAG + "donePhoneOrEmail isInEditName - " + isInEditName + " | Text - " + value);
                return value;
            }

            // Handles the keyboard's done/next action. It checks the field that has focus and
            // moves the keyboard to the next field in the order name, street, home, zip. The name
            // must contain a space and split on whitespace into at least 2 words. "Ann " contains
            // a space, but split drops the trailing empty part and leaves ["Ann"], 1 word, so it
            // shows an error. A non-empty street shorter than 2 characters, or a non-empty zip
            // that is not 5 characters, shows an error too.
            @Override
            public String doneEditText(String value) {
                Timber.d(TAG + "doneEditText isInEditName - " + isInEditName + " | Text - " + value);
                if (editProfileName.isFocused()) {
                    if (!editProfileName.getText().toString().trim().isEmpty() && !value.contains(" ")) {
                        Timber.d(TAG + "NoSpace A - showErrorValidation_Name(true)");
                        showErrorMsg(editProfileNameLayout, getString(R.string.reenter_name));
                    } else {
                        String[] values = value.split("\\s");
                        if (!editProfileName.getText().toString().trim().isEmpty() && values.length < minCharactersAddress) {
                            Timber.d(TAG + "NoSpace B - showErrorValidation_Name(true)");
                            showErrorMsg(editProfileNameLayout, getString(R.string.reenter_name));
                        } else {
                            editProfileNameLayout.setErrorEnabled(false);
                        }
                    }
                    FuncHelper.showKeyboardAuto(editProfileAddress, f);
                } else if (editProfileAddress.isFocused()) {
                    if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() < minCharactersAddress) {
                        showErrorMsg(editProfileAddressLayout, getString(R.string.reenter_street));
                    }
                    FuncHelper.showKeyboardAuto(editProfileHome, f);
                } else if (editProfileHome.isFocused()) {
                    FuncHelper.showKeyboardAuto(editZipcode, f);
                } else if (editZipcode.isFocused()) {
                    if (!editZipcode.getText().toString().trim().isEmpty() && editZipcode.getText().toString().length() != 5) {
                        showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
                    }
                }
                setVisibilityContinueBtn();
                return value;
            }

        };
        // A fresh User model that the presenter fills in as the fields change.
        user = new User();
        serviceUserPresent = new ServiceUserPresent(commUserPresent, user);
        // The presenter is also passed as its own text-watching behavior.
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setName(editProfileName);
        serviceUserPresent.setZipCode(editZipcode);
        serviceUserPresent.setParamVal1(editProfileAddress);
        serviceUserPresent.setParamVal2(editProfileHome);
        // Keyboard actions on all four fields go to the presenter.
        editProfileName.setOnEditorActionListener(serviceUserPresent);
        editZipcode.setOnEditorActionListener(serviceUserPresent);
        editProfileAddress.setOnEditorActionListener(serviceUserPresent);
        editProfileHome.setOnEditorActionListener(serviceUserPresent);

        // The zip field accepts one line of at most 5 characters, with no emoji, and only the
        // characters the regex allows (digits and spaces).
        InputFilter[] arrayOfInputFilter = new InputFilter[]{new MaxLinesInputFilter(1), new InputFilter.LengthFilter(5),
                new TextInputVADO.EmojiExcludeFilter(), new TextInputVADO.RegexInputFilter("[ 0-9]+")};
        editZipcode.setFilters(arrayOfInputFilter);

        // Length caps: the name and home line take 46 characters and the street takes 96.
        setMaxLengthEditText(46, editProfileName);
        setMaxLengthEditText(96, editProfileAddress);
        setMaxLengthEditText(46, editProfileHome);

        // Losing focus with a partial zip shows the same error that doneEditText shows for the zip
        // field.
        editZipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !editZipcode.getText().toString().trim().isEmpty() && editZipcode.getText().toString().length() != 5) {
                    showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
                }
            }
        });

        // When the name field loses focus, it splits on a single space and needs 2 parts; "Ann"
        // gives 1 part and shows the error. An empty field is left alone.
        editProfileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !editProfileName.getText().toString().trim().isEmpty()) {
                    String[] names = editProfileName.getText().toString().split(" ");
                    if (names.length < 2) {
                        showErrorMsg(editProfileNameLayout, getString(R.string.reenter_name));
                    }
                }
            }
        });

        // On losing focus, a street of 2 characters or fewer is rejected. This matches
        // sendToNextStep, which needs more than minCharactersAddress characters before it posts.
        editProfileAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                        showErrorMsg(editProfileAddressLayout, getString(R.string.reenter_street));
                    }
            }
        });
        // Decides whether Continue is shown, based on existing toll tags and saved order state.
        checkTollTagOrder();
    }

    /**
     * Caps the field at maxlength characters through FuncHelper.setPropertyEditText.
     */
    private void setMaxLengthEditText(int maxlength, EditText editTxtView) {
        FuncHelper.setPropertyEditText(editTxtView, true, false, 0, 1, maxlength);
    }

    private void showErrorValidation_Name(boolean show) {
        if (show) {
            editProfileNameLayout.setErrorEnabled(true);
            editProfileNameLayout.setError(getString(R.string.please_enter_first_and_last_name));
        } else {
            editProfileNameLayout.setErrorEnabled(false);
        }
    }

    /**
     * Sets up the database and the service callbacks, and clears the zip state. It then pre-fills
     * the form from a saved primary address or from the social-media name. The locally saved
     * address list is read once, and the "paired" flag from the intent map may show a toll-tag
     * message. mparcel is read here with no null check, so getMapDataIntentFromActivity must
     * already have run.
     */
    private void init() {
        // The database must be initialised before the address and toll-tag controllers query it.
        AppDataBase.init(f);
        // One ServiceCallBack instance serves as the registration, address and profile listener.
        ServiceCallBack serviceCallBack = new ServiceCallBack(f);
        registrationListener = serviceCallBack;
        addressListener = serviceCallBack;
        profileListener = serviceCallBack;
        mapZipCodeProfile = new HashMap();
        // Continue starts disabled, and setVisibilityContinueBtn enables it once every field is
        // valid.
        layoutContinue.setEnabled(false);
        layoutParamsZipcode = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsZipcode.setMargins(0, 0, 0, 0);
        // The state box shows the looked-up state id for display only, so it cannot take focus.
        editZipcode_data2.setFocusable(false);
        editZipcode_data2.setFocusableInTouchMode(false);
        textTransponderProfile.setText(Html.fromHtml("Get started by telling us about yourself. <b>We will send you a free toll tag.<b>"));
        ProEmail = PrefHandler.getContactEmail(f);
        ProPhone = PrefHandler.getContactPhone(f);
        ProName = PrefHandler.getUserName_SocialMedia(f);
        LiveData<List<AddressModel>> addressData = new AddressController().getAddresses();
        // For the primary address, the form is filled in, the snapshot is recorded in editProfile,
        // and mapZipCodeProfile is filled from the stored data, so Continue can be enabled without
        // a new lookup. If more than one address is primary, the last one wins.
        addressData.observe(f, new Observer<List<AddressModel>>() {
            @Override
            public void onChanged(List<AddressModel> addressList) {
                for (AddressModel address : addressList) {
                    if (address.isPrimary()) {
                        isEdition = true;
                        addressId = address.getId();
                        mapZipCodeProfile.put("state_name", address.getStateName());
                        mapZipCodeProfile.put("state_id", address.getStateId());
                        mapZipCodeProfile.put("city", address.getCity());
                        mapZipCodeProfile.put("postal_code", address.getPostalCode());
                        editProfile = new EditProfile();
                        editProfileName.setText(ProName);
                        editProfile.name = ProName;
                        editProfile.zipCode = address.getPostalCode();
                        editProfileAddress.setText(address.getAddress());
                        editProfile.address = address.getAddress();
                        editProfileHome.setText(address.getAddress2());
                        editProfile.home = address.getAddress2();
                        editZipcodeLayout.setErrorEnabled(false);
                        // The zip text is set 300 ms later with isPendingAnimation set, so the
                        // text-change callback skips the lookup. The stored city and state are
                        // shown directly instead.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPendingAnimation = true;
                                editZipcode.setText(address.getPostalCode());
                                serviceUserPresent.setZipCode(editZipcode);
                                showStateName(address.getCity(), address.getStateId());
                            }
                        }, 300);
                    }
                }
                // The observer removes itself after the first list arrives, so the address saved
                // later on this screen does not fill the form again.
                addressData.removeObserver(this);
            }
        });
        // A non-empty name saved from social-media sign-in pre-fills the name field.
        if (PrefHandler.getUserName_SocialMedia(f) != null && !PrefHandler.getUserName_SocialMedia(f).equalsIgnoreCase("")) {
            Timber.d(TAG + "USER_NAME_SOCIALMEDIA - " + PrefHandler.getUserName_SocialMedia(f));
            editProfileName.setText(PrefHandler.getUserName_SocialMedia(f));
        }

        FuncHelper.setDotStepSetupReg2(f, StepModel.StepType.ADDRESS);
        // New users get no back arrow. INVISIBLE keeps its space in the layout.
        if (DataStatic.IS_NEW_USER)
            back.setVisibility(View.INVISIBLE);

        // Tapping the zip field's right-hand action clears the zip and slides the city/state panel
        // away.
        editZipcode.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editZipcode.setText("");
                hideStateName();
            }
        });
        // If the incoming intent says a toll tag was paired, an overlay shows the "toll tag added"
        // message.
        if (mparcel.containsKey("paired") && (boolean) mparcel.get("paired")) {
            FuncHelper.showErrorOverlayInsertPayment(f, text_NumCardErrorInfo, getString(R.string.toll_tag_added), layoutErrorInfo);
        }
    }

    /**
     * Runs with the view from setViewTreeObserverActivity. Once the zip field has a measured width
     * greater than 0, the field is stretched to the width of the zipcodeDataAll row. The zip text
     * is then cleared.
     */
    @Override
    public void getViewTreeObserverActivity() {
        widthViewZipcode = editZipcode.getWidth();
        if (widthViewZipcode > 0) {
            editZipcode.setWidth(zipcodeDataAll.getWidth());
            editZipcode.requestLayout();
        }
        editZipcode.setText(null);
    }

    @Override
    public View setViewTreeObserverActivity() {
        return editZipcode;
    }

    /**
     * Sets callStateName so that successPostGetData reads the reply as a zip lookup. It clears
     * postal_code so the buttons stay disabled until the lookup succeeds, and hides any city/state
     * panel still showing from an earlier zip.
     */
    private void hitFetchWithQueryZipcode(String route, String zipcode) {
        callStateName = true;
        mapZipCodeProfile.put("postal_code", null);
        addressListener.fetchWithQueryZipCode(f, route, zipcode);
        if (layoutZipcodeData.getVisibility() == View.VISIBLE)
            hideStateName();
    }

    /**
     * Clearing callStateName makes successPostGetData treat the reply as the result of posting a
     * new address.
     */
    private void hitFetchWithRequestBodyAccountAddress(String route, String[] data) {
        callStateName = false;
        registrationListener.fetchWithRequestBodyAccountAddress(f, route, data);
    }

    /**
     * Shared reply handler for the zip lookup and the new-address post; callStateName tells the
     * two apart. Each nested "data" object is re-serialised with Gson into a plain Map before its
     * fields are read.
     */
    @Override
    public void successPostGetData(Object object) {
        Timber.d(TAG + "successPostGetData - " + object.toString());
        Map map = new Gson().fromJson(object.toString(), Map.class);
        if ((boolean) map.get("success")) {
            // Zip reply: the returned state name, state id, city and postal code are stored, and
            // the city/state panel slides in. The stored postal_code is what lets
            // setVisibilityContinueBtn enable the buttons.
            if (callStateName) {
                LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                Map data_child = new Gson().fromJson(new Gson().toJson(data), Map.class);
                String stateName = (String) data_child.get("stateName");
                String stateId = (String) data_child.get("stateId");
                String city = (String) data_child.get("city");
                String postalCode = (String) data_child.get("postalCode");
                mapZipCodeProfile.put("state_name", stateName);
                mapZipCodeProfile.put("state_id", stateId);
                mapZipCodeProfile.put("city", city);
                mapZipCodeProfile.put("postal_code", postalCode);
                showStateName(city, stateId);
            } else {
                // Address reply: the new address id comes from data.address.id. The form values
                // and the looked-up zip data are saved to preferences and, as a primary
                // AddressModel, to the local database. A non-empty name also replaces the saved
                // user names before the flow moves on.
                LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                Map data_child = new Gson().fromJson(new Gson().toJson(data), Map.class);
                LinkedTreeMap user = (LinkedTreeMap) data_child.get("address");
                Map dataAddress = new Gson().fromJson(new Gson().toJson(user), Map.class);
                Map userDetails = new HashMap();
                userDetails.put("name", editProfileName.getText().toString());
                userDetails.put("address", editProfileAddress.getText().toString());
                userDetails.put("address2", editProfileHome.getText().toString());
                userDetails.put("postal_code", mapZipCodeProfile.get("postal_code").toString());
                userDetails.put("state_name", mapZipCodeProfile.get("state_name").toString());
                userDetails.put("state_id", mapZipCodeProfile.get("state_id").toString());
                userDetails.put("city", mapZipCodeProfile.get("city").toString());
                userDetails.put("address_id", dataAddress.get("id").toString());
                AddressModel address = new AddressModel(dataAddress.get("id").toString());
                address.setAddress(editProfileAddress.getText().toString());
                address.setAddress2(editProfileHome.getText().toString());
                address.setPostalCode(mapZipCodeProfile.get("postal_code").toString());
                address.setStateName(mapZipCodeProfile.get("state_name").toString());
                address.setStateId(mapZipCodeProfile.get("state_id").toString());
                address.setCity(mapZipCodeProfile.get("city").toString());
                address.setPrimary(true);
                new AddressController().insert(address);
                if (!editProfileName.getText().toString().isEmpty()) {
                    PrefHandler.setUserName(editProfileName.getText().toString(), f);
                    PrefHandler.setUserName_SocialMedia(editProfileName.getText().toString(), f);
                }
                PrefHandler.setAccountInfo(userDetails, f);
                openContinuePage();
            }
        } else {
            // A failed zip lookup marks the zip as invalid (showErrorMsg also clears postal_code)
            // and hides the keyboard.
            if (callStateName) {
                showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
                FuncHelper.hideKeyboardAuto(editZipcode, f);
            } else {
                Timber.d(TAG + " " + object.toString());
                // A failed address post whose message mentions fullName or last name is shown
                // under the name field. The message then goes under the street field if the street
                // has 2 characters or fewer, and to the generic screen error otherwise.
                if (object.toString().contains("\"fullName\"") || object.toString().contains("last name")) {
                    showErrorMsg(editProfileNameLayout, object.toString());
                }
                if (editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                    showErrorMsg(editProfileAddressLayout, object.toString());
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
                }
            }
            // After any failure, Do Later is made visible and both buttons are disabled until the
            // fields are re-checked.
            hideCntLayout();
        }
    }

    /**
     * Error path for the same two calls. A zip lookup error marks the zip as invalid; a
     * name-related message goes under the name field; anything else goes under the street field.
     */
    @Override
    public void errorPostGetData(Object object) {
        Timber.d(TAG + "errorPostGetData - " + object.toString());
        if (callStateName) {
            showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
            FuncHelper.hideKeyboardAuto(editZipcode, f);
        } else if (object.toString().contains("\"fullName\"") || object.toString().contains("last name")) {
            showErrorMsg(editProfileNameLayout, object.toString());
        } else {
            if (editProfileAddress.getText().toString().length() == 0)
                showErrorMsg(editProfileAddressLayout, object.toString());
            else
                showErrorMsg(editProfileAddressLayout, object.toString());
        }
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissionsResult, int[] grantResults) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    /**
     * On pause, the OnBoardingFlux singleton is stored in DataStatic.OnBoardingInstance.
     */
    @Override
    public void onActivityPause() {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // On destroy, the OnBoardingFlux singleton is stored in DataStatic.OnBoardingInstance too.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Only the first back press is consumed. Repeated key events, and every other key, go to
        // the default handling.
        if (paramInt == KeyEvent.KEYCODE_BACK && paramKeyEvent.getRepeatCount() == 0) {
            // The hardware back key is ignored on this screen
            return true;
        } else {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    /**
     * Tag that identifies the intent data belonging to this screen.
     */
    @Override
    public String getTagDataIntentFromActivity() {
        return "TRANSPONDER-PROFILE";
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mMapDataParcelable) {
        return null;
    }

    /**
     * Keeps the map that came with the starting intent; init reads its "paired" entry.
     */
    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable dataParcelable) {
        mparcel = dataParcelable.getMap();
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer o, Integer p) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer o, Integer p) {

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean data) {
        return false;
    }

    /**
     * True when a saved snapshot exists and at least one non-null saved field differs from the
     * current text. The comparison ignores case, so a saved "Ann Lee" against a typed "ann lee"
     * counts as unchanged.
     */
    private boolean validateInfoSaved() {
        return (editProfile != null && ((editProfile.name != null && !editProfile.name.equalsIgnoreCase(editProfileName.getText().toString())
                || (editProfile.address != null && !editProfile.address.equalsIgnoreCase(editProfileAddress.getText().toString()))
                || (editProfile.zipCode != null && !editProfile.zipCode.equalsIgnoreCase(editZipcode.getText().toString())
                || (editProfile.home != null && !editProfile.home.equalsIgnoreCase(editProfileHome.getText().toString()))))));
    }

    /**
     * True only when there is no saved snapshot and at least one of the four fields has text.
     */
    private boolean validateNewInfo() {
        return (editProfile == null && !(editProfileName.getText().toString().isEmpty()
                && editProfileAddress.getText().toString().isEmpty()
                && editZipcode.getText().toString().isEmpty()
                && editProfileHome.getText().toString().isEmpty()));

    }

    /**
     * Continue: disabled for 500 ms against double taps, and a toll tag is requested. Changed or
     * new data is saved first; with nothing to save, the flow moves on at once.
     */
    @OnClick(R.id.layout_continue)
    public void continueNext() {
        layoutContinue.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutContinue.setEnabled(true);
            }
        }, 500);

        tagRequested = true;
        if (validateNewInfo() || validateInfoSaved()) {
            sendToNextStep();
        } else {
            openContinuePage();
        }
    }

    /**
     * Do Later runs the same save-or-skip logic as Continue, but with tagRequested false, so
     * openContinuePage skips the toll-tag check.
     */
    @OnClick(R.id.layout_dolater)
    public void doLater() {
        layoutDolater.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutDolater.setEnabled(true);
            }
        }, 500);

        tagRequested = false;
        if (validateNewInfo() || validateInfoSaved()) {
            sendToNextStep();
        } else {
            openContinuePage();
        }
    }


    /**
     * Clears the field errors, then picks one of two save paths. A known addressId starts the
     * profile → account → address update chain. Otherwise the new address is posted once the
     * street has more than 2 characters and the zip is 5 characters with a successful lookup.
     */
    private void sendToNextStep() {
        hideError();
        if (addressId != null) {
            hitFetchWithQueryListAccountProfile("fetchWithQueryListAccountProfile", "profile");
        } else {
            Timber.d("parcel null");
            if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() > minCharactersAddress
                    && mapZipCodeProfile.get("postal_code") != null && editZipcode.getText().toString().length() == 5) {
                // Order of the posted values: name, street, home line, postal code, state name,
                // state id, city. An empty home line is sent as a single space.
                dataPostAccountAddress = new String[]{editProfileName.getText().toString(), editProfileAddress.getText().toString(),
                        (editProfileHome.getText().toString().equalsIgnoreCase("")) ? " " : editProfileHome.getText().toString(),
                        mapZipCodeProfile.get("postal_code").toString(), mapZipCodeProfile.get("state_name").toString(), mapZipCodeProfile.get("state_id").toString(),
                        mapZipCodeProfile.get("city").toString()};
                hitFetchWithRequestBodyAccountAddress("fetchWithRequestBodyAccountAddress", dataPostAccountAddress);
            } else if (editProfileAddress.getText().toString().isEmpty()) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.please_enter_your_street));
            } else if (!editProfileAddress.getText().toString().isEmpty() && editProfileAddress.getText().toString().length() <= minCharactersAddress) {
                editProfileAddressLayout.setErrorEnabled(true);
                editProfileAddressLayout.setError(getString(R.string.reenter_street));
            } else if (mapZipCodeProfile.get("postal_code") == null) {
                showErrorMsg(editZipcodeLayout, getString(R.string.enter_zip_code));
            } else if (editZipcode.getText().toString().length() != 5) {
                showErrorMsg(editZipcodeLayout, getString(R.string.reenter_zip_code));
            }
        }
    }

    /**
     * Marks the current onboarding step done. Then, if Continue was pressed, it checks whether
     * toll tags are available; if Do Later was pressed, it goes to the next step.
     */
    private void openContinuePage() {
        OnBoardingFlux.getInstance().setActualStepDone();
        if (tagRequested) {
            OnBoardingFlux.getInstance().checkTollTagsAvailable(f);
        } else {
            OnBoardingFlux.getInstance().sendToNextStep(f);
        }
    }

    /**
     * First call of the update chain. Contact email falls back to email when it is an empty
     * string, and phone falls back to contactPhone the same way. A non-empty fullName replaces the
     * saved user names. The email, the phone and the name now in the field are then sent to change
     * the account. Failures show the generic screen error.
     */
    private void hitFetchWithQueryListAccountProfile(String route, String userToken) {
        ServicesListener serviceListnr = new ServicesListener() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - GET_ACCOUNT_PROFILE - " + object.toString());
                Map map = new Gson().fromJson(object.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    Map data_child = new Gson().fromJson(new Gson().toJson(data), Map.class);
                    LinkedTreeMap user = (LinkedTreeMap) data_child.get("user");
                    Map userDetails = new Gson().fromJson(new Gson().toJson(user), Map.class);
                    Timber.d(TAG + "successPostGetData - MapContent - " + userDetails);
                    ProEmail = (String) userDetails.get("contactEmail");
                    if (ProEmail.equalsIgnoreCase("")) {
                        ProEmail = (String) userDetails.get("email");
                    }
                    ProPhone = (String) userDetails.get("phone");
                    if (ProPhone.equalsIgnoreCase("")) {
                        ProPhone = (String) userDetails.get("contactPhone");
                    }
                    String fullName = (String) userDetails.get("fullName");
                    ProName = fullName;
                    if (fullName != null && !fullName.isEmpty()) {
                        PrefHandler.setUserName_SocialMedia(fullName, f);
                        PrefHandler.setUserName(fullName, f);
                    }
                    String[] dataRequest = {ProEmail, ProPhone, editProfileName.getText().toString()};
                    hitFetchWithRequestBodyChangeAccount("fetchWithRequestBodyChangeAccount", dataRequest);
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
                }
            }

            @Override
            public void errorPostGetData(Object object) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- " + object.toString());
                FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean data) {
                return false;
            }
        };
        profileListener.fetchWithQueryListAccountProfile(f, route, userToken, serviceListnr);
    }

    private void hitFetchWithQueryListAccountAddressProfile(String route, String accountId) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - GET_ACCOUNT_PROFILE - " + object.toString());
                Map map = new Gson().fromJson(object.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    Map data_child = new Gson().fromJson(new Gson().toJson(data), Map.class);
                    LinkedTreeMap user = (LinkedTreeMap) data_child.get("user");
                    Map userDetails = new Gson().fromJson(new Gson().toJson(user), Map.class);
                    Timber.d(TAG + "successPostGetData - MapContent - " + userDetails);
                    ProEmail = (String) userDetails.get("contactEmail");
                    if (ProEmail.equalsIgnoreCase("")) {
                        ProEmail = (String) userDetails.get("email");
                    }
                    ProPhone = (String) userDetails.get("phone");
                    if (ProPhone.equalsIgnoreCase("")) {
                        ProPhone = (String) userDetails.get("contactPhone");
                    }
                    String fullName = (String) userDetails.get("fullName");
                    ProName = fullName;
                    String avatar = (String) userDetails.get("avatar");
                    List<Map> addresses = (List) userDetails.get("addresses");
                    if (fullName != null && !fullName.isEmpty()) {
                        PrefHandler.setUserName(fullName, f);
                        PrefHandler.setUserName_SocialMedia(fullName, f);
                    }
                    if (addresses.size() > 0) {
                        for (Map address : addresses) {
                            address.put("fullName", fullName);
                            String id = (String) address.get("id");
                            String addressString = (String) address.get("address");
                            String line2 = (String) address.get("line2");
                            String zip = (String) address.get("zip");
                            if ((boolean) address.get("primary")) {
                                isEdition = true;
                                addressId = id;
                                editProfile = new EditProfile();
                                editProfileName.setText(fullName);
                                editProfile.name = fullName;
                                editZipcode.setText(zip);
                                editProfile.zipCode = zip;
                                editProfileAddress.setText(addressString);
                                editProfile.address = addressString;
                                editProfileHome.setText(line2);
                                editProfile.home = line2;
                                layoutDolater.setText(getString(R.string.go_next));
                                editZipcodeLayout.setErrorEnabled(false);
                            }
                        }
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
                }
            }

            @Override
            public void errorPostGetData(Object object) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- " + object.toString());
                FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean data) {
                return false;
            }
        };
        new ServiceCallBack(f).fetchWithQueryListAccountProfile(f, route, accountId, servicesListener);
    }

    /**
     * Last call of the update chain. On success, it saves the form and the zip data to preferences
     * and, as the primary AddressModel, to the local database, under the existing id.
     * TransponderProfile.this.addressId names the field because the parameter of the same name
     * hides it; the caller passes the field, so both hold the same id. Failures show an overlay
     * with the parsed error message.
     */
    private void hitFetchWithQueryUpdateAddress(String route, String[] dataPost, String addressId) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - UPDATE_ADDRESS - " + object.toString());
                Map map = new Gson().fromJson(object.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    Map userDetails = new HashMap();
                    userDetails.put("name", editProfileName.getText().toString());
                    userDetails.put("address", editProfileAddress.getText().toString());
                    userDetails.put("address2", editProfileHome.getText().toString());
                    userDetails.put("postal_code", mapZipCodeProfile.get("postal_code").toString());
                    userDetails.put("state_name", mapZipCodeProfile.get("state_name").toString());
                    userDetails.put("state_id", mapZipCodeProfile.get("state_id").toString());
                    userDetails.put("city", mapZipCodeProfile.get("city").toString());
                    userDetails.put("address_id", TransponderProfile.this.addressId);
                    PrefHandler.setAccountInfo(userDetails, f);

                    String fullName = editProfileName.getText().toString();
                    if (fullName != null && !fullName.isEmpty()) {
                        PrefHandler.setUserName(fullName, f);
                        PrefHandler.setUserName_SocialMedia(fullName, f);
                    }

                    AddressModel address = new AddressModel(TransponderProfile.this.addressId);
                    address.setAddress(editProfileAddress.getText().toString());
                    address.setAddress2(editProfileHome.getText().toString());
                    address.setPostalCode(mapZipCodeProfile.get("postal_code").toString());
                    address.setStateName(mapZipCodeProfile.get("state_name").toString());
                    address.setStateId(mapZipCodeProfile.get("state_id").toString());
                    address.setCity(mapZipCodeProfile.get("city").toString());
                    address.setPrimary(true);
                    new AddressController().insert(address);
                    openContinuePage();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(f, text_NumCardErrorInfo, FuncHelper.getErrorMsg(object.toString()), layoutErrorInfo);
                }
            }

            @Override
            public void errorPostGetData(Object object) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - UPDATE_ADDRESS - " + object.toString());
                FuncHelper.showErrorOverlayInsertPayment(f, text_NumCardErrorInfo, FuncHelper.getErrorMsg(object.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean data) {
                return false;
            }
        };
        new ServiceCallBack(f).fetchWithQueryUpdateAddress(f, route, dataPost, addressId, servicesListener);
    }

    /**
     * Middle call of the update chain. Once the account change succeeds, it builds the address
     * array in the same order and with the same blank-home rule as the new-address post, then
     * updates the saved address.
     */
    private void hitFetchWithRequestBodyChangeAccount(String route, String[] dataPost) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - UPDATE_ACCOUNT_PROFILE - " + object.toString());
                Map map = new Gson().fromJson(object.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    String[] dataAddress = {editProfileName.getText().toString().isEmpty() ? "" : editProfileName.getText().toString(), editProfileAddress.getText().toString(),
                            (editProfileHome.getText().toString().equalsIgnoreCase("")) ? " " : editProfileHome.getText().toString(),
                            mapZipCodeProfile.get("postal_code").toString(), mapZipCodeProfile.get("state_name").toString(), mapZipCodeProfile.get("state_id").toString(),
                            mapZipCodeProfile.get("city").toString()};
                    Timber.d(TAG + "SUCCESS_POSTGET_DATA - UPDATE_ACCOUNT_PROFILE - " + dataAddress.toString());
                    hitFetchWithQueryUpdateAddress("fetchWithQueryUpdateAddress", dataAddress, addressId);
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
                }
            }

            @Override
            public void errorPostGetData(Object object) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - UPDATE_ACCOUNT_PROFILE - " + object.toString());
                FuncHelper.setDefaultScreenErrorMessage(f, object.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean data) {
                return false;
            }
        };
        profileListener.fetchWithRequestBodyChangeAccount(f, route, dataPost, servicesListener);
    }


    @Override
    public int baseContentView() {
        return R.layout.activity_transponder_profile;
    }

    /**
     * Shows a parsed error under the given field, then re-checks the buttons. For the zip field it
     * also clears postal_code, so the buttons stay disabled until a new lookup succeeds.
     */
    private void showErrorMsg(TextInputLayout textInputLayout, String error) {
        if (textInputLayout == editZipcodeLayout) {
            mapZipCodeProfile.put("postal_code", null);
        }
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(FuncHelper.getErrorMsg(error));
        setVisibilityContinueBtn();
    }

    /**
     * Clears the name, street and zip errors. The home line has no validation and so no error to
     * clear.
     */
    private void hideError() {
        editProfileNameLayout.setErrorEnabled(false);
        editProfileAddressLayout.setErrorEnabled(false);
        editZipcodeLayout.setErrorEnabled(false);
    }

    /**
     * thereIsError becomes true only when every check passes, and that value becomes the enabled
     * state of the buttons. The street must have more than 2 characters; the zip must be 5
     * characters with a looked-up postal code and no zip error; the name must split on spaces into
     * at least 2 words. For example, "Ann Lee", "12 Main" and a looked-up "75201" enable the
     * buttons. Continue is touched only while visible.
     */
    private void setVisibilityContinueBtn() {
        boolean thereIsError = false;
        if (!editProfileAddress.getText().toString().isEmpty() &&
                (editProfileAddress.getText().toString().isEmpty() || editProfileAddress.getText().toString().length() > 2) &&
                        (mapZipCodeProfile.get("postal_code") != null && editZipcode.getText().toString().length() == 5) &&
                        (!editZipcodeLayout.isErrorEnabled()) && !editProfileName.getText().toString().isEmpty() &&
                        (editProfileName.getText().toString().isEmpty() || editProfileName.getText().toString().split(" ").length >= minCharactersAddress)) {
            thereIsError = true;
        }
        if (layoutContinue.getVisibility() == View.VISIBLE)
            layoutContinue.setEnabled(thereIsError);
        layoutDolater.setEnabled(thereIsError);
    }

    /**
     * Makes Do Later visible and disables both buttons after a failed save.
     */
    private void hideCntLayout() {
        Timber.d(TAG + "HIDE_CONTINE LAYOUT");
        layoutDolater.setVisibility(View.VISIBLE);
        if (layoutContinue.getVisibility() == View.VISIBLE)
            layoutContinue.setEnabled(false);
        layoutDolater.setEnabled(false);
    }

    /**
     * Fills in the city and state, then on the main thread hides the keyboard and shrinks the zip
     * field's weight from 3 to 1 over 1000 ms while the panel slides in. The buttons are
     * re-checked after 800 ms, once postal_code has been stored.
     */
    private void showStateName(String city, String stateId) {
        editZipcode_data1.setText(city);
        editZipcode_data2.setText(stateId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FuncHelper.hideKeyboardAuto(editZipcode, f);
                        Animation a = new WeightAnimation(3f, 1f, editZipcodeLayout);
                        a.setDuration(1000);
                        editZipcodeLayout.startAnimation(a);
                        Animation slideLeft = AnimationUtils.loadAnimation(TransponderProfile.this, R.anim.translation_in);
                        layoutZipcodeData.setVisibility(View.VISIBLE);
                        layoutZipcodeData.startAnimation(slideLeft);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibilityContinueBtn();
                            }
                        }, 800);
                    }
                });
            }
        }, 0);
    }

    /**
     * Acts only while both city and state boxes hold text, so calling it when the panel is already
     * hidden does not run the reverse animation again. It disables the buttons, clears the boxes,
     * grows the zip field's weight from 1 to 3 and slides the panel out.
     */
    private void hideStateName() {
        if (!editZipcode_data1.getText().toString().isEmpty() && !editZipcode_data2.getText().toString().isEmpty()) {
            if (layoutContinue.getVisibility() == View.VISIBLE)
                layoutContinue.setEnabled(false);
            layoutDolater.setEnabled(false);
            editZipcode_data1.setText("");
            editZipcode_data2.setText("");
            Animation a = new WeightAnimation(1f, 3f, editZipcodeLayout);
            a.setDuration(1000);
            editZipcodeLayout.startAnimation(a);
            Animation slideRight = AnimationUtils.
                    loadAnimation(TransponderProfile.this, R.anim.translation_out);
            layoutZipcodeData.setVisibility(View.GONE);
            layoutZipcodeData.startAnimation(slideRight);
        }
    }

    private void smoothAnimateMarginChange(final int from, final int to, int duration, final int mode) {
        Timber.d("smoothAnimateMarginChange fromMargin:" + from + " toMargin:" + to);

        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                switch (mode) {
                    case 0:
                        editZipcode.setWidth((int) animation.getAnimatedValue());
                        editZipcode.requestLayout();
                        break;
                    case 1:
                        layoutParamsZipcode.leftMargin = (int) animation.getAnimatedValue();
                        layoutZipcodeData.setLayoutParams(layoutParamsZipcode);
                        layoutZipcodeData.requestLayout();
                        break;
                }
            }
        });
        animator.start();
    }

    /**
     * Hides Continue and tells OnBoardingFlux that a tag is requested or paired when a toll tag is
     * stored locally, or when no tag is stored but the saved step map marks the transponder order
     * completed, or an order id exists with status "sent" or "ordered". With no tags, no
     * completion flag and no order id, Continue is shown. The observer stays registered, so a
     * change in the tag list re-runs the check.
     */
    public void checkTollTagOrder() {
        LiveData<List<TollTagModel>> tags = new TollTagController().getTollTags();
        tags.observe(f, new Observer<List<TollTagModel>>() {
            @Override
            public void onChanged(List<TollTagModel> tollTagModels) {
                if (tollTagModels.size() != 0) {
                    layoutContinue.setVisibility(View.GONE);
                    OnBoardingFlux.getInstance().setTollTagRequestOrPaired(true);
                } else {
                    Map m = PrefHandler.getStepRegistration(f);
                    String tagOrderID = PrefHandler.getTagOrderID(f);
                    String tagOrderStatus = PrefHandler.getTagOrderStatus(f);
                    // ok is true when the completion entry is missing or false, so "ok == false"
                    // means the order is recorded as completed.
                    boolean ok = m.get("transponder_order_completed") == null ? true : !(boolean) m.get("transponder_order_completed");
                    if (ok == false || tagOrderID != null && (tagOrderStatus.equalsIgnoreCase("sent") || tagOrderStatus.equalsIgnoreCase("ordered"))) {
                        layoutContinue.setVisibility(View.GONE);
                        OnBoardingFlux.getInstance().setTollTagRequestOrPaired(true);
                    } else {
                        layoutContinue.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Field values as loaded from the saved primary address. validateInfoSaved compares them with
     * the current text, and toString formats them for logging.
     */
    private class EditProfile {
        String name, address, zipCode, home;

        @Override
        public String toString() {
            return "EditProfile{" +
                    "name='" + name + '\'' +
                    ", zipCode='" + zipCode + '\'' +
                    ", address='" + address + '\'' +
                    ", home='" + home + '\'' +
                    '}';
        }
    }
}
