/*
 * Shows the account balance, lets the user add funds to it with an optional auto-reload setting,
 * and lets them pick which saved card to charge. Taps on "add funds" or "auto reload" first fetch
 * the card list through the payment callback. The reply arrives in successPostGetData, which picks
 * a default card and then either prepares and opens the add-funds sheet or goes back into
 * openAutoReload. A top-up is sent from next() through ServiceAddFundsMinimal, and its reply comes
 * back to the same successPostGetData. The two reply kinds are told apart only by the static
 * DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD flag and the IsRunAddFunds field, so each must be
 * set just before its request.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.calravan.soft.ino.base.view.FreeDialog;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerPaymentMethod;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceAddFundsMinimal;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The activity is also the ServicesListener for both the card-list request and the top-up request,
 * so both replies land in successPostGetData or errorPostGetData.
 */
public class AccountBalanceDetail extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {


    @BindView(R.id.img_brand)
    ImageView imgBrand;
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;
    @BindView(R.id.text_number_balance)
    TextView textNumberBalance;
    @BindView(R.id.switch_auto_reload)
    SwitchButton switchAutoReload;
    @BindView(R.id.title_fund_prefix)
    TextView titleFundsPrefix;
    @BindView(R.id.title_fund_suffix)
    TextView titleFundsSuffix;
    @BindView(R.id.layout_balance_reload)
    LinearLayout layoutBalanceReload;
    @BindView(R.id.text_hint_auto_reload)
    TextView textHintAutoReload;
    @BindView(R.id.universal_sheet)
    UniversalSheet universalSheet;
    @BindView(R.id.text_card_brand)
    TextView textCardBrand;
    @BindView(R.id.edit_balance_below)
    EditText editBalanceBelow;
    @BindView(R.id.edit_balance_reload)
    EditText editBalanceReload;
    @BindView(R.id.edit_count_fund)
    EditText editCountFund;
    @BindView(R.id.text_add_funds)
    TextView textAddFunds;
    @BindView(R.id.text_continue)
    TextView textContinue;
    @BindView(R.id.title_balance_below_prefix)
    TextView titleBalanceBelowPrefix;
    @BindView(R.id.title_balance_below_suffix)
    TextView titleBalanceBelowSuffix;
    @BindView(R.id.title_balance_reload_prefix)
    TextView titleBalanceReloadPrefix;
    @BindView(R.id.title_balance_reload_suffix)
    TextView titleBalanceReloadSuffix;
    @BindView(R.id.title_finish_add_funds)
    TextView titleAddFunds;


    /**
     * True only from the moment next() sends a top-up until its reply arrives. Both reply handlers
     * clear it, so a later card-list reply is not mistaken for a finished top-up.
     */
    private boolean IsRunAddFunds;
    /**
     * listMapPm holds the raw card maps from the last card fetch that returned at least one card,
     * and stays null until then. listNewMapPm holds cards added on the payment-method page via
     * request 32 during this screen's life. It is created empty in init, so the dialog can call
     * size() on it.
     */
    private List listMapPm, listNewMapPm;
    private RecyclerPaymentMethod adapter;
    private ListObject listPm;
    private HomeCallBack.Payment paymentListener;
    /**
     * At most one of these flags is true at a time, set by the setParamVal callbacks. They tell
     * setText_AfterTextChanged which amount the incoming text belongs to.
     */
    private boolean isInEdit_MinimalFund, isInEdit_MinimalBalanceBelow, isInEdit_MinimalBalanceReload;
    /**
     * isUserAutoReload follows the switch, or the stored setting loaded in setOnAutoReload.
     * openAutoReloadOnCards makes the next card-list reply call openAutoReload instead of opening
     * the sheet.
     */
    private boolean isUserAutoReload, openAutoReloadOnCards;
    /**
     * Dollar amounts typed by the user. They are cast to int before being shown or sent, so 45.99
     * is used as 45.
     */
    private double minimalBalanceBelow, minimalBalanceReload, minimalFund;
    private ServiceAddFundsMinimal service;
    private FragmentActivity activity;
    /**
     * Gap passed to VerticalSpaceItemDecoration between rows of the payment-method dialog.
     */
    private final int VERTICAL_ITEM_SPACE = 30;


    /**
     * Clears openAutoReloadOnCards so the card-list reply prepares and opens the add-funds sheet
     * rather than the auto-reload screen.
     */
    @OnClick(R.id.text_add_funds)
    public void addFunds() {
        openAutoReloadOnCards = false;
        hitFetchWithQueryListCards("fetchWithQueryListCards", "payments");
    }

    @OnClick(R.id.btn_open_change)
    public void openSettingPayment() {
        FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity);
    }

    /**
     * Blocks the screen when the stored registration steps say no payment method was added. A
     * missing "payment" entry counts as false, but when no steps are stored at all the check is
     * skipped. With cards already loaded it launches the auto-reload screen under request code 31,
     * whose result onActivityMResult turns into the Enabled/Disabled hint.
     */
    @OnClick(R.id.layout_12)
    public void openAutoReload() {
        Map data = PrefHandler.getStepRegistration(activity);
        if (data != null) {
            boolean val = data.get("payment") != null ? (boolean) data.get("payment") : false;
            if (!val) {
                FuncHelper.setDefaultScreenErrorMessageLocal(activity, "You must add payment method first");
                return;
            }
        }
        // The flag set below makes successPostGetData call this method again once listMapPm is
        // filled. An empty or missing card list leaves listMapPm null and shows an error instead,
        // so the fetch does not repeat on its own.
        if (listMapPm == null) {
            // The cards come with the add-funds card list; its reply opens auto-reload.
            openAutoReloadOnCards = true;
            hitFetchWithQueryListCards("fetchWithQueryListCards", "payments");
            return;
        }
        Intent intent = AccountBalanceAutoReload.newIntent(activity, listMapPm);
        startActivityForResult(intent, 31);
    }

    @OnClick(R.id.btn_open_history)
    public void openRecentActivity() {
        FuncHelper.OPEN_RECENT_ACTIVITY_PAGE(activity);
    }


    @OnClick(R.id.btn_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    /**
     * The card that a top-up charges. successPostGetData fills these from the fetched list, while
     * picks in the dialog or from request 32 overwrite cardId and paymentMethods.
     */
    String cardId = "";
    String cardNumber = "";
    String cardBrand = "";
    String cardMonth = "";
    String cardYear = "";
    /**
     * Last four characters of cardNumber, used in the sheet's card label.
     */
    String CCNumber_GetLast4 = "";
    String paymentMethods = "";

    private final String TAG = this.getClass().getName() + "- BALANCE_DETAIL - ";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Kept so the anonymous listeners below can pass this activity as a context and as the
        // service listener.
        this.activity = this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    /**
     * Runs once the base activity is built. It creates the added-card list and the payment
     * callback that hitFetchWithQueryListCards depends on, then fills the header from stored
     * preferences.
     */
    private void init() {
        listNewMapPm = new ArrayList();
        paymentListener = new ServiceCallBack(activity);

        titleHeaderView.setText("Account");
        String balance = PrefHandler.getUserBalance(activity);
        Map val = PrefHandler.getBalanceAutoReload(activity);
        if (val != null) {
            // The stored map is expected to hold a boolean under "auto_reload". The hint stays as
            // laid out when nothing is stored.
            boolean isOn = (boolean) val.get("auto_reload");
            if (isOn) {
                textHintAutoReload.setText("Enabled");
            } else {
                textHintAutoReload.setText("Disabled");
            }
        }
        // The balance is shown with a "$" prefix only when a non-empty value is stored, otherwise
        // the layout's text is left in place.
        if (balance != null && !"".equalsIgnoreCase(balance)) {
            textNumberBalance.setText("$" + PrefHandler.getUserBalance(activity));
        }
    }

    /**
     * The static flag must be raised before the request, because successPostGetData only treats a
     * reply as a card list while it is set.
     */
    private void hitFetchWithQueryListCards(String REQ_NAME, String QUERY_NAME) {
        DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = true;
        paymentListener.fetchWithQueryListCards(activity, REQ_NAME, QUERY_NAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes the add-funds sheet when it is showing and consumes the
        // event. Repeated key events and presses with the sheet closed fall through to the default
        // handling, which leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (universalSheet.isShowing()) {
                universalSheet.closed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 31 returns from the auto-reload screen with a boolean under "data" that sets the
     * hint. Request 32 returns from the payment-method page with a newly chosen card.
     */
    @Override
    public void onActivityMResult(int REQ, int RESULT, Intent data) {
        Timber.d(TAG + "RequestCode - " + REQ+ " | resultCode - "+RESULT);
        switch (REQ) {
            case 31:
                if (data != null) {
                    // A missing extra reads as false, so the hint then shows Disabled.
                    boolean autoReloadIsOn = data.getBooleanExtra("data", false);
                    if (autoReloadIsOn) {
                        textHintAutoReload.setText("Enabled");
                    } else {
                        textHintAutoReload.setText("Disabled");
                    }
                }
                break;
            case 32:
                if (data != null) {
                    // The extra is a "|"-separated string read as brand, number, id and payment
                    // method. For example, "visa|4242|c1|card" gives the label built from "visa"
                    // and "4242", cardId "c1" and paymentMethods "card". Fewer than four parts
                    // would fail on the array index.
                    String[] d = data.getStringExtra("data").split("\\|");
                    StringBuilder CCNumber = new StringBuilder();
                    // Here the number is shown exactly as received, unlike the other label paths,
                    // which cut it to its last four characters.
                    CCNumber.append(FuncHelper.capitalizeStartChar(d[0])).append(" ").append(d[1]);
                    textCardBrand.setText(CCNumber.toString());
                    cardId = d[2];
                    paymentMethods = d[3];
                    if (paymentMethods.equalsIgnoreCase("googlePay")) {
                        imgBrand.setVisibility(View.VISIBLE);
                        textCardBrand.setVisibility(View.GONE);
                    } else {
                        imgBrand.setVisibility(View.GONE);
                        textCardBrand.setVisibility(View.VISIBLE);
                    }
                    Map tmp = new HashMap();
                    tmp.put("paymentTypes", d[0]);
                    tmp.put("cardNumber", d[1]);
                    tmp.put("id", d[2]);
                    tmp.put("paymentMethods", d[3]);
                    // The added card is stored with the same keys the server cards use, so the
                    // payment dialog lists it after them and can read it back when it is tapped.
                    listNewMapPm.add(tmp);
                }
                break;
        }
    }

    @Override
    public void setAnimationOnOpenActivity(Integer modeAnimation, Integer modeTimeOut) {
        overridePendingTransition(modeAnimation, modeTimeOut);
    }

    /**
     * The arguments are ignored, and the same pair of overlay animations is used every time the
     * screen closes.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer firstAnimation, Integer secondAnimation) {
        /* settting for overlay activity */
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    /**
     * Handles both the card-list reply and the top-up reply; each block runs only while its own
     * flag is set. Each flag is cleared before its reply is processed, so one reply is handled
     * only once.
     */
    @Override
    public void successPostGetData(Object dataResp) {
        String resp = dataResp.toString();
        Timber.d(TAG + "successPostGetData: " + resp);
        Map mapResp = new Gson().fromJson(resp, Map.class);
        if (DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD) {
            DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = false;
            // The reply is read as a Gson Map, so "success" must be present as a JSON boolean for
            // this cast.
            boolean SUCCESS = (boolean) mapResp.get("success");
            if (SUCCESS) {
                Object obj = mapResp.get("data");
                // A "data" array means the server sent no card object; only an empty array is
                // reported to the user.
                if (obj instanceof ArrayList) {
                    ArrayList tmp = (ArrayList) obj;
                    if (tmp.size() == 0) {
                        FuncHelper.setDefaultScreenErrorMessageLocal(activity, "You must add payment method first");
                    }
                } else {
                    // The object form is serialized and parsed again so "cards" becomes an
                    // ordinary list of maps that the rest of the screen reads.
                    LinkedTreeMap data = (LinkedTreeMap) mapResp.get("data");
                    String JSON_DATA = new Gson().toJson(data);
                    Map result = new Gson().fromJson(JSON_DATA, Map.class);
                    //keep original pm structure
                    List cards = (ArrayList) result.get("cards");
                    if (cards == null) {
                        FuncHelper.setDefaultScreenErrorMessageLocal(activity, "You must add payment method first");
                    } else if (cards.size() > 0) {
                        // The whole list is kept for the payment dialog and the auto-reload
                        // screen.
                        listMapPm = cards;
                        int counter = 0;
                        // Picks the card to charge. The first entry is always taken, and any entry
                        // with primary true overwrites it later in the loop. With cards A, B
                        // (primary), C, the result is B; with no primary, it is A; with two
                        // primaries, the later one wins.
                        for (Object o : listMapPm) {
                            Map _o = (Map) o;
                            boolean _primary = (boolean) _o.get("primary");
                            if (_primary) {
                                cardId = _o.get("id").toString();
                                cardNumber = _o.get("cardNumber") == null ? "" : _o.get("cardNumber").toString();
                                cardBrand = _o.get("paymentTypes") == null ? "" : _o.get("paymentTypes").toString();
                                cardMonth = _o.get("expirationMonth") == null ? "" : _o.get("expirationMonth").toString();
                                cardYear = _o.get("expirationYear") == null ? "" : _o.get("expirationYear").toString();
                                this.paymentMethods = _o.get("paymentMethods") == null ? "" : _o.get("paymentMethods").toString();
                            }
                            if (counter == 0) {
                                cardId = _o.get("id").toString();
                                cardNumber = _o.get("cardNumber") == null ? "" : _o.get("cardNumber").toString();
                                cardBrand = _o.get("paymentTypes") == null ? "" : _o.get("paymentTypes").toString();
                                cardMonth = _o.get("expirationMonth") == null ? "" : _o.get("expirationMonth").toString();
                                cardYear = _o.get("expirationYear") == null ? "" : _o.get("expirationYear").toString();
                                this.paymentMethods = _o.get("paymentMethods") == null ? "" : _o.get("paymentMethods").toString();
                            }
                            counter++;
                        }
                        // For example, "4111111111111111" gives "1111", while a number of four or
                        // fewer characters, such as "123", is kept whole.
                        CCNumber_GetLast4 = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
                        // The reply started from openAutoReload launches the auto-reload screen;
                        // any other reply prepares the sheet and then opens it.
                        if (openAutoReloadOnCards) {
                            openAutoReloadOnCards = false;
                            openAutoReload();
                        } else {
                            initAddFunds();
                            universalSheet.opened();
                        }
                    } else {
                        FuncHelper.setDefaultScreenErrorMessageLocal(activity, "You must add payment method first");
                    }
                }
            } else {
                // A failed card fetch shows the raw reply text as the error message.
                String responseData = dataResp.toString();
                FuncHelper.setDefaultScreenErrorMessage(activity, responseData);
            }
        }

        // Only a reply that follows next() gets here. The user is marked as having topped up, so
        // later amounts below $30 are accepted. The sheet is closed, and the app moves to the home
        // page with the amount added.
        if (IsRunAddFunds) {
            IsRunAddFunds = false;
            PrefHandler.setUserHasTopup(true, activity);
            universalSheet.closed();
            // The thresholds are saved only when auto-reload was on for this top-up. Turning it
            // off here leaves any stored setting unchanged.
            if (isUserAutoReload) {
                Map tmp = new HashMap();
                tmp.put("auto_reload", true);
                tmp.put("minimal_balance_below", minimalBalanceBelow);
                tmp.put("minimal_balance_reload", minimalBalanceReload);
                PrefHandler.setBalanceAutoReload(tmp, activity);
            }
            openHomePage();
        }
    }

    /**
     * Clears whichever request flag was pending, so the next reply is not read as the failed one,
     * then shows the reply text as the error.
     */
    @Override
    public void errorPostGetData(Object dataResp) {
        Timber.d(TAG + "errorPostGetData: " + dataResp.toString());
        if (DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD) {
            DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = false;
        }
        if (IsRunAddFunds) {
            IsRunAddFunds = false;
        }
        String responseData = dataResp.toString();
        FuncHelper.setDefaultScreenErrorMessage(activity, responseData);
    }


    private void openHomePage() {
        // The amount added is truncated to whole dollars before formatting, then passed under
        // "balance".
        String va = FuncHelper.getFormattedCurrency((int) minimalFund);
        Map tmp = new HashMap();
        tmp.put("balance", va);
        FuncHelper.OPEN_HOME_PAGE(activity, tmp);
    }

    /**
     * Returns exactly what FuncHelper.SecureActivity reports for this activity.
     */
    @Override
    public boolean onActivitySecure() {
        if (!FuncHelper.SecureActivity(activity)) {
            return false;
        }
        return true;
    }

    /**
     * Both the brand image and the text label open the same payment-method picker.
     */
    @OnClick(R.id.img_brand)
    public void showPm() {
        showDialogListPaymentMethod();
    }

    @OnClick(R.id.text_card_brand)
    public void showPm2() {
        showDialogListPaymentMethod();
    }

    /**
     * Sends the top-up. The first top-up must be at least $30, while a user already marked as
     * having topped up may send any amount, including 0. For example, $25 is refused before any
     * top-up and accepted after one.
     */
    @OnClick(R.id.text_continue)
    public void next() {
        if (isUserAutoReload) {
            Timber.d(TAG + "MINIMAL_FUND - " + minimalFund);
            Timber.d(TAG + "MINIMAL_BELOW_FUND - " + minimalBalanceBelow);
            Timber.d(TAG + "MINIMAL_RELOAD_FUND - " + minimalBalanceReload);
            boolean hasTopup = PrefHandler.getUserHasTopup(activity);
            if (hasTopup || minimalFund >= 30) {
                // Casting truncates, so thresholds of 8.5 and 30.9 are sent as 8 and 30.
                int tmpFund = ((int) minimalFund);
                int tmpBelowFund = ((int) minimalBalanceBelow);
                int tmpReloadFund = ((int) minimalBalanceReload);
                String fund = String.valueOf(FuncHelper.getFormattedCurrency(tmpFund));
                String belowFund = String.valueOf(FuncHelper.getFormattedCurrency(tmpBelowFund));
                String reloadFund = String.valueOf(FuncHelper.getFormattedCurrency(tmpReloadFund));
                Timber.d(TAG + "USER_AUTO_RELOAD TRUE - " + fund + " | " + belowFund + " | " + reloadFund);
                // Sent in this order: amount, auto-reload flag "1", card id, balance-below
                // threshold, reload amount. Commas are stripped from each formatted value, so a
                // grouped "1,200" goes out as "1200".
                String[] param = {fund.replace(",", ""), String.valueOf(1), cardId, belowFund.replace(",", ""), reloadFund.replace(",", "")};
                // Must be set before the request so successPostGetData treats the reply as a
                // finished top-up.
                IsRunAddFunds = true;
                service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", param, true);
            } else {
                if(minimalFund < 30){
                    FuncHelper.setDefaultScreenErrorMessageLocal(activity, "Fund your account with at least $30");
                }
            }
        } else {
            boolean hasTopup = PrefHandler.getUserHasTopup(activity);
            if (hasTopup || minimalFund >= 30) {
                int tmpFund = ((int) minimalFund);
                String fund = String.valueOf(FuncHelper.getFormattedCurrency(tmpFund));
                Timber.d(TAG + "USER_AUTO_RELOAD FALSE - " + fund);
                // Without auto-reload only the amount, the flag "0" and the card id are sent, and
                // false is passed as the last argument.
                String[] param = {fund.replace(",", ""), String.valueOf(0), cardId};
                IsRunAddFunds = true;
                service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", param, false);
            } else {
                FuncHelper.setDefaultScreenErrorMessageLocal(activity, "Fund your account with at least $30");
            }
        }
    }

    /**
     * Prepares the sheet each time a card-list reply opens it: card label, stored auto-reload
     * thresholds, switch state, input callbacks and sheet callbacks. It runs after
     * successPostGetData has chosen the card, so paymentMethods and CCNumber_GetLast4 are already
     * set.
     */
    private void initAddFunds() {
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.setMargins(0, 0, 0, 0);
        titleAddFunds.setLayoutParams(tParams);
        titleAddFunds.setVisibility(View.GONE);

        String CCNumber = "";
        // For googlePay the brand image replaces the text label. The label is then set to the
        // empty CCNumber, so it is blank while hidden.
        if (this.paymentMethods.equalsIgnoreCase("googlePay")) {
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else {
            imgBrand.setVisibility(View.GONE);
            textCardBrand.setVisibility(View.VISIBLE);
            CCNumber = FuncHelper.capitalizeStartChar(cardBrand) + " " + CCNumber_GetLast4;
            textCardBrand.setText(CCNumber);
        }
        textCardBrand.setText(CCNumber);
        Map val = null;
        boolean autoReloadIsOn = false;
        val = PrefHandler.getBalanceAutoReload(activity);
        if (val == null) {
            autoReloadIsOn = false;
        } else {
            autoReloadIsOn = (boolean) val.get("auto_reload");
        }
        // Stored thresholds come back as doubles, so whole values drop their ".0": 8.0 becomes
        // "8". A stored zero leaves the field empty so its hint shows.
        String tm1 = val == null ? "" : FuncHelper.storedAmountText(val.get("minimal_balance_below"));
        String tm2 = val == null ? "" : FuncHelper.storedAmountText(val.get("minimal_balance_reload"));
        // The val == null test comes first, so parseDouble never sees the empty tm1 used when
        // nothing is stored.
        editBalanceBelow.setText(val == null || (Double.parseDouble(tm1) == 0) ? "" : tm1);
        editBalanceReload.setText(val == null || (Double.parseDouble(tm2) == 0) ? "" : tm2);
        // Fields that received a stored value show their "$" prefix and suffix and drop the hint,
        // matching what typing into them would do.
        if (editBalanceBelow.getText().toString().length() > 0) {
            showHidePreSuffixBalanceBelowFunds(View.VISIBLE);
        }
        if (editBalanceReload.getText().toString().length() > 0) {
            showHidePreSuffixBalanceReloadFunds(View.VISIBLE);
        }
        if (editCountFund.getText().toString().length() > 0) {
            showHidePreSuffixCountFunds(View.VISIBLE);
        }

        // Loads the stored thresholds into the fields next() sends, so they go out even if the
        // user does not edit them.
        if (autoReloadIsOn) {
            setOnAutoReload(val);
        }
        // The switch listener is registered only after these calls, so setting and toggling the
        // switch here never reaches it or changes the button label.
        switchAutoReload.setChecked(autoReloadIsOn);
        switchAutoReload.toggle();
        switchAutoReload.toggle(true);
        switchAutoReload.setShadowEffect(true);
        switchAutoReload.setEnabled(true);
        switchAutoReload.setEnableEffect(true);
        // listener
        switchAutoReload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isUserAutoReload = true;
                    if (minimalFund > 0) {
                        int data = ((int) minimalFund);
                        textContinue.setText("SAVE AND ADD $" + data);
                    } else {
                        textContinue.setText("SAVE AND ADD");
                    }
                    FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_in_from_top, true, 0);
                } else {
                    isUserAutoReload = false;
                    if (minimalFund > 0) {
                        int data = ((int) minimalFund);
                        textContinue.setText("ADD $" + data);
                    } else {
                        textContinue.setText("ADD");
                    }
                    FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_out_to_top_fast1, false, 0);
                }
            }
        });

        // The amount field is emptied each time the sheet is prepared.
        editCountFund.setText("");
        if (autoReloadIsOn) {
            // With auto-reload stored as on, the threshold fields are shown straight away, as the
            // switch listener would do when turned on.
            FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_in_from_top, true, 0);
        }
        setProcessAddFunds();
    }

    /**
     * Expects both thresholds to be stored as doubles whenever "auto_reload" is true. A missing
     * value would fail the cast.
     */
    private void setOnAutoReload(Map val) {
        this.isUserAutoReload = true;
        minimalBalanceBelow = (double) val.get("minimal_balance_below");
        minimalBalanceReload = (double) val.get("minimal_balance_reload");
    }

    /**
     * A new service is created every time the sheet is prepared. This activity, which implements
     * ServicesListener, is handed to it for the top-up reply.
     */
    private void setProcessAddFunds() {
        service = new ServiceAddFundsMinimal();
        service.setTopupListener(activity);
        // listener
        ServiceAddFundsMinimal.CommServiceAddFundMinimal fun = new ServiceAddFundsMinimal.CommServiceAddFundMinimal() {
            // Each setParamVal callback marks its own field as being edited, clears the other two
            // flags and returns the text unchanged.
            @Override
            public String setParamVal1(String val, Object obj) {
                // edit count funds
                isInEdit_MinimalFund = true;
                isInEdit_MinimalBalanceBelow = false;
                isInEdit_MinimalBalanceReload = false;
                return val;
            }

            @Override
            public String setParamVal2(String val, Object obj) {
                // edit minimal funds below
                isInEdit_MinimalFund = false;
                isInEdit_MinimalBalanceBelow = true;
                isInEdit_MinimalBalanceReload = false;
                return val;
            }

            @Override
            public String setParamVal3(String val, Object obj) {
                // edit minimal funds reload
                isInEdit_MinimalFund = false;
                isInEdit_MinimalBalanceBelow = false;
                isInEdit_MinimalBalanceReload = true;
                return val;
            }

            // All three focus callbacks return false whatever focus state they receive.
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

            // Which field changed is known only from the flags set by setParamVal1/2/3. If none is
            // set, no value changes, but the button label is still refreshed. Whitespace is
            // removed before parsing. An empty field resets its value to 0 and restores its hint;
            // text that is not a plain number, such as ".", keeps the previous value.
            @Override
            public String setText_AfterTextChanged(String data, Object obj) {
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE = " + data.length() + " | " + data);
                data = data.replaceAll("\\s", "");
                // for count funds
                if (isInEdit_MinimalFund) {
                    if (data.length() > 0) {
                        showHidePreSuffixCountFunds(View.VISIBLE);
                        minimalFund = FuncHelper.parseAmount(data, minimalFund);
                    } else {
                        showHidePreSuffixCountFunds(View.GONE);
                        minimalFund = 0;
                    }
                } else {
                    // for balance funds
                    if (isInEdit_MinimalBalanceBelow) {
                        if (data.length() > 0) {
                            showHidePreSuffixBalanceBelowFunds(View.VISIBLE);
                            minimalBalanceBelow = FuncHelper.parseAmount(data, minimalBalanceBelow);
                        } else {
                            showHidePreSuffixBalanceBelowFunds(View.GONE);
                            minimalBalanceBelow = 0;
                        }
                    } else {
                        // for reload funds
                        if (isInEdit_MinimalBalanceReload) {
                            if (data.length() > 0) {
                                showHidePreSuffixBalanceReloadFunds(View.VISIBLE);
                                minimalBalanceReload = FuncHelper.parseAmount(data, minimalBalanceReload);
                            } else {
                                showHidePreSuffixBalanceReloadFunds(View.GONE);
                                minimalBalanceReload = 0;
                            }
                        }
                    }
                }

                // The label follows minimalFund after every edit. For example, 45.7 with
                // auto-reload on reads "SAVE AND ADD $45", and 0 with it off reads "ADD".
                if (minimalFund > 0) {
                    int tmp = (int) minimalFund;
                    if (isUserAutoReload) {
                        textContinue.setText("SAVE AND ADD $" + tmp);
                    } else {
                        textContinue.setText("ADD $" + tmp);
                    }
                } else {
                    if (isUserAutoReload) {
                        textContinue.setText("SAVE AND ADD");
                    } else {
                        textContinue.setText("ADD");
                    }
                }
                return data;
            }
        };

        // Hands the callbacks and the three input fields to the service, which then reports edits
        // through them.
        service.setProcessData(fun, editCountFund, editBalanceBelow, editBalanceReload);
        // Only the header matters here: its close icon closes the sheet. The open, hide and close
        // events are ignored.
        UniversalSheet.CommUniversalSheetListener event = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void getHeaderView(View view) {
                if (view != null) {
                    ImageView imgClose = view.findViewById(R.id.ic_close);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            universalSheet.closed();
                        }
                    });
                }
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onHidden() {

            }

            @Override
            public void onClosed() {

            }
        };
        universalSheet.setUniversalSheetCallBack(event);
    }


    /**
     * VISIBLE shows the "$" prefix and suffix and clears the hint; any other value hides them and
     * restores the default hint. The three helpers differ only in the field and its default hint:
     * $30.00, $8.00 and $30.00.
     */
    private void showHidePreSuffixCountFunds(int VISIBLE_OR_GONE) {
        if (VISIBLE_OR_GONE == View.VISIBLE) {
            editCountFund.setHint("");
        } else {
            editCountFund.setHint("$30.00");
        }
        titleFundsPrefix.setVisibility(VISIBLE_OR_GONE);
        titleFundsSuffix.setVisibility(VISIBLE_OR_GONE);
    }

    private void showHidePreSuffixBalanceBelowFunds(int VISIBLE_OR_GONE) {
        if (VISIBLE_OR_GONE == View.VISIBLE) {
            editBalanceBelow.setHint("");
        } else {
            editBalanceBelow.setHint("$8.00");
        }
        titleBalanceBelowPrefix.setVisibility(VISIBLE_OR_GONE);
        titleBalanceBelowSuffix.setVisibility(VISIBLE_OR_GONE);
    }

    private void showHidePreSuffixBalanceReloadFunds(int VISIBLE_OR_GONE) {
        if (VISIBLE_OR_GONE == View.VISIBLE) {
            editBalanceReload.setHint("");
        } else {
            editBalanceReload.setHint("$30.00");
        }
        titleBalanceReloadPrefix.setVisibility(VISIBLE_OR_GONE);
        titleBalanceReloadSuffix.setVisibility(VISIBLE_OR_GONE);
    }


    /**
     * Raises the static balance flag before the request, just as hitFetchWithQueryListCards raises
     * its own flag.
     */
    private void hitFetchWithQueryBalance(String requestName, String queryName) {
        DataStatic.UPDATE_BALANCE_USER = true;
        paymentListener.fetchWithQueryBalance(activity, requestName, queryName, null);
    }

    /**
     * Builds a fresh picker every time it is opened. The list is rebuilt from the fetched cards,
     * followed by any cards added through request 32. A tap on the "new payment method" text opens
     * the payment-method page under request 32.
     */
    private void showDialogListPaymentMethod() {
        new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_list_payment_method)
                .showTransparentDarkBackground(false)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View view, FreeDialog dialog) {
                        TextView textNewPm = view.findViewById(R.id.text_new_pm);
                        RecyclerView listView = view.findViewById(R.id.listView);
                        listView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
                        listView.setLayoutManager(new LinearLayoutManager(activity));
                        FuncHelper.setNestedScroll(listView, false);
                        // A new ListObject is created per dialog, so entries never pile up across
                        // openings.
                        listPm = new ListObject();
                        RecyclerPaymentMethod.CommRecyclerPaymentMethod that = new RecyclerPaymentMethod.CommRecyclerPaymentMethod() {
                            @Override
                            public void setViewHolder(View view, int RES_LAYOUT, ListObject model) {
                                // Each item carries its full payment-method map as JSON in text4,
                                // built below, so a click reads it back here. Picking an item
                                // makes it the charged card, updates the header label and closes
                                // the dialog.
                                Map MAP_PM = new Gson().fromJson(model.text4, Map.class);
                                Timber.d(TAG + "MAP_PM - " + MAP_PM);
                                AccountBalanceDetail.this.cardId = MAP_PM.get("id").toString();
                                String CCNumber = MAP_PM.get("cardNumber").toString();
                                String CCBrand = MAP_PM.get("paymentTypes").toString();
                                String paymentMethods = MAP_PM.get("paymentMethods").toString();
                                AccountBalanceDetail.this.paymentMethods = paymentMethods;
                                String CCNumber_GetLast4 = CCNumber.length() > 4 ? CCNumber.substring(CCNumber.length() - 4) : CCNumber;
                                StringBuilder CCNumber_Build = new StringBuilder();
                                CCNumber_Build.append(FuncHelper.capitalizeStartChar(CCBrand)).append(" ").append(CCNumber_GetLast4);
                                if (paymentMethods.equalsIgnoreCase("googlePay")) {
                                    imgBrand.setVisibility(View.VISIBLE);
                                    textCardBrand.setVisibility(View.GONE);
                                } else {
                                    imgBrand.setVisibility(View.GONE);
                                    textCardBrand.setVisibility(View.VISIBLE);
                                }
                                textCardBrand.setText(CCNumber_Build.toString());
                                dialog.dismiss();
                            }
                        };

                        // Each card becomes one row labelled brand and last four characters. Every
                        // card map needs id, cardNumber, paymentTypes and paymentMethods, since
                        // toString is called on each.
                        if (listMapPm != null) {
                            for (Object o : listMapPm) {
                                Map data = (Map) o;
                                Timber.d(TAG + "LIST_PM - MapContent - " + data);
                                String id = data.get("id").toString();
                                String CCNumber = data.get("cardNumber").toString();
                                String ccBrand = data.get("paymentTypes").toString();
                                String paymentMethods = data.get("paymentMethods").toString();
                                Timber.d(TAG + "PAYMENT_METHODS_POPUP A - " + paymentMethods);
                                if (CCNumber.length() > 4) {
                                    CCNumber = CCNumber.substring(CCNumber.length() - 4);
                                }
                                StringBuilder CCNumber_Build = new StringBuilder();
                                CCNumber_Build.append(FuncHelper.capitalizeStartChar(ccBrand)).append(" ").append(CCNumber);
                                String JSON_DATA = new Gson().toJson(data);
                                listPm.add(new ListObject(CCNumber_Build.toString(), "", id, JSON_DATA, 0));
                            }
                        }

                        // Cards added through request 32 come after the fetched cards, in the
                        // order they were added.
                        if (listNewMapPm.size() > 0) {
                            for (Object o : listNewMapPm) {
                                Map data = (Map) o;
                                String id = data.get("id").toString();
                                String CCNumber = data.get("cardNumber").toString();
                                Timber.d(TAG + "LIST_PM - MapNewPM CCNumber - " + CCNumber);
                                String ccBrand = data.get("paymentTypes").toString();
                                String paymentMethods = data.get("paymentMethods").toString();
                                Timber.d(TAG + "PAYMENT_METHODS_POPUP B - " + paymentMethods);
                                if (CCNumber.length() > 4) {
                                    CCNumber = CCNumber.substring(CCNumber.length() - 4);
                                }
                                StringBuilder CCNumber_Build = new StringBuilder();
                                CCNumber_Build.append(FuncHelper.capitalizeStartChar(ccBrand)).append(" ").append(CCNumber);
                                String JSON_DATA = new Gson().toJson(data);
                                listPm.add(new ListObject(CCNumber_Build.toString(), "", id, JSON_DATA, 0));
                            }
                        }

                        adapter = new RecyclerPaymentMethod(activity, activity, that, R.layout.list_item_payment_method, listPm, ""); // initialize the recyclerviewadapter
                        listView.setAdapter(adapter);

                        //get size from list
                        int sizeList = listPm.size();
                        ViewGroup.LayoutParams params = listView.getLayoutParams();
                        // list height: 59dp per item, capped at 245dp
                        int DP_HEIGHT = 245;
                        // Each row takes 59dp, so 3 cards give 177dp and 4 give 236dp. Five or
                        // more are capped at 245dp and scroll, while an empty list gets height 0.
                        if (sizeList >= 1 && sizeList <= 4) {
                            int newDp = (sizeList * 59);
                            DP_HEIGHT = newDp;
                            params.height = PixelCalc.DpToPixel(DP_HEIGHT, activity);
                        } else if (sizeList > 4) {
                            params.height = PixelCalc.DpToPixel(DP_HEIGHT, activity);
                        } else {
                            params.height = 0;
                        }
                        listView.setLayoutParams(params);

                        // The dialog is dismissed before the page opens. The chosen card returns
                        // through onActivityMResult case 32.
                        textNewPm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Map tmp = new HashMap();
                                tmp.put("getpm", "1");
                                FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity, tmp, 32);
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }


    /**
     * Layout inflated by the base activity, holding every view bound above.
     */
    @Override
    public int baseContentView() {
        return R.layout.activity_account_balance_detail;
    }

    /**
     * The activity serves as its own lifecycle listener, so the overrides below receive the base
     * activity's callbacks.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    /**
     * Incoming intent data is ignored; the tag below is null and no data is passed on to the next
     * activity.
     */
    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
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
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int REQ, String[] Permissions, int[] GrantResults) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResume() {

    }


    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    /**
     * Returns 0 as the permission setting for this screen.
     */
    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }


    /**
     * Returns true to the base activity for analytics.
     */
    @Override
    public boolean setAnalytics() {
        return true;
    }

    /**
     * Returns false whatever value it is given.
     */
    @Override
    public boolean verifyDataNonNullOrZero(boolean isDataFound) {
        return false;
    }
}
