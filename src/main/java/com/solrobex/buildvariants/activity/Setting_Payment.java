/*
 * Lists the account's saved payment methods and, depending on how the screen was opened, lets the
 * user edit one, pick one for onboarding, or return one to the caller. onCreateActivity binds the
 * views, then onBuildActivityCreated reads the mode from the incoming parcel, sets which sections
 * show, builds the adapter over listPm and requests the list. Each reply rebuilds listPm, cards
 * and chosen, and row taps go through choose. Pages opened from here report back through
 * onActivityMResult, which reloads the list, while successSubmitData and submitData hold what
 * setResultIntent hands back.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerSettingPaymentMethod;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The account's payment methods (GET payments) with links to add a method, link a bank, add
 * funds and auto-reload. The parcel's "fpage" sets the use: "set" from settings (a row opens the
 * card or bank page; adding a method reports "payment"), "2" the onboarding payment step
 * (continue / do this later), "1" picking the method to pay with (a row is returned at once).
 * A chosen method returns as "success_submit_new_data" "1" with "data" =
 * paymentTypes|cardNumber|id|paymentMethods.
 */
public class Setting_Payment extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    private final String TAG = getClass().getName() + "- SETTING_PAYMENT - ";
    /**
     * Request codes only need to be distinct: onActivityMResult treats REQUEST_AUTO_RELOAD
     * separately, accepts the bank page's own success extra only for REQUEST_BANK, and handles the
     * rest alike.
     */
    private static final int REQUEST_ADD = 32, REQUEST_BANK = 42, REQUEST_CARD = 43, REQUEST_ACH = 44, REQUEST_AUTO_RELOAD = 31;

    // The binding crosses these two ids (see Setting_Payment_ViewBinding): the screen title is
    // titleHeaderView2.
    @BindView(R.id.title_header_view)
    TextView titleHeaderView2;
    @BindView(R.id.title_header_view2)
    TextView titleHeaderView;
    @BindView(R.id.title_header_table)
    TextView titleHeaderTable;
    @BindView(R.id.subtitle_header_view2)
    TextView subtitleHeaderView;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.text_hint_auto_reload)
    TextView textHintAutoReload;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.item_layout3)
    LinearLayout item_layout3;
    @BindView(R.id.content_layout)
    LinearLayout layoutContent;
    @BindView(R.id.layout_auto_reload)
    LinearLayout layoutAutoReload;
    @BindView(R.id.layout_payment_method)
    LinearLayout layoutPaymentMethod;
    @BindView(R.id.layout_parent_payment_method)
    LinearLayout layoutParentPaymentMethod;
    @BindView(R.id.layout_main_add_funds)
    LinearLayout layoutMainAddFunds;
    @BindView(R.id.parent_setup_progress_layout)
    LinearLayout layoutSetupTransponder;
    @BindView(R.id.fund_account_advice_text)
    TextView fundAccountAdviceText;
    @BindView(R.id.header_view_payment)
    LinearLayoutCompat backgroundHeaderView;
    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.layout_skip)
    VADOButton buttonSkip;
    @BindView(R.id.continue_pm)
    VADOButton continueButton;
    @BindView(R.id.do_this_later)
    VADOButton doThisLaterButton;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.layout_add_funds)
    VADOButton layoutAddFunds;
    @BindView(R.id.layout_add_pm)
    VADOButton addPM;
    @BindView(R.id.layout_add_link_bank)
    VADOButton addBank;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingLineProgressBar;

    private FragmentActivity activity;
    private HomeCallBack.Payment paymentListener;
    private RecyclerSettingPaymentMethod adapter;
    /**
     * Replaced rather than cleared on each successful reply and then handed to the adapter;
     * openAutoReload reads its size to tell whether any method exists.
     */
    private ListObject listPm = new ListObject();
    /**
     * The methods of the last GET payments reply, as auto-reload takes them.
     */
    private List<Map> cards = new ArrayList<>();
    /**
     * The incoming parcel's map; if it is null or has no fpage when onBuildActivityCreated runs,
     * the page keeps its settings use.
     */
    private Map mparcel;
    private String fpage = "set";
    /**
     * Both start as "0" and change only when a method is picked, confirmed or added;
     * setResultIntent copies them into the result as they stand.
     */
    private String successSubmitData = "0";
    private String submitData = "0";
    /**
     * Row picked in the onboarding page; the primary method otherwise.
     */
    private ListObject chosen;

    public void backPreviousPage() {
        if (isPaymentStep()) {
            // In the onboarding step the flow decides where back leads; in every other use the
            // screen simply closes.
            OnBoardingFlux.getInstance().sendBack(activity);
        } else {
            finish();
        }
    }

    /**
     * Onboarding: needs at least one method; the step is marked done and the flow moves on (or,
     * opened from another step's screen, the method goes back to it).
     */
    public void continuePayment() {
        // chosen is set only by a reply with at least one row or by a tap, so null here means the
        // list is empty or has not loaded yet.
        if (chosen == null) {
            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, getString(R.string.add_payment_method_first), layoutErrorInfo);
            return;
        }
        FuncHelper.setMapStepRegistration(activity, "payment", true);
        // Skipped when no onboarding flow exists, so continuing outside the flow still records the
        // choice.
        if (OnBoardingFlux.getInstance() != null) {
            OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.PAYMENT);
        }
        successSubmitData = "1";
        submitData = pipe(chosen);
        // Saving the method in its stored form lets the initial-funds step read the same choice
        // back.
        PrefHandler.setPaymentMethod(savedForm(chosen), activity);
        if (isPaymentStep()) {
            OnBoardingFlux.getInstance().sendToNextStep(activity);
        } else {
            finish();
        }
    }

    public void doThisLater() {
        if (isPaymentStep()) {
            OnBoardingFlux.getInstance().sendToNextStep(activity);
        } else {
            finish();
        }
    }

    /**
     * Opens the initial-funds screen in its settings form, with the chosen method saved as the
     * payment step saves it (the screen reads it back).
     */
    public void addFunds() {
        // With no method known yet, nothing is saved and the funds screen opens on whatever was
        // stored before.
        if (chosen != null) {
            PrefHandler.setPaymentMethod(savedForm(chosen), activity);
        }
        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        parcel.put("fpage", "set");
        Bundle bundle = new Bundle();
        bundle.putParcelable("USER-PROFILE", parcel);
        Intent intent = new Intent(activity, FinishAddFundsMinimal.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openPaymentMethod() {
        Map<String, Object> map = new HashMap<>();
        // The "getpm" flag goes to the payment-method page; its result returns under REQUEST_ADD
        // and counts as an addition when it carries successSubmit "1".
        map.put("getpm", "1");
        FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity, map, REQUEST_ADD);
    }

    public void openLinkBank() {
        startActivityForResult(new Intent(activity, PaymentMyBank.class), REQUEST_BANK);
    }

    public void openAutoReload() {
        // Auto-reload needs at least one method; cards, the raw maps from the last reply, are
        // passed so that page can list them.
        if (listPm.size() == 0) {
            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, getString(R.string.add_payment_method_first), layoutErrorInfo);
            return;
        }
        startActivityForResult(AccountBalanceAutoReload.newIntent(activity, cards), REQUEST_AUTO_RELOAD);
    }

    public void aboutAutoReload() {
        new DefaultDialog<>(activity, getString(R.string.title_dialog_autoreload_about), getString(R.string.title_dialog_autoreload_body), null);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        // fpage selects the mode: "2" is onboarding, "set" is settings, and "1" is
        // pick-and-return. Any other value shows neither the onboarding buttons nor the settings
        // sections, and its rows open the method page.
        if (mparcel != null && mparcel.get("fpage") != null) {
            fpage = mparcel.get("fpage").toString();
        }
        paymentListener = new ServiceCallBack(activity);
        titleHeaderView2.setText(R.string.setting_payment_title);
        boolean onboarding = fpage.equals("2");
        layoutSetupTransponder.setVisibility(onboarding ? View.VISIBLE : View.GONE);
        continueButton.setVisibility(onboarding ? View.VISIBLE : View.GONE);
        doThisLaterButton.setVisibility(onboarding ? View.VISIBLE : View.GONE);
        layoutMainAddFunds.setVisibility(fpage.equals("set") ? View.VISIBLE : View.GONE);
        layoutAutoReload.setVisibility(fpage.equals("set") ? View.VISIBLE : View.GONE);
        buttonSkip.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        if (onboarding) {
            FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.PAYMENT);
        }
        Map autoReload = PrefHandler.getBalanceAutoReload(activity);
        if (autoReload != null && autoReload.get("auto_reload") != null) {
            // With no stored auto_reload value, the hint keeps its layout text.
            textHintAutoReload.setText((boolean) autoReload.get("auto_reload") ? R.string.auto_reload_enabled : R.string.auto_reload_disabled);
        }

        adapter = new RecyclerSettingPaymentMethod(activity, activity, new RecyclerSettingPaymentMethod.CommRecyclerPaymentMethod() {
            @Override
            public void setViewHolder(View view, int pos, ListObject lm) {
                // Every row tap goes through choose, which branches on fpage.
                choose(pos, lm);
            }

            @Override
            public void openGPay(View view, int pos, ListObject lm) {
                FuncHelper.setDefaultScreenErrorMessageLocal(activity, getString(R.string.google_pay_unavailable));
            }
        }, R.layout.list_item_setting_payment_method, listPm, "");
        // Passes true in every use except onboarding, the only mode where a tapped row is marked
        // rather than acted on.
        adapter.setNotSelect(!onboarding);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        FuncHelper.setNestedScroll(listView, false);
        listView.setAdapter(adapter);
        // The list is requested only after the adapter is attached, since the reply updates the
        // rows through adapter.
        loadMethods();
    }

    /**
     * True when this screen is the onboarding flow's current PAYMENT step.
     */
    private boolean isPaymentStep() {
        OnBoardingFlux flux = OnBoardingFlux.getInstance();
        // All three must hold: onboarding mode, a live flow, and a current step named PAYMENT
        // (case ignored); otherwise callers just finish.
        return fpage.equals("2") && flux != null && flux.getActualStep() != null
                && flux.getActualStep().getName().equalsIgnoreCase(StepModel.StepType.PAYMENT.toString());
    }

    private void loadMethods() {
        loadingLineProgressBar.setVisibility(View.VISIBLE);
        // The reply arrives in successPostGetData or errorPostGetData, and both hide the progress
        // line again.
        paymentListener.fetchWithQueryListCards(activity, "fetchWithQueryListCards", "payments");
    }

    private void choose(int pos, ListObject lm) {
        // Mode "1" returns the row at once, and mode "2" keeps it as chosen and tells the adapter
        // which row to mark. Settings and any other mode open the method's own page.
        if (fpage.equals("1")) {
            successSubmitData = "1";
            submitData = pipe(lm);
            finish();
        } else if (fpage.equals("2")) {
            chosen = lm;
            adapter.setSubmitData(pipe(lm));
            adapter.notifyDataSetChanged();
        } else {
            // text4 holds the method's full JSON, written when the row was built from the reply.
            openMethod(new Gson().fromJson(lm.text4, Map.class));
        }
    }

    /**
     * A bank account opens AchInfo, a card SaveCardInformation in its edit mode.
     */
    private void openMethod(Map pm) {
        Bundle bundle = new Bundle();
        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        Intent intent;
        // Defaults to the bank code and is switched to REQUEST_CARD only in the card branch.
        int requestCode = REQUEST_ACH;
        // String.valueOf turns a missing paymentTypes into "null", so such a method falls into the
        // card branch; the match ignores case.
        if ("ach".equalsIgnoreCase(String.valueOf(pm.get("paymentTypes")))) {
            parcel.put("primary", pm.get("primary"));
            parcel.put("card_id", pm.get("id"));
            parcel.put("ach_bank_name", pm.get("bankName"));
            parcel.put("ach_number", pm.get("cardNumber"));
            bundle.putParcelable("achinfo", parcel);
            intent = new Intent(activity, AchInfo.class);
        } else {
            parcel.put("paymentMethod", "0");
            parcel.put("title", getString(R.string.setting_payment_edit_card));
            parcel.put("text_button", getString(R.string.save_changes));
            // Keys absent from the method map are put as null, so the card page receives every key
            // either way.
            for (String key : new String[]{"id", "cardNumber", "paymentTypes", "primary", "expirationMonth", "expirationYear", "cardholderName"}) {
                parcel.put(key, pm.get(key));
            }
            parcel.put("jsonData", new Gson().toJson(pm));
            bundle.putParcelable("PAYMENT-METHOD", parcel);
            intent = new Intent(activity, SaveCardInformation.class);
            requestCode = REQUEST_CARD;
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * paymentTypes|cardNumber|id|paymentMethods of a row's card JSON (text4).
     */
    private String pipe(ListObject lm) {
        Map pm = new Gson().fromJson(lm.text4, Map.class);
        // Example: text4 {"paymentTypes":"visa","id":"c1","paymentMethods":"card"} with text3
        // "4242" gives "visa|4242|c1|card". An absent key prints as "null", and a numeric id
        // parsed by Gson into a Map comes back as a double, so 12 becomes "12.0".
        return pm.get("paymentTypes") + "|" + lm.text3 + "|" + pm.get("id") + "|" + pm.get("paymentMethods");
    }

    /**
     * The chosen method as the initial-funds step reads it back (PAYMENT-METHOD-SAVED): a card as
     * {insName:"", card_id, card_brand, card_last4, paymentMethods}, a bank as {accountId, insName}.
     */
    private String savedForm(ListObject lm) {
        Map pm = new Gson().fromJson(lm.text4, Map.class);
        Map<String, Object> saved = new HashMap<>();
        // Example: a bank method {"paymentTypes":"ACH","id":"b7","bankName":"Bank A"} becomes
        // {"accountId":"b7","insName":"Bank A"}. A card keeps its id, its type as brand, the last
        // four from text3 and paymentMethods, with an empty insName.
        if ("ach".equalsIgnoreCase(String.valueOf(pm.get("paymentTypes")))) {
            saved.put("accountId", pm.get("id"));
            saved.put("insName", pm.get("bankName"));
        } else {
            saved.put("insName", "");
            saved.put("card_id", pm.get("id"));
            saved.put("card_brand", pm.get("paymentTypes"));
            saved.put("card_last4", lm.text3);
            saved.put("paymentMethods", pm.get("paymentMethods"));
        }
        return new Gson().toJson(saved);
    }

    /**
     * Reply of GET payments: data.cards[] (an empty or missing list shows none).
     */
    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "successPostGetData - " + response.toString());
        loadingLineProgressBar.setVisibility(View.GONE);
        Map map = new Gson().fromJson(response.toString(), Map.class);
        // When success is false the error screen shows, and listPm, chosen and cards keep their
        // previous values.
        if (!(boolean) map.get("success")) {
            FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
            return;
        }
        // Anything other than a data map holding a cards list yields an empty list, which hides
        // the methods section below.
        Object cards = map.get("data") instanceof Map ? ((Map) map.get("data")).get("cards") : null;
        listPm = new ListObject();
        // chosen is reset so a removed method cannot stay selected; it is set again from the new
        // rows.
        chosen = null;
        List<Map> list = cards instanceof List ? (List<Map>) cards : new ArrayList<Map>();
        this.cards = list;
        for (Map pm : list) {
            String number = String.valueOf(pm.get("cardNumber"));
            // Takes the last four characters of the number, or the whole number when it has four
            // characters or fewer: "4111111111111111" gives "1111", and "42" stays "42".
            String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
            boolean primary = Boolean.TRUE.equals(pm.get("primary"));
            String name = "ach".equalsIgnoreCase(String.valueOf(pm.get("paymentTypes")))
                    ? pm.get("bankName") + " " + last4 : FuncHelper.capitalizeStartChar(String.valueOf(pm.get("paymentTypes"))) + " " + last4;
            // Row fields are the display name, the "Primary" label or an empty one, the last four
            // as text3, and the method's JSON as text4, which choose, pipe and savedForm parse
            // back.
            ListObject row = new ListObject(name, primary ? "Primary" : "", last4, new Gson().toJson(pm), 0);
            // A primary row always replaces chosen; otherwise only the first row fills it. For
            // rows A, B (primary), C the result is B; with no primary it is A, and with two
            // primaries it is the later one.
            if (primary || chosen == null) {
                chosen = row;
            }
            listPm.add(row);
        }
        adapter.updateListItems(listPm);
        layoutParentPaymentMethod.setVisibility(listPm.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "errorPostGetData - " + response.toString());
        loadingLineProgressBar.setVisibility(View.GONE);
        // The progress line is hidden so a failed request does not leave it running; the list
        // keeps its previous rows.
        FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean state) {
        return false;
    }

    /**
     * Any return from the pages opened here reloads the list; a method added from settings is
     * reported to the caller as "payment".
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "result " + requestCode + " | " + data);
        // The auto-reload page returns its new state as a boolean "data" extra; no list reload
        // follows, and a null intent leaves the hint unchanged.
        if (requestCode == REQUEST_AUTO_RELOAD) {
            if (data != null) {
                textHintAutoReload.setText(data.getBooleanExtra("data", false) ? R.string.auto_reload_enabled : R.string.auto_reload_disabled);
            }
            return;
        }
        // Example: a page returning successSubmit "1" counts as an addition for any request code,
        // while success_submit_new_data "1" counts only when it comes back from the bank page.
        boolean added = data != null && ("1".equals(data.getStringExtra("successSubmit"))
                || (requestCode == REQUEST_BANK && "1".equals(data.getStringExtra("success_submit_new_data"))));
        if (added) {
            FuncHelper.setMapStepRegistration(activity, "payment", true);
            // Only the settings use reports "payment"; the onboarding and pick modes keep their
            // own result values.
            if (fpage.equals("set")) {
                successSubmitData = "1";
                submitData = "payment";
            }
        }
        // Reached for every request except auto-reload, even when the page was cancelled or
        // returned no data, so edits and removals show as well.
        loadMethods();
    }

    @Override
    public Intent setResultIntent() {
        // With nothing picked, confirmed or added, this returns "0" and "0", which the caller can
        // read as no change.
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
        mparcel = data.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "PAYMENT-SETTING";
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_payment;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        // The arguments are ignored here; closing always uses the fixed pair of transition
        // animations.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }
}
