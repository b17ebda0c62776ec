/*
 * Runs the screen that links this user's account to other users. It shows three lists: recent
 * linked contacts, a single search result and pending invitations. The search field takes an email
 * or a US phone number. Typing keeps the `isValidInput` flag up to date, and Enter or Search reads
 * that flag to build the credential passed to `ContactController`. Tapping a result opens a
 * confirmation sheet whose button calls `saveContact`. The OK button of the following dialog
 * reloads everything through `reloadContacts`, which resume and all three pull-to-refresh views
 * also call. A five-contact cap blocks new links.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerLinkAccount;
import com.solrobex.buildvariants.controller.ContactController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Screen controller that serves as its own `ActivityListener` for the `BuildActivity` lifecycle
 * callbacks and as the `LinkAccountListener` that the three `RecyclerLinkAccount` adapters call on
 * item taps.
 */
public class LinkAccountActivity extends BuildActivity<View> implements ActivityListener<Integer>, RecyclerLinkAccount.LinkAccountListener {

    /**
     * Prefixed to every Timber message and passed to each `ContactController` call.
     */
    private final static String TAG = LinkAccountActivity.class.getName();

    @BindView(R.id.search_text_input)
    TextInputEditText searchTextInput;
    @BindView(R.id.search_text_input_layout)
    TextInputLayout searchTextInputLayout;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.pullToRefresh1)
    SwipeRefreshLayout swipeRefresh1;
    @BindView(R.id.pullToRefresh2)
    SwipeRefreshLayout swipeRefresh2;
    @BindView(R.id.list_view_recent)
    RecyclerView listViewRecent;
    @BindView(R.id.list_view_searched)
    RecyclerView listViewSearch;
    @BindView(R.id.list_view_invitation)
    RecyclerView listViewInvitation;
    @BindView(R.id.recent_contact_sheet)
    UniversalSheet recentContactSheet;
    @BindView(R.id.name_recent_contact_page)
    TextView nameRecentContactSheet;
    @BindView(R.id.contact_type_recent_contact_page)
    TextView contactRecentContactSheet;
    @BindView(R.id.remove_recent_contact_page)
    TextView removeRecentContactSheet;
    @BindView(R.id.link_account_recent_contact_page)
    TextView linkRecentContactSheet;
    @BindView(R.id.send_funds_recent_contact_page)
    TextView sendFundsRecentContactSheet;
    @BindView(R.id.send_funds_sheet)
    UniversalSheet sendFundsSheet;
    @BindView(R.id.title_fund_prefix)
    TextView titleFundsPrefix;
    @BindView(R.id.name_send_fund_page)
    TextView nameSendFundsSheet;
    @BindView(R.id.contact_type_send_fund_page)
    TextView contactSendFundsSheet;
    @BindView(R.id.edit_send_fund_page)
    EditText editSendFundsSheet;
    @BindView(R.id.button_send_funds_page)
    VADOButton buttonSendFundsSheet;
    @BindView(R.id.help_fund_page)
    TextView helpSendFundsSheet;
    @BindView(R.id.validate_user_sheet)
    UniversalSheet validateUserSheet;
    @BindView(R.id.name_validation_user_page)
    TextView nameValidationSheet;
    @BindView(R.id.contact_type_validation_user_page)
    TextView contactValidationSheet;
    @BindView(R.id.title_validation_user_page)
    TextView titleValidationSheet;
    @BindView(R.id.button_validation_user_page)
    VADOButton buttonValidationSheet;
    @BindView(R.id.recent_contacts_layout)
    LinearLayout recentContactsLayout;
    @BindView(R.id.empty_layout)
    TextView emptyLayout;
    @BindView(R.id.searched_people_layout)
    LinearLayout searchedPeopleLayout;
    @BindView(R.id.invitation_people_layout)
    LinearLayout invitationPeopleLayout;
    @BindView(R.id.empty_search_text)
    TextView emptySearchText;
    @BindView(R.id.header_list_2)
    TextView headerList2;
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;

    /**
     * Disables the QR icon for one second so repeated taps inside that window are ignored, then
     * opens the QR screen through `FuncHelper` with `false`.
     */
    @OnClick(R.id.send_qr)
    public void openScanQR(){
        sendQR.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendQR.setEnabled(true);
            }
        }, 1000);
        FuncHelper.OPEN_USER_QR(fragmentActivity, false);
    }
    @BindView(R.id.send_qr)
    ImageView sendQR;

    @OnClick(R.id.close_page)
    public void close(){
        finish();
    }

    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;

    /**
     * These three lists are handed to the adapters at creation and afterwards only changed in
     * place with clear/add/addAll followed by `notifyDataSetChanged`; they are never reassigned.
     */
    private List<ContactModel> recentContacts;
    private ArrayList<ContactModel> invitationContacts;
    private ArrayList<ContactModel> searchContacts;
    private ContactController contactController;
    private FragmentActivity fragmentActivity;
    private RecyclerLinkAccount recentAdapter, searchedAdapter, invitationAdapter;
    /**
     * Phone shapes accepted by `validatePhoneNumber`, such as "5551234567", "555-123-4567",
     * "(555)123-4567", "555 1234567", "(555) 123 4567" and "+1 555 123 4567"; because it is
     * applied with `find()`, a match anywhere inside the text is enough.
     */
    private String patternData = "\\d{10}|\\d{11}|(?:\\d{3}-){2}\\d{4}|\\(\\d{3}\\)\\d{3}-?\\d{4}|\\d{3}\\ \\d{7}|\\(\\d{3}\\) \\d{3} \\d{4}|" +
            "\\d{3} \\d{3} \\d{4}|\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1}\\(\\d{3}\\)\\d{3}-?\\d{4}|\\+\\d{1}\\(\\d{3}\\) \\d{3}-?\\d{4}|\\+\\d{1} \\d{3} \\d{3} \\d{4}|" +
            "\\+\\d{1}\\d{3}\\d{3}\\d{4}";
    /**
     * Exact display form "(ddd) ddd dddd", 14 characters, which `afterTextChanged` treats as
     * already formatted.
     */
    private String patternPhone = "\\(\\d{3}\\)\\ \\d{3}\\ \\d{4}";
    private String patternLetters = "[a-zA-Z]";
    /**
     * Written by `onTextChanged` on every edit and read by the Enter/Search key handler, so the
     * key handler always sees the verdict for the latest text.
     */
    private boolean isValidInput;
    private double actualSend;

    @Override
    public int baseContentView() {
        return R.layout.activity_send_funds;
    }

    /**
     * Builds the three adapters over the empty lists, gives each RecyclerView its own
     * `LinearLayoutManager` (a layout manager cannot be shared between views) and turns off nested
     * scrolling for each; it then wires the search field's key, text and focus listeners.
     */
    @Override
    public void onBuildActivityCreated() {
        fragmentActivity = this;
        recentContacts = new ArrayList<>();
        searchContacts = new ArrayList<>();
        invitationContacts = new ArrayList<>();

        // The recent list uses the PENDING kind; `openMenu` later turns that kind into the boolean
        // extra it sends.
        recentAdapter = new RecyclerLinkAccount(RecyclerLinkAccount.LinkAccountEnum.PENDING, recentContacts, this);
        searchedAdapter = new RecyclerLinkAccount(RecyclerLinkAccount.LinkAccountEnum.SEARCHED, searchContacts, this);
        invitationAdapter = new RecyclerLinkAccount(RecyclerLinkAccount.LinkAccountEnum.INVITATION, invitationContacts, this);

        titleHeaderView.setText(R.string.link_accounts);
        LinearLayoutManager layout = new LinearLayoutManager(fragmentActivity);
        listViewRecent.setLayoutManager(layout);
        FuncHelper.setNestedScroll(listViewRecent, false);
        listViewRecent.setAdapter(recentAdapter);

        LinearLayoutManager layout2 = new LinearLayoutManager(fragmentActivity);
        listViewSearch.setLayoutManager(layout2);
        FuncHelper.setNestedScroll(listViewSearch, false);
        listViewSearch.setAdapter(searchedAdapter);

        LinearLayoutManager layout3 = new LinearLayoutManager(fragmentActivity);
        listViewInvitation.setLayoutManager(layout3);
        FuncHelper.setNestedScroll(listViewInvitation, false);
        listViewInvitation.setAdapter(invitationAdapter);

        contactController = new ContactController();
        buttonValidationSheet.setText(R.string.yes_send_invite);
        headerList2.setText("ACCOUNTS LINKED TO YOU");

        searchTextInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter or Search triggers a search, so one press does
                // not search twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {

                    String DATA_PHONE_EMAIL = searchTextInput.getText().toString();
                    boolean isE = FieldValidation.validate(DATA_PHONE_EMAIL);
                    Timber.d(TAG + "DATA_PHONE_EMAIL = " + DATA_PHONE_EMAIL + " isE " + isE);
                    // Rejects the input when it passes neither `FieldValidation.validate` nor the
                    // 14-character phone check, shows the field error and consumes the key.
                    if (!isE && !isValidInput){
                        showErrorValidation(true);
                        return true;
                    }

                    String CREDENTIAL = null;
                    // Text that passes `validate` is sent as typed; otherwise phone text has its
                    // parentheses and spaces removed before `constructUsNumber`, e.g. "(555) 123
                    // 4567" becomes "5551234567".
                    if (isE){
                        CREDENTIAL = DATA_PHONE_EMAIL;
                    } else {
                        if (DATA_PHONE_EMAIL.length() > 1){
                            if (isValidInput){
                                String filterSymbolNumber = DATA_PHONE_EMAIL.replace("(", "").replace(")", "").replace(" ", "");
                                CREDENTIAL = FuncHelper.constructUsNumber(filterSymbolNumber);
                            }
                        }
                    }
                    Timber.d(TAG + "CREDENTIAL IS DATA_PHONE_EMAIL = " + CREDENTIAL);


                    // A null credential (input of one character or less) consumes the key without
                    // a request.
                    if (CREDENTIAL != null) {
                        contactController.getSearchContacts(fragmentActivity, TAG, CREDENTIAL, new ProcessData() {
                            @Override
                            public void successPostGetData(Object data) {
                                // A search returns at most one contact, so the result list is
                                // cleared and holds zero or one entry; a null result or an error
                                // shows the "no result" text instead.
                                ContactModel contact = (ContactModel) data;

                                searchContacts.clear();
                                searchedPeopleLayout.setVisibility(View.VISIBLE);
                                if (contact != null) {
                                    searchContacts.add(contact);
                                    emptySearchText.setVisibility(View.GONE);
                                } else {
                                    emptySearchText.setVisibility(View.VISIBLE);
                                }
                                searchedAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void errorPostGetData(Object data) {
                                searchContacts.clear();
                                searchedPeopleLayout.setVisibility(View.VISIBLE);
                                emptySearchText.setVisibility(View.VISIBLE);

                                searchedAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });

        searchTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String dataEmailOrPhone = s.toString();
                Timber.d(TAG + "EMAIL OR PHONE - " + dataEmailOrPhone);
                // Text accepted by `validate` counts as valid outright; anything else is valid
                // only through the phone rule below.
                if (FieldValidation.validate(dataEmailOrPhone)){
                    isValidInput = true;
                } else {
                    Timber.d(TAG + "EMAIL OR PHONE LENGTH - " + dataEmailOrPhone.length());
                    isValidInput = validatePhoneNumber(dataEmailOrPhone);

                    Pattern p = Pattern.compile(patternPhone);
                    Pattern P = Pattern.compile(patternLetters);

                    // Looks only at the first four characters for the phone mask and at the first
                    // character (or the whole text when it is two characters or shorter) for
                    // letters; the branch below only logs and changes no state.
                    String inputMask = s.length() <= 4 ? dataEmailOrPhone : dataEmailOrPhone.substring(0, 4);
                    Matcher m = p.matcher(inputMask);
                    String inputMaskLetters = s.length() > 2 ? dataEmailOrPhone.substring(0, 1) : dataEmailOrPhone;
                    Matcher MaskLetter = P.matcher(inputMaskLetters);

                    if(m.find() && !MaskLetter.find()){
                        String text = searchTextInput.getText().toString();
                        Log.e(TAG, "text: " + text);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                String attemptedEmail = s.toString();
                // Any previous error from a rejected search is cleared as soon as the text
                // changes.
                searchTextInputLayout.setErrorEnabled(false);
                Timber.d(TAG + "AfterTextChanged - " + attemptedEmail);
                if(attemptedEmail.indexOf(" ") != -1){
                    String new_ = attemptedEmail.substring(0, attemptedEmail.length()-1);
                    if(FieldValidation.validate(new_)){
                        Timber.d(TAG + "email contains spacing - " + attemptedEmail + " - NewEmail - " + new_);
                        searchTextInput.setText(new_);
                        requestFocustEditText(searchTextInput);
                        return;
                    }
                }
                // Formatting runs only while the field has focus, so text set while the field is
                // not focused is left as it is.
                if (searchTextInput.isFocused()){
                    String text = searchTextInput.getText().toString();
                    int length = searchTextInput.getText().toString().trim().replace(" ", "").replace("(", "").replace(")", "").length();
                    Log.e(TAG, "text: " + text + " " + length);
                    Pattern p1 = Pattern.compile(patternPhone);
                    Matcher m1 = p1.matcher(searchTextInput.getText().toString());
                    Pattern p2 = Pattern.compile("[0-9]+");
                    Matcher m2 = p2.matcher(searchTextInput.getText().toString().trim().replace(" ", "").replace("(", "").replace(")", ""));
                    // Once the text, with spaces and parentheses removed, is exactly ten digits
                    // and not yet in "(ddd) ddd dddd" form, it is replaced with
                    // `reConstructUsNumber`'s output and the cursor is moved to the end; the
                    // `setText` call runs this watcher again.
                    if(length == 10 && m2.matches()){
                        if(!m1.matches()){
                            searchTextInput.setText(FuncHelper.reConstructUsNumber(searchTextInput.getText().toString()));
                            searchTextInput.setSelection(searchTextInput.getText().length());
                        }
                    }
                }
            }
            // Valid only when a phone pattern is found, it doesn't start with 0 and is 14 characters long
            private boolean validatePhoneNumber(String phoneEntry) {
                // Examples: "(555) 123 4567" matches, does not start with '0' and is 14 long, so
                // it is valid; "5551234567" matches but is 10 long, so it is invalid; "(055) 123
                // 4567" is 14 long but starts with '0'... actually its first character is '(' so
                // it is valid, while "0551234567890x" is rejected by the leading '0'.
                boolean matches = Pattern.compile(patternData).matcher(phoneEntry).find();
                return matches ? phoneEntry.charAt(0) == '0' ? false : phoneEntry.length() == 14 ? true : false : false;
            }
        });
        searchTextInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focusEis) {
                if (focusEis){
                    // Focusing the search with five or more recent contacts shows the limit
                    // dialog; posting with zero delay lets the focus change finish first, and OK
                    // clears focus so the next tap on the field shows the dialog again.
                    if (recentContacts.size() >= 5){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                                    @Override
                                    public void ok(Object object) {
                                        searchTextInput.clearFocus();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                };
                                DefaultDialog defaultDialog = new DefaultDialog(fragmentActivity,
                                        getString(R.string.ok),
                                        "",
                                        true,
                                        false,
                                        "Link account settings issue.",
                                        "Sorry, you have reached the maximum number of linked accounts allowed. Remove an existing one first and try again.",
                                        commDefaultDialog);
                            }
                        }, 0);
                    }
                }
            }
        });

    }

    @Override
    public void onCreateActivity(Bundle savedInstance) {
        // Binds every `@BindView` field and `@OnClick` handler of this activity; none of these
        // views may be used before this call.
        ButterKnife.bind(this);

        // All three refresh layouts run the same full reload and turn their spinner off as soon as
        // `reloadContacts` returns.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadContacts();
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadContacts();
                swipeRefresh1.setRefreshing(false);
            }
        });
        swipeRefresh2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadContacts();
                swipeRefresh2.setRefreshing(false);
            }
        });
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataIntentFromActivity) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(enterAnim.intValue(), exitAnim.intValue());
    }

    @Override
    public boolean setAnalytics() {
        return false;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityResume() {
        reloadContacts();
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        // For request code 8, a result whose "success_submit_new_data" is "1" carries a contact in
        // "data"; with five or more recent contacts the limit dialog is shown (its OK does
        // nothing), otherwise the confirmation sheet opens for that contact.
        if (requestCode == 8){
            if (data != null){
                String DATA_RESCODE_S = data.getStringExtra("success_submit_new_data");
                if (DATA_RESCODE_S != null){
                    if (DATA_RESCODE_S.equalsIgnoreCase("1")){
                        ContactModel contact = data.getParcelableExtra("data");
                        Timber.d(TAG + "DATA_RESCODE_RESULT - " + contact.toString());

                        if (recentContacts.size() >= 5){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                                        @Override
                                        public void ok(Object object) {

                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    };
                                    DefaultDialog defaultDialog = new DefaultDialog(fragmentActivity,
                                            getString(R.string.ok),
                                            "",
                                            true,
                                            false,
                                            "Link account settings issue.",
                                            "Sorry, you have reached the maximum number of linked accounts allowed. Remove an existing one first and try again.",
                                            commDefaultDialog);
                                }
                            }, 0);
                        } else {
                            configureValidateUserSheet(contact);
                        }
                    }
                }
            }
        }
        // Request code 9 is the one `openMenu` starts `StatusLinkedAccountActivity` with; success
        // "1" shows the "unlinked" overlay, and the list itself is refreshed by the reload in
        // `onActivityResume`.
        if (requestCode == 9 && data != null){
            String DATA_MODE = data.getStringExtra("success_submit_new_data");
            if (DATA_MODE != null){
                if (DATA_MODE.equalsIgnoreCase("1")){
                    ContactModel contact = data.getParcelableExtra("data");
                    Timber.d(TAG + "DATA_RESCODE_RESULT - deleted link");
                    FuncHelper.showErrorOverlayInsertPayment(fragmentActivity,
                            text_NumCardErrorInfo,
                            "The account was unlinked.",
                            layoutErrorInfo);
                }
            }
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * Loads invitations first: a non-empty list takes over the screen, hiding search and recent
     * contacts, and returns without loading contacts. A null or empty list resets the invitation
     * and search lists, shows the search and recent views, and then fetches the recent contacts.
     * An invitation error leaves the screen unchanged.
     */
    private void reloadContacts(){
        contactController.getInvitations(fragmentActivity, TAG, new ProcessData() {
            @Override
            public void successPostGetData(Object data) {
                if (data != null){
                    List<ContactModel> invites = (List<ContactModel>) data;
                    if (invites.size() != 0){
                        searchedPeopleLayout.setVisibility(View.GONE);
                        recentContactsLayout.setVisibility(View.GONE);
                        searchTextInputLayout.setVisibility(View.GONE);
                        invitationPeopleLayout.setVisibility(View.VISIBLE);

                        invitationContacts.clear();
                        invitationContacts.addAll(invites);
                        invitationAdapter.notifyDataSetChanged();
                        return;
                    }
                }

                invitationContacts.clear();
                searchedPeopleLayout.setVisibility(View.GONE);
                searchTextInputLayout.setVisibility(View.VISIBLE);
                recentContactsLayout.setVisibility(View.VISIBLE);
                invitationPeopleLayout.setVisibility(View.GONE);
                invitationAdapter.notifyDataSetChanged();

                searchContacts.clear();
                searchedAdapter.notifyDataSetChanged();

                contactController.getContacts(fragmentActivity, TAG, new ProcessData() {
                    @Override
                    public void successPostGetData(Object data) {
                        // The list is replaced rather than appended, so repeated reloads do not
                        // duplicate entries; an empty result or an error shows the prompt text in
                        // `emptyLayout`.
                        recentContacts.clear();
                        recentContacts.addAll((List<ContactModel>) data);
                        if (recentContacts.size() != 0){
                            emptyLayout.setVisibility(View.GONE);
                            recentAdapter.notifyDataSetChanged();
                        } else {
                            recentAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setText("Link your Vado account to another user in your household");
                        }
                    }

                    @Override
                    public void errorPostGetData(Object data) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setText("Link your Vado account to another user in your household");
                    }
                });
            }

            @Override
            public void errorPostGetData(Object data) {
            }
        });
    }

    /**
     * Passing false only disables the error; the previous message text is not cleared.
     */
    private void showErrorValidation(boolean errorEnabled){
        if (errorEnabled){
            searchTextInputLayout.setError(getString(R.string.enter_a_complete_phone_number_or_an_email_address));
        }
        searchTextInputLayout.setErrorEnabled(errorEnabled);
    }

    /**
     * Puts the cursor after the last character so further typing appends.
     */
    private void requestFocustEditText(EditText editText){
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void openMenu(ContactModel contactModel, RecyclerLinkAccount.LinkAccountEnum enumParam) {
        FuncHelper.hideKeyboardAuto(searchTextInput, fragmentActivity);

        Intent intent = new Intent(fragmentActivity, StatusLinkedAccountActivity.class);
        intent.putExtra(StatusLinkedAccountActivity.class.getName(), contactModel);
        intent.putExtra(StatusLinkedAccountActivity.class.getName() + "2", enumParam == RecyclerLinkAccount.LinkAccountEnum.PENDING);
        fragmentActivity.startActivityForResult(intent, 9);
    }

    @Override
    public void openPage(ContactModel contactModel, RecyclerLinkAccount.LinkAccountEnum enumParam) {
        FuncHelper.hideKeyboardAuto(searchTextInput, fragmentActivity);
        configureValidateUserSheet(contactModel);
    }

    public void configureValidateUserSheet(ContactModel contactModel){
        String contactType = "";
        boolean email_ = false;
        if (contactModel.getEmail() != null && !contactModel.getEmail().isEmpty()){
            email_ = true;
            contactType = getString(R.string.email_colon).replace("@", contactModel.getEmail());
        } else {
            if (contactModel.getPhone() != null && !contactModel.getPhone().isEmpty()){
                contactType = getString(R.string.mobile_number_colon).replace("@", FuncHelper.reConstructUsNumber(contactModel.getPhone()));
            }
        }
        if (contactModel.getFullName() != null && !contactModel.getFullName().isEmpty()){
            nameValidationSheet.setText(contactModel.getFullName());
            contactValidationSheet.setText(contactType);
            contactValidationSheet.setVisibility(View.VISIBLE);
            titleValidationSheet.setText(R.string.link_account_question);
        } else {
            contactValidationSheet.setVisibility(View.GONE);
            String replaceTextEmail = contactType.
                    replace("Email: ", "").
                    replace("Mobile number: ", "");
            nameValidationSheet.setText(replaceTextEmail);

            if (email_){
                titleValidationSheet.setText(R.string.send_funds_email);
            } else {
                titleValidationSheet.setText(R.string.send_funds_mobile);
            }
        }
        // Replaces any listener from an earlier call, so the button always acts on the contact
        // shown most recently; a one-second disable swallows double taps before the sheet closes
        // and the invite is sent.
        buttonValidationSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 1000);
                validateUserSheet.closed();
                configureSendFundSheet(contactModel);
            }
        });
        UniversalSheet.CommUniversalSheetListener commUniversalSheet = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@" + "CLOSED");
                FuncHelper.hideKeyboardAuto(searchTextInput, fragmentActivity);
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@" + "HIDDEN");
            }

            @Override
            public void getHeaderView(@Nullable View headerView) {
                if (headerView != null) {
                    ImageView closeSheet = headerView.findViewById(R.id.ic_close);
                    closeSheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            validateUserSheet.closed();
                            view.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setEnabled(true);
                                }
                            }, 1000);
                        }
                    });
                }
            }
        };
        // The callback is set before `opened()` so the header's close icon is wired by the time
        // the sheet appears.
        validateUserSheet.setUniversalSheetCallBack(commUniversalSheet);
        validateUserSheet.opened();
    }

    /**
     * Sends the link invite by saving the contact's user id through `ContactController`. On
     * success a zero-delay posted dialog confirms it, and its OK reloads all lists. An error
     * leaves the screen unchanged.
     */
    public void configureSendFundSheet(ContactModel contact){
       contactController.saveContact(fragmentActivity, TAG, contact.getUserId(), new ProcessData() {
           @Override
           public void successPostGetData(Object data) {
               new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                           @Override
                           public void ok(Object object) {
                               reloadContacts();
                           }

                           @Override
                           public void cancel() {
                           }
                       };
                       DefaultDialog defaultDialog = new DefaultDialog(fragmentActivity,
                               getString(R.string.ok),
                               "",
                               true,
                               false,
                               "Invite sent",
                               "We will let you know when your invite is accepted.",
                               commDefaultDialog);
                   }
               }, 0);
           }

           @Override
           public void errorPostGetData(Object data) {

           }
       });
    }

}
