/*
 * Runs a send-funds screen: a list of recent contacts, a search box that takes an email-like value
 * or a phone number, and three bottom sheets that lead from picking a contact to sending an
 * amount. Recent contacts come from a ContactController stream that is observed for the activity's
 * lifetime. Pressing Enter in the search box asks the controller for one contact. Tapping a row
 * calls openMenu or openPage. A chosen contact passes from the recent-contact sheet or the
 * validate-user sheet into the send-funds sheet, where the amount is checked against the stored
 * balance before a confirm dialog calls shareFunds.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerSendFunds;
import com.solrobex.buildvariants.controller.ContactController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Serves as its own ActivityListener for BuildActivity and as the row listener for both
 * RecyclerSendFunds adapters, which call back into openMenu and openPage.
 */
public class SendFundsActivity extends BuildActivity<View> implements ActivityListener<Integer>,
        RecyclerSendFunds.SendFundsListener {

    @BindView(R.id.link_account_recent_contact_page)
    TextView linkRecentContactSheet;
    @BindView(R.id.send_funds_recent_contact_page)
    TextView sendFundsRecentContactSheet;
    @BindView(R.id.name_recent_contact_page)
    TextView nameRecentContactSheet;
    @BindView(R.id.contact_type_recent_contact_page)
    TextView contactRecentContactSheet;
    @BindView(R.id.send_qr)
    ImageView sendQR;
    @BindView(R.id.title_fund_prefix)
    TextView titleFundsPrefix;
    /**
     * Each of the three sheets gets a new callback and new click listeners every time its
     * configure method opens it, so each sheet always acts on the most recently passed model.
     */
    @BindView(R.id.recent_contact_sheet)
    UniversalSheet recentContactSheet;
    @BindView(R.id.validate_user_sheet)
    UniversalSheet validateUserSheet;
    @BindView(R.id.send_funds_sheet)
    UniversalSheet sendFundsSheet;
    @BindView(R.id.title_validation_user_page)
    TextView titleValidationSheet;
    @BindView(R.id.name_validation_user_page)
    TextView nameValidationSheet;
    @BindView(R.id.contact_type_validation_user_page)
    TextView contactValidationSheet;

    @BindView(R.id.button_validation_user_page)
    VADOButton buttonValidationSheet;
    @BindView(R.id.remove_recent_contact_page)
    TextView removeRecentContactSheet;

    @BindView(R.id.button_send_funds_page)
    VADOButton buttonSendFundsSheet;
    @BindView(R.id.edit_send_fund_page)
    EditText editSendFundsSheet;
    @BindView(R.id.help_fund_page)
    TextView helpSendFundsSheet;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;

    @BindView(R.id.name_send_fund_page)
    TextView nameSendFundsSheet;
    @BindView(R.id.contact_type_send_fund_page)
    TextView contactSendFundsSheet;

    @BindView(R.id.search_text_input)
    TextInputEditText searchTextInput;

    @BindView(R.id.search_text_input_layout)
    TextInputLayout searchTextInputLayout;

    @BindView(R.id.list_view_recent)
    RecyclerView listViewRecent;
    @BindView(R.id.list_view_searched)
    RecyclerView listViewSearch;

    @BindView(R.id.empty_layout)
    TextView emptyLayout;
    @BindView(R.id.empty_search_text)
    TextView emptySearchText;

    @BindView(R.id.searched_people_layout)
    LinearLayout searchedPeopleLayout;

    /**
     * Holds the search text's last verdict. onTextChanged sets it on every edit, and the Enter-key
     * handler reads it, so the key handler always sees the result for the current text.
     */
    private boolean isValidInput;
    private FragmentActivity context;
    /**
     * Log lines add this name directly in front of the message, with no separator.
     */
    private static final String TAG = SendFundsActivity.class.getName();

    private RecyclerSendFunds recentAdapter;
    private RecyclerSendFunds searchedAdapter;
    /**
     * Both lists are handed to the adapters once and afterwards only cleared and refilled, never
     * reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private List<ContactModel> recentContacts;
    private ArrayList<ContactModel> searchContacts;
    private ContactController contactController;

    /**
     * Holds the last amount that parsed in the send-funds field. The send button's dialog and the
     * shareFunds call both read it at click or confirm time.
     */
    private double actualSend;

    /**
     * Lists phone layouts that validatePhoneNumber searches for anywhere in the text, such as ten
     * or eleven bare digits, 555-123-4567, (555) 123 4567 or +1 555 123 4567.
     */
    private String patternData = "\\d{10}|\\d{11}|(?:\\d{3}-){2}\\d{4}|\\(\\d{3}\\)\\d{3}-?\\d{4}|\\d{3}\\ \\d{7}|\\(\\d{3}\\) \\d{3} \\d{4}|\\d{3} \\d{3} \\d{4}|\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1}\\(\\d{3}\\)\\d{3}-?\\d{4}|\\+\\d{1}\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1} \\d{3} \\d{3} \\d{4}|\\+\\d{1}\\d{3}\\d{3}\\d{4}";
    /**
     * Matches exactly "(ddd) ddd dddd", 14 characters, such as "(555) 123 4567". afterTextChanged
     * uses it to tell whether the field already has this layout.
     */
    private String patternPhone = "\\(\\d{3}\\)\\ \\d{3}\\ \\d{4}";
    /**
     * Used only in onTextChanged, to check whether the first character of the search text is a
     * letter.
     */
    private String patternLetters = "[a-zA-Z]";

    @OnClick(R.id.send_qr)
    public void openScanQR() {
        // The button is disabled for 1000 ms so a quick double tap can't open the scan screen
        // twice. The same 1000 ms pattern guards the other buttons here.
        sendQR.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendQR.setEnabled(true);
            }
        }, 1000);

        FuncHelper.OPEN_USER_QR(context, false);
    }

    @OnClick(R.id.btn_close_send_fund_page)
    public void close() {
        finish();
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onBuildActivityCreated() {
        // Keeps the activity itself as the context, lifecycle owner and dialog host that the
        // listeners below use.
        this.context = this;
        recentContacts = new ArrayList<>();
        searchContacts = new ArrayList<>();
        // The recent-list adapter gets true and the search adapter false. Both report row taps to
        // this activity through openMenu and openPage.
        recentAdapter = new RecyclerSendFunds(true, recentContacts, this);
        searchedAdapter = new RecyclerSendFunds(false, searchContacts, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        listViewRecent.setLayoutManager(mLayoutManager);
        FuncHelper.setNestedScroll(listViewRecent, false);
        listViewRecent.setAdapter(recentAdapter);

        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        listViewSearch.setLayoutManager(mLayoutManager1);
        FuncHelper.setNestedScroll(listViewSearch, false);
        listViewSearch.setAdapter(searchedAdapter);

        // This one controller serves the contact stream, search, delete and shareFunds. After a
        // successful send, the contact is inserted through a separate new ContactController.
        contactController = new ContactController();
        // The activity is the lifecycle owner, so updates arrive only while it is active, and
        // observation ends when it is destroyed.
        contactController.getContacts().observe(context, new Observer<List<ContactModel>>() {
            @Override
            public void onChanged(List<ContactModel> contactModels) {

                // The list is cleared before it is refilled, so each update replaces the old
                // contents instead of adding to them.
                recentContacts.clear();
                recentContacts.addAll(contactModels);
                // An empty result shows emptyLayout; the adapter is told in both cases.
                if (recentContacts.size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                recentAdapter.notifyDataSetChanged();

            }
        });

        // Enter or the search key starts a lookup. Other keys return false, so the field still
        // handles them normally.
        searchTextInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so one key press starts one search and not a second
                // one on key-up.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH))) {
                    String userinput = searchTextInput.getText().toString();

                    // Text that FieldValidation accepts is sent as typed. Any other text must have
                    // set isValidInput in onTextChanged.
                    boolean isE = FieldValidation.validate(userinput);

                    String DATA_PHONE_EMAIL = userinput;

                    Timber.d(TAG + "DATA_PHONE_EMAIL = " + DATA_PHONE_EMAIL + " isE " + isE);

                    // If neither check passes, the layout shows an error and the key is consumed.
                    // afterTextChanged clears that error on the next edit.
                    if (!isE && !isValidInput) {
                        showErrorValidation(true);
                        return true;
                    }

                    // A phone number is sent in normalized form: "(555) 123 4567" has its brackets
                    // and spaces removed to give "5551234567", and FuncHelper.constructUsNumber
                    // then builds the final value.
                    if (!isE) {
                        if (userinput.length() > 1 && isValidInput) {
                            DATA_PHONE_EMAIL = userinput.replace("(", "")
                                    .replace(")", "")
                                    .replace(" ", "");
                            DATA_PHONE_EMAIL = FuncHelper.constructUsNumber(DATA_PHONE_EMAIL);
                        } else
                            DATA_PHONE_EMAIL = null;
                    }

                    Timber.d(TAG + "CREDENTIAL IS DATA_PHONE_EMAIL = " + DATA_PHONE_EMAIL);

                    // A null value skips the lookup, so the results area keeps whatever it showed
                    // before.
                    if (DATA_PHONE_EMAIL != null) {

                        contactController.getSearchContacts(context, TAG, DATA_PHONE_EMAIL, new ProcessData() {
                            @Override
                            public void successPostGetData(Object object) {
                                // The search shows at most one result. The list is cleared first,
                                // and the contact is added only when the callback returns a
                                // non-null ContactModel.
                                searchContacts.clear();
                                ContactModel contactModel = (ContactModel) object;
                                searchedPeopleLayout.setVisibility(View.VISIBLE);
                                // A null result still shows the results area, but with the
                                // empty-search text instead of a row.
                                if (contactModel != null) {
                                    searchContacts.add(contactModel);
                                    emptySearchText.setVisibility(View.GONE);
                                } else emptySearchText.setVisibility(View.VISIBLE);
                                searchedAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void errorPostGetData(Object errorMessage) {
                                // A failed lookup looks the same to the user as a lookup that
                                // found nobody: the section is shown with its empty text and no
                                // rows.
                                searchContacts.clear();
                                searchedPeopleLayout.setVisibility(View.VISIBLE);
                                emptySearchText.setVisibility(View.VISIBLE);
                                searchedAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    return true;
                } else return false;
            }
        });

        searchTextInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isValidInput is set again on every change: it is true when FieldValidation
                // accepts the text, and otherwise it comes from validatePhoneNumber.
                String text = s.toString();
                boolean isEmail = FieldValidation.validate(text);
                Timber.d(TAG + "EMAIL OR PHONE - " + text);

                if (isEmail)
                    isValidInput = true;
                else {

                    Timber.d(TAG + "EMAIL OR PHONE LENGTH - " + text.length());

                    isValidInput = validatePhoneNumber(text);


                    Pattern pattern = Pattern.compile(patternPhone);
                    Pattern pattern1 = Pattern.compile(patternLetters);

                    // The two matchers below work only on short prefixes: up to the first four
                    // characters for patternPhone, and the first character for letters when the
                    // text is longer than two characters. Together they affect only a log line.
                    String data = text.length() <= 4 ? text : text.substring(0, 4);
                    String data1 = text.length() > 2 ? text.substring(0, 1) : text;
                    Matcher matcher = pattern.matcher(data);
                    Matcher matcher1 = pattern1.matcher(data1);

                    if (matcher.find()) {
                        if (!matcher1.find()) {
                            String text1 = searchTextInput.getText().toString();
                            Log.e(TAG, "text: " + text1);
                        }
                    }
                }
            }

            // Returns true only when some part of s matches patternData, s does not start with
            // '0', and s is exactly 14 characters long. For example, "(555) 123 4567" is 14
            // characters and matches, so it passes, while "555-123-4567" matches but is only 12
            // characters, so it fails.
            private boolean validatePhoneNumber(String s) {
                Pattern pattern = Pattern.compile(patternData);
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    // charAt(0) is reached only after a match, and every alternative needs digits,
                    // so an empty string returns false before this line.
                    if (s.charAt(0) == '0')
                        return false;
                    if (s.length() == 14)
                        return true;
                }
                return false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Any edit hides the error shown by showErrorValidation.
                searchTextInputLayout.setErrorEnabled(false);
                Timber.d(TAG + "AfterTextChanged - " + text);

                // When the text contains a space anywhere, the last character is dropped, and the
                // shorter text is kept only if FieldValidation accepts it. setText then runs this
                // watcher again on the new text.
                if (text.indexOf(" ") != -1) {
                    String newEmail = text.substring(0, text.length() - 1);
                    if (FieldValidation.validate(newEmail)) {
                        Timber.d(TAG + "email contains spacing - " + text + " - NewEmail - " + newEmail);
                        searchTextInput.setText(newEmail);
                        requestFocustEditText(searchTextInput);
                        return;
                    }
                }
                // Reformatting happens only while the field has focus, so text set while it is
                // unfocused is left as it is.
                if (searchTextInput.isFocused()) {
                    Log.e(TAG, "text: " + searchTextInput.getText().toString() + " " + searchTextInput.getText().toString().trim().replace(" ", "")
                            .replace("(", "")
                            .replace(")", "").length());
                    // Counts the characters that are left after removing spaces and brackets. For
                    // example, "(555) 123 4567" and "555 123 4567" both count 10.
                    int len = searchTextInput.getText().toString().trim().replace(" ", "")
                            .replace("(", "")
                            .replace(")", "").length();
                    Matcher matcher = Pattern.compile(patternPhone).matcher(searchTextInput.getText().toString());
                    Matcher matcher1 = Pattern.compile("[0-9]+").
                            matcher(searchTextInput.getText().toString().trim().replace(" ", "")
                            .replace("(", "")
                            .replace(")", ""));
                    // Both checks run on the stripped text: "555 123 4567" becomes "5551234567",
                    // which is 10 characters and all digits. "555-123-4567" keeps its dashes and
                    // is left alone.
                    if (len == 10 && matcher1.matches()) {
                        // Text already in "(ddd) ddd dddd" form is skipped. This is what stops the
                        // setText below from re-entering this block again and again once the
                        // layout has been applied.
                        if (!matcher.matches()) {
                            // setText runs this watcher again. Moving the selection to the end
                            // afterwards keeps the cursor after the last character.
                            searchTextInput.setText(FuncHelper.reConstructUsNumber(searchTextInput.getText().toString()));
                            searchTextInput.setSelection(searchTextInput.getText().length());
                        }
                    }
                }

            }
        });

    }

    /**
     * Passing false only turns error display off and leaves the previous message text in the
     * layout. Passing true sets the message first and then turns display on.
     */
    private void showErrorValidation(boolean error){
        if (error)
            searchTextInputLayout.setError(getString(R.string.enter_a_complete_phone_number_or_an_email_address));
        searchTextInputLayout.setErrorEnabled(error);
    }

    /**
     * Focus is requested first, and then the caret moves to the end, so typing continues after the
     * text that was just set.
     */
    private void requestFocustEditText(final EditText editText){
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        /** LOAD VIEW **/
        ButterKnife.bind(this);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_send_funds;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 with a non-null intent is handled. Every other result is ignored.
        if (requestCode == 8 &&
                data != null) {
            String getSuccessNewData = data.getStringExtra("success_submit_new_data");
            // The extra must equal "1", in any letter case. Only then is the "data" contact read
            // and passed to the validate-user sheet.
            if (getSuccessNewData != null &&
                    getSuccessNewData.equalsIgnoreCase("1")) {
                ContactModel getData = data.getParcelableExtra("data");
                Timber.d(TAG + "DATA_RESCODE_RESULT - " + getData.toString());
                configureValidateUserSheet(getData);
            }
        }
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
        // Both arguments are ignored, and this fixed pair of animations is always used.
        overridePendingTransition(R.anim.smooth_change_activity_in,
                R.anim.smooth_change_activity_out);
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean setAnalytics() {
        return false;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        // Gives the base class this activity as its ActivityListener.
        return this;
    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mMapDataParcelable) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void openMenu(ContactModel contactModel) {
        // The keyboard is hidden first so it does not cover the sheet that opens next.
        FuncHelper.hideKeyboardAuto(searchTextInput, context);
        //open menu
        configureRecentContactSheet(contactModel);

    }

    @Override
    public void openPage(ContactModel contactModel) {
        // Same as openMenu, but it goes straight to the validate-user sheet instead of the
        // recent-contact menu.
        FuncHelper.hideKeyboardAuto(searchTextInput, context);
        //open page
        configureValidateUserSheet(contactModel);
    }


    /**
     * Fills and opens the validate-user sheet for the model. Its button closes this sheet and
     * opens the send-funds sheet for the same model.
     */
    public void configureValidateUserSheet(final ContactModel model) {

        String contact = "";

        boolean isEmail = false;
        // Email is preferred over phone. The "@" in the string resource is replaced with the
        // value, and contact stays "" when both are null or empty.
        if (model.getEmail() != null && !model.getEmail().isEmpty()) {
            contact = getString(R.string.email_colon).replace("@", model.getEmail());
            isEmail = true;
        } else
        if (model.getPhone() != null && !model.getPhone().isEmpty())
            contact = getString(R.string.mobile_number_colon)
                    .replace("@",
                            FuncHelper.reConstructUsNumber(model.getPhone()));

        // With a full name, the name and contact go on separate lines under the person title.
        // Without one, the contact text itself takes the name line.
        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            nameValidationSheet.setText(model.getFullName());
            contactValidationSheet.setText(contact);
            titleValidationSheet.setText(R.string.send_funds_person);
        } else {
            contactValidationSheet.setVisibility(View.GONE);
            // These literal prefixes are removed only when the resource text produces them exactly
            // as written. Otherwise the label stays in place.
            nameValidationSheet.setText(contact.replace("Email: ", "").replace("Mobile number: ", ""));
            if (isEmail)
                titleValidationSheet.setText(R.string.send_funds_email);
            else
                titleValidationSheet.setText(R.string.send_funds_mobile);
        }

        // setOnClickListener replaces the listener from an earlier call, so the button always
        // sends on with the latest model.
        buttonValidationSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

                // This sheet is closed before the send-funds sheet is configured and opened, so
                // the two are not shown together.
                validateUserSheet.closed();
                configureSendFundSheet(model);
            }
        });
        UniversalSheet.CommUniversalSheetListener v1 = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@CLOSED");
                FuncHelper.hideKeyboardAuto(searchTextInput, context);
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void getHeaderView(View header) {
                // The header may be null. When it is present, its ic_close view is cast to
                // ImageView and closes this sheet.
                if (header != null)
                    ((ImageView)header.findViewById(R.id.ic_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            validateUserSheet.closed();
                            v.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                }
                            }, 1000);
                        }
                    });
            }
        };
        validateUserSheet.setUniversalSheetCallBack(v1);
        validateUserSheet.opened();
    }


    /**
     * Fills the send-funds sheet for the model, resets the amount field, and installs its
     * listeners. The button stays disabled until the amount watcher enables it.
     */
    public void configureSendFundSheet(final ContactModel model) {

        String contact = "";
        if (model.getEmail() != null && !model.getEmail().isEmpty()) {
            contact = getString(R.string.email_colon).replace("@", model.getEmail());
        } else
        if (model.getPhone() != null && !model.getPhone().isEmpty())
            contact = getString(R.string.mobile_number_colon)
                    .replace("@",
                            FuncHelper.reConstructUsNumber(model.getPhone()));

        // A missing or empty full name falls back to the app_user string in both the "To" line and
        // the dialogs.
        String userName = getString(R.string.app_user);
        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            userName = model.getFullName();
            String fullname = getString(R.string.to).replace("@", userName);
            nameSendFundsSheet.setText(fullname);
        } else {
            nameSendFundsSheet.setText(getString(R.string.to).replace("@", getString(R.string.app_user)));
        }

        // The help line starts in the normal color and shows the stored balance appended to the
        // label.
        helpSendFundsSheet.setTextColor(getColor(R.color.primaryColorText));
        helpSendFundsSheet.setText(getString(R.string.your_current_balance_is)
                                    + PrefHandler.getUserBalanceAmount(context)+"");

        contactSendFundsSheet.setText(contact);
        // The button is disabled before the field is cleared, so the previous contact's amount
        // can't be sent.
        buttonSendFundsSheet.setEnabled(false);
        editSendFundsSheet.setText("");
        buttonSendFundsSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

                // Runs only when the confirm dialog's OK is pressed. Cancel does nothing.
                DefaultDialog.CommDefaultDialog defaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void ok(Object object) {
                        // The sheet closes before the request. The amount is actualSend at the
                        // moment of confirmation, sent as Java's double text, so 100 becomes
                        // "100.0".
                        sendFundsSheet.closed();
                        // The amount goes out as the full double text, e.g. "12.75", which the
                        // labels and dialogs show as "12.75".
                        contactController.shareFunds(context, TAG, model.getUserId(), actualSend+"", new ProcessData() {
                            @Override
                            public void successPostGetData(Object object) {
                                // After a successful send, the contact is stored through a new
                                // ContactController instance.
                                new ContactController().insert(model);

                                // Fills "@" with the formatted amount and "#" with the name or
                                // app_user, then shows the result in the overlay views.
                                FuncHelper.showErrorOverlayInsertPayment(context, text_NumCardErrorInfo,
                                        getString(R.string.you_sent_to)
                                                .replace("@", FuncHelper.getFormattedCurrency(actualSend))
                                                .replace("#",
                                                        model.getFullName() != null && !model.getFullName().isEmpty() ?
                                                                model.getFullName() : getString(R.string.app_user)), layoutErrorInfo);
                            }

                            @Override
                            public void errorPostGetData(Object errorMessage) {
                                // A failed send shows a dialog with only an OK button, and both of
                                // its callbacks do nothing.
                                new DefaultDialog<>(context, getString(R.string.ok),
                                        null,
                                        true, false, getString(R.string.wait),
                                        getString(R.string.you_cant_send_funds),
                                        new DefaultDialog.CommDefaultDialog() {
                                            @Override
                                            public void ok(Object object) {

                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                };

                // The same "@" and "#" replacement builds the confirmation text shown before the
                // transfer.
                String confirm = getString(R.string.confirm_transaction);
                String content = getString(R.string.do_you_want_to_send)
                        .replace("@", FuncHelper.getFormattedCurrency(actualSend))
                        .replace("#",
                                model.getFullName() != null && !model.getFullName().isEmpty() ?
                                        model.getFullName() : getString(R.string.app_user));

                new DefaultDialog<>(context,
                        getString(R.string.yes_send_it),
                        null,
                        true, true, confirm,
                        content, defaultDialog);
            }
        });

        editSendFundsSheet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the amount field gains focus, the sheet scrolls by 60 percent of the
                    // screen height. On a 2000 px tall screen that is 1200 px.
                    sendFundsSheet.scrollY((int)(ScreenSize.instance(context).getHeight()*0.6));
                }
            }
        });

        editSendFundsSheet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The balance is read again on every edit, so the check always uses the stored
                // value at that moment.
                double userBalance = PrefHandler.getUserBalanceAmount(context);
                if (!(s.toString()).isEmpty()) {
                    titleFundsPrefix.setVisibility(View.VISIBLE);
                    // Text that does not parse as a double only disables the button. The last
                    // parsed value stays in actualSend for the send button.
                    try {
                        actualSend = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        buttonSendFundsSheet.setEnabled(false);
                        return;
                    }
                    // With a balance of 50, entering 12.75 shows 37.25 and enables the button.
                    // Entering 60 shows 50.0 in the accent color and keeps the button disabled.
                    if (userBalance-actualSend < 0){
                        helpSendFundsSheet.setTextColor(getColor(R.color.colorAccent));
                        helpSendFundsSheet.setText(getString(R.string.your_current_balance_is)
                                +userBalance+"");
                        buttonSendFundsSheet.setEnabled(false);
                    } else {
                        helpSendFundsSheet.setTextColor(getColor(R.color.primaryColorText));
                        helpSendFundsSheet.setText(getString(R.string.your_current_balance_is)
                                +((userBalance-actualSend)+""));
                        buttonSendFundsSheet.setEnabled(true);
                    }
                    // E.g. 12.75 shows as "Send $12.75".
                    buttonSendFundsSheet.setText(getString(R.string.send)
                            +" $"+FuncHelper.getFormattedCurrency(actualSend));
                }else{
                    // Clearing the field hides the prefix, shows the full balance, disables the
                    // button and restores its default label.
                    titleFundsPrefix.setVisibility(View.GONE);
                    helpSendFundsSheet.setTextColor(getColor(R.color.primaryColorText));
                    helpSendFundsSheet.setText(getString(R.string.your_current_balance_is)
                            +userBalance+"");
                    buttonSendFundsSheet.setEnabled(false);
                    buttonSendFundsSheet.setText(getString(R.string.send_funds));
                }
            }
        });

        // This sheet's callback hides the search keyboard when the sheet closes, and its header
        // close button closes the sheet.
        UniversalSheet.CommUniversalSheetListener v1 = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@CLOSED");
                FuncHelper.hideKeyboardAuto(searchTextInput, context);
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void getHeaderView(View header) {
                if (header != null) {
                    ((ImageView)header.findViewById(R.id.ic_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                }
                            }, 1000);
                            sendFundsSheet.closed();
                        }
                    });
                }
            }
        };
        sendFundsSheet.setUniversalSheetCallBack(v1);
        sendFundsSheet.opened();
    }

    /**
     * Fills and opens the recent-contact menu. From it the user can send funds, remove the
     * contact, or tap link, which only shows a toast.
     */
    public void configureRecentContactSheet(final ContactModel model) {

        String contact = "";
        if (model.getEmail() != null && !model.getEmail().isEmpty())
            contact = getString(R.string.email_colon).replace("@", model.getEmail());
        else
        if (model.getPhone() != null && !model.getPhone().isEmpty())
            contact = getString(R.string.mobile_number_colon)
                    .replace("@",
                            FuncHelper.reConstructUsNumber(model.getPhone()));
        String userName;
        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            // The contact line is made visible again here because the no-name branch hides it.
            contactRecentContactSheet.setVisibility(View.VISIBLE);
            userName = model.getFullName();
            String fullname = getString(R.string.to).replace("@", userName);
            nameRecentContactSheet.setText(fullname);
            contactRecentContactSheet.setText(contact);
        } else {
            contactRecentContactSheet.setVisibility(View.GONE);
            // Without a name, the contact value alone goes on the name line, once any exact
            // "Email: " or "Mobile number: " prefix is removed.
            contact = contact.replace("Email: ", "").replace("Mobile number: ", "");
            nameRecentContactSheet.setText(contact);
        }


        sendFundsRecentContactSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

                // The menu closes before the send-funds sheet opens for the same model.
                recentContactSheet.closed();
                configureSendFundSheet(model);
            }
        });

        removeRecentContactSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentContactSheet.closed();
                // Deletion goes through the shared controller. The recent list changes only when
                // the observed contact stream reports the change.
                contactController.delete(model);
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

            }
        });

        linkRecentContactSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, R.string.link_account, Toast.LENGTH_LONG).show();
                v.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

            }
        });
        UniversalSheet.CommUniversalSheetListener v1 = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onClosed() {
                // Unlike the other two sheets, this callback does not hide the keyboard when the
                // sheet closes.
                Timber.d(TAG + "UNIVSHEET@CLOSED");
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void getHeaderView(View header) {
                if (header != null){
                    ((ImageView)header.findViewById(R.id.ic_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recentContactSheet.closed();
                            v.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                }
                            }, 1000);
                        }
                    });
                }
            }
        };
        // The callback is set before opened() is called, so the new header listener is in place
        // when the sheet appears.
        recentContactSheet.setUniversalSheetCallBack(v1);
        recentContactSheet.opened();
    }

}
