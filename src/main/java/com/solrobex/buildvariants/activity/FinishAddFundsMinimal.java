/*
 * Runs the initial-funding step of an onboarding flow. The user enters a first top-up amount and,
 * when auto-reload is on, a low-balance threshold and a reload amount, then submits them against a
 * chosen payment method. init reads the incoming map mparcel and saved preferences to label the
 * payment method and restore the auto-reload switch, and configureValues seeds the three amounts
 * and their minimums from preferences. Text callbacks wired through ServiceAddFundsMinimal keep
 * the three amount fields in step with the inputs, and next checks them against the minimums
 * before calling hitFetchWithRequestBodyTopup. The activity passes itself to setTopupListener and
 * handles the top-up reply in successPostGetData or errorPostGetData, while payment methods picked
 * on other screens come back through onActivityMResult into getDataFromPm. init reads mparcel,
 * which only getMapDataIntentFromActivity sets, so when that has not run first the no-parcel path
 * is taken.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.view.FreeDialog;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.OrderApiController;
import com.solrobex.buildvariants.presenter.ServiceAddFundsMinimal;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FinishAddFundsMinimal extends BuildActivity<View>
        implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber log line of this screen, built from the runtime class name so
     * subclasses log under their own name.
     */
    private final String TAG = ((Object) this).getClass().getName() + "- ADD_FUND_MINIMAL - ";

    /**
     * Views from here down are filled by ButterKnife.bind in onCreateActivity; they stay null
     * until that call, and init touches most of them, so binding must come first.
     */
    @BindView(R.id.edit_count_fund)
    EditText editCountFund;
    @BindView(R.id.edit_balance_below)
    EditText editBalanceBelow;
    @BindView(R.id.edit_balance_reload)
    EditText editBalanceReload;
    @BindView(R.id.textView10)
    TextView subtitleAddFunds;
    @BindView(R.id.ic_back)
    ImageView back;

    @BindView(R.id.title_fund_prefix)
    TextView titleFundsPrefix;
    @BindView(R.id.title_fund_suffix)
    TextView titleFundsSuffix;
    @BindView(R.id.title_balance_below_prefix)
    TextView titleBalanceBelowPrefix;
    @BindView(R.id.title_balance_below_suffix)
    TextView titleBalanceBelowSuffix;
    @BindView(R.id.title_balance_reload_prefix)
    TextView titleBalanceReloadPrefix;
    @BindView(R.id.title_balance_reload_suffix)
    TextView titleBalanceReloadSuffix;
    @BindView(R.id.text_card_brand)
    TextView textCardBrand;
    @BindView(R.id.layout_balance_reload)
    LinearLayout layoutBalanceReload;
    @BindView(R.id.switch_auto_reload)
    SwitchButton switchAutoReload;
    @BindView(R.id.title_finish_add_funds)
    TextView titleFinishAddFund;
    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;
    @BindView(R.id.layout_dolater)
    VADOButton layoutDoLater;
    @BindView(R.id.layout_place_order)
    VADOButton layoutPlaceOrder;
    @BindView(R.id.layout_pay_with)
    LinearLayout layoutPayWith;
    @BindView(R.id.minimum_below)
    TextView minimumBelow;
    @BindView(R.id.minimum_reload)
    TextView minimumReload;
    @BindView(R.id.minimum_fund)
    TextView minimumFund;
    @BindView(R.id.tollTagPriceTV)
    TextView tollTagPriceTV;
    @BindView(R.id.initial_fund_added)
    TextView initialFundMsg;
    /**
     * Made INVISIBLE, not GONE, when the screen is opened from settings, so the layout keeps its
     * space.
     */
    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;
    @BindView(R.id.placeholder_initial_funds_minimal)
    TextView placeholderInitial;
    @BindView(R.id.img_brand)
    ImageView imgBrand;

    /**
     * Created in onBuildActivityCreated after init; null before that, so top-up requests can only
     * be sent once that method has run.
     */
    private ServiceAddFundsMinimal service;
    private LinearLayout.LayoutParams layoutParamsTitleFinishAddFund;
    /**
     * Raw map handed over by the previous screen, or null when none was passed. init reads the
     * keys fpage, insName, accountId, card_id, card_brand, card_number, card_last4 and
     * paymentMethods from it, and a non-null value is also taken as "a payment method is known"
     * when choosing the Continue button text.
     */
    private Map mparcel;
    /**
     * Same object as this, set at the start of onCreateActivity and used as the Context
     * everywhere, including inside anonymous callbacks.
     */
    private FragmentActivity activity;

    private String strAddMinimalFund;
    private String strBalanceBelow;
    private String strBalanceAutoReload;

    /**
     * Current amounts typed into the three fields. configureValues sets them to the minimums,
     * setText_AfterTextChanged updates them, and an emptied field sets its amount to 0.
     */
    private double minimalFund;
    private double minimalBalanceBelow;
    private double minimalBalanceReload;

    /**
     * Minimum whole-dollar values from preferences, set in configureValues; next rejects any
     * amount below its comparator, and the hints show them when a field is empty.
     */
    private int minimalFundComparator;
    private int minimalBalanceReloadComparator;
    private int minimalBalanceBelowComparator;
    /**
     * Top-up amounts at or above this value ask for a confirmation dialog before sending with
     * auto-reload on.
     */
    private int maxTransacLimitComparator;

    /**
     * At most one is true at a time, set by setParamVal1, 2 or 3; they decide which amount
     * setText_AfterTextChanged updates. While all three are false, text changes update no amount.
     */
    private boolean isInEdit_MinimalFund;
    private boolean isInEdit_MinimalBalanceBelow;
    private boolean isInEdit_MinimalBalanceReload;
    /**
     * Auto-reload starts on, takes the saved preference in init, and follows the switch once its
     * listener is attached.
     */
    private boolean isUserAutoReload = true;

    /**
     * Id of the chosen payment method, sent as the third element of every top-up request; it is
     * null until init or getDataFromPm finds a method.
     */
    private String cardId;
    /**
     * Both start as "0" in init and are returned as extras by setResultIntent.
     */
    private String submitData;
    private String successSubmitData;

    /**
     * True only when mparcel has fpage "set". It makes back and a successful top-up finish this
     * activity instead of moving through the onboarding steps.
     */
    private boolean fromSettings;
    /**
     * True once getDataFromPm accepts a payment method; init resets it to false. next uses it to
     * decide between sending the top-up and sending the user back to pick a method.
     */
    private boolean successFirstAddedPm;
    /**
     * Read from the step-registration preference in init; when true the do-later button is hidden
     * and the tag price is shown.
     */
    private boolean tagRequested = false;
    /**
     * Filled only by the balanceUpdate success callback; it stays 0 until then, so doLater warns
     * about an empty balance until a positive balance has been fetched.
     */
    private double balance;
    private boolean isFPageSet;

    /**
     * Puts the cursor at the end of the reload field's text when its row is tapped; focus is not
     * requested here.
     */
    @OnClick(R.id.layout_balance_reload)
    public void requestReload() {
        requestFocustEditText(editBalanceReload);
    }

    /**
     * Same cursor move for the initial fund field.
     */
    @OnClick(2131362558)
    public void requestInitial() {
        requestFocustEditText(editCountFund);
    }

    /**
     * Disables the label around the sendBack call and re-enables it 500 ms later on the main
     * looper, so quick repeat taps cannot fire sendBack twice.
     */
    @OnClick({R.id.text_card_brand})
    public void showPm() {
        textCardBrand.setEnabled(false);
        OnBoardingFlux.getInstance().sendBack(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                textCardBrand.setEnabled(true);
            }
        }, 500);
    }

    /**
     * Same guarded sendBack as showPm, triggered from the brand image that is shown for googlePay
     * in place of the text label.
     */
    @OnClick({R.id.img_brand})
    public void showPm2() {
        imgBrand.setEnabled(false);
        OnBoardingFlux.getInstance().sendBack(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBrand.setEnabled(true);
            }
        }, 500);
    }

    /**
     * Chooses one of four paths in order. With no parcel and no picked method, the user is sent
     * back. With fpage "set" and no picked method, the user is sent back and the method returns
     * early. With auto-reload on, all three amounts are checked. Otherwise only the fund amount is
     * checked. A top-up is sent only when a method is known and the checks pass.
     */
    @OnClick(R.id.layout_continue)
    public void next() {
        // Disabled at once to block repeat taps; the delayed setVisibilityContinue at the end, or
        // the early branch's own runnable, enables it again.
        layoutContinue.setEnabled(false);
        Timber.d(TAG + "BTN_CONT - " + mparcel + " | " + successFirstAddedPm);
        if (mparcel == null && !successFirstAddedPm) {
            OnBoardingFlux.getInstance().sendBack(activity);
        } else if (mparcel != null && mparcel.get("fpage") != null && !successFirstAddedPm && ((String)mparcel.get("fpage")).equalsIgnoreCase("set")) {
            OnBoardingFlux.getInstance().sendBack(activity);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutContinue.setEnabled(true);
                }
            }, 500);
            return;
        } else if (isUserAutoReload) {
            // Checks run fund, then below threshold, then reload amount, and the first one that
            // fails shows its error dialog. For example, with comparators 25, 10 and 20, entering
            // 30, 5 and 20 shows error_minimal_below followed by "10.".
            if (minimalFund >= minimalFundComparator) {
                if (minimalBalanceBelow >= minimalBalanceBelowComparator) {
                    if (minimalBalanceReload >= minimalBalanceReloadComparator) {
                        // The int cast drops cents before formatting, so 30.75 is sent as 30; any
                        // commas the formatter inserts are removed when the request array is
                        // built.
                        String mfd = String.valueOf(FuncHelper.getFormattedCurrency((int) minimalFund));
                        String bb = String.valueOf(FuncHelper.getFormattedCurrency((int) minimalBalanceBelow));
                        String br = String.valueOf(FuncHelper.getFormattedCurrency((int) minimalBalanceReload));
                        Timber.d(TAG + "USER_AUTO_RELOAD TRUE - " + mfd + " | " + bb + " | " + br);
                        // Positional request layout: amount, auto-reload flag "1", cardId, below
                        // threshold, reload amount. The non-auto-reload request uses flag "0" and
                        // only the first three slots.
                        String valueField[] = {mfd.replace(",", ""), String.valueOf(1), cardId, bb.replace(",", ""), br.replace(",", "")};
                        // With a limit of 500, an amount of 500 or more opens the confirmation
                        // with the amount in place of "@"; cancel sends nothing and leaves the
                        // button to the delayed re-check. A limit of 0 makes every amount ask.
                        if (minimalFund >= maxTransacLimitComparator) {
                            new DefaultDialog<>(activity, getString(R.string.yes), getString(R.string.cancel), true, true, getString(R.string.confirm_transaction),
                                    getString(R.string.confirmation_add_balance).replace("@", FuncHelper.getFormattedCurrencyOnlyInt(minimalFund)), new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void ok(Object data) {
                                    // Confirmation leads to sendInitialFund2, which may show a
                                    // second, credits-related dialog before sending.
                                    sendInitialFund2(valueField);
                                }
                            });
                        } else {
                            sendInitialFund2(valueField);
                        }
                    } else {
                        new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_auto_reload) + minimalBalanceReloadComparator + ".", null);
                    }
                } else {
                    new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_below) + minimalBalanceBelowComparator + ".", null);
                }
            } else {
                new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_fund) + minimalFundComparator + ".", null);
            }
        } else {
            if (minimalFund >= minimalFundComparator) {
                if (!isUserAutoReload || minimalBalanceBelow >= minimalBalanceBelowComparator) {
                    if (!isUserAutoReload || minimalBalanceReload >= minimalBalanceReloadComparator) {
                        String mfd = String.valueOf(FuncHelper.getFormattedCurrency((int) minimalFund));
                        Timber.d(TAG + "USER_AUTO_RELOAD FALSE - " + mfd);
                        // Request layout without auto-reload: amount, flag "0", cardId. The
                        // threshold fields are neither required above nor sent.
                        String valueField[] = {mfd.replace(",", ""), String.valueOf(0), cardId};
                        // le message si NON CREDITS
                        if (activity.getResources().getBoolean(R.bool.hasPostPay) && PrefHandler.getCredits(activity) == 0) {
                            String mess = getString(R.string.title_not_credits_add_funds);
                            String para1 = getString(R.string.title1_not_credits_add_funds);
                            String para2 = getString(R.string.subtitle_not_credits_add_funds);
                            new DefaultDialog<>(activity, getString(R.string.ok), getString(R.string.cancel),
                                    true, true, mess, para1, para2, new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void ok(Object par) {
                                    sendInitialFund(valueField);
                                }
                            });
                        } else {
                            sendInitialFund(valueField);
                        }
                    } else {
                        new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_auto_reload) + minimalBalanceReloadComparator + ".", null);
                    }
                } else {
                    new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_below) + minimalBalanceBelowComparator + ".", null);
                }
            } else {
                new DefaultDialog<>(activity, getString(R.string.account_balance), getString(R.string.error_minimal_fund) + minimalFundComparator + ".", null);
            }
        }
        // Runs after every path that reaches here, including failed checks, so the button state is
        // rebuilt from the current fields 500 ms after the tap.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibilityContinue();
            }
        }, 500);
    }

    /**
     * Sends the top-up with auto-reload off (last argument false). This class implements
     * ServicesListener and registers itself with setTopupListener, which handles the outcome.
     */
    public void sendInitialFund(String[] valueField) {
        service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, false);
    }

    /**
     * Auto-reload variant: same request with the last argument true. In builds where hasPostPay is
     * set and the stored credits are 0, the user must confirm a dialog before anything is sent,
     * and cancel sends nothing.
     */
    public void sendInitialFund2(String[] valueField) {
        // le message si NON CREDITS pour autoreload
        if (activity.getResources().getBoolean(R.bool.hasPostPay) && PrefHandler.getCredits(activity) == 0) {
            String mess = getString(R.string.title_not_credits_add_funds);
            String para1 = getString(R.string.title1_not_credits_add_funds);
            String para2 = getString(R.string.subtitle_not_credits_add_funds);
            new DefaultDialog<>(activity, getString(R.string.ok), getString(R.string.cancel),
                    true, true, mess, para1, para2, new DefaultDialog.CommDefaultDialog() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok(Object par) {
                    service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, true);
                }
            });
        } else {
            service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, true);
        }
    }

    @OnClick(R.id.layout_place_order)
    public void placeOrder() {
        // Opens the initial-funding confirmation page with an empty JSON object as its data.
        FuncHelper.OPEN_INITIAL_FUNDING_CONFIRMATION(activity, "{}");
    }

    private void openSettingPayment() {
        Map singParcelable = new HashMap();
        singParcelable.put("fpage", "2");
        // Request code 41 is the one onActivityMResult handles by reading a new payment method
        // from the "data" extra.
        FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, singParcelable);
    }

    private void openMethodPage() {
        Map singParcelable = new HashMap();
        singParcelable.put("fpage", "2");
        singParcelable.put("fromSettings", fromSettings);
        FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, singParcelable);
    }

    /**
     * Opened from settings, the screen simply finishes with the smooth transition; inside
     * onboarding it goes back a step through OnBoardingFlux.
     */
    @OnClick(R.id.ic_back)
    public void backToPreviousPage() {
        if (fromSettings) {
            finish();
            overridePendingTransition(R.anim.smooth_change_activity_in,
                    R.anim.smooth_change_activity_out);
        } else {
            OnBoardingFlux.getInstance().sendBack(activity);
        }
    }

    @OnClick(R.id.layout_dolater)
    public void doLater() {
        // A zero balance, which includes the case where balanceUpdate has not succeeded yet, asks
        // first. The positive add-funds button keeps the user here, and only the do-this-later
        // button advances. With a nonzero balance the flow advances at once and the button is
        // disabled against a second advance.
        if (balance == 0) {
            String mess = getString(R.string.are_you_sure);
            String para1 = getString(R.string.not_funds_advice);
            new DefaultDialog<>(activity, getString(R.string.ok_add_funds), getString(R.string.do_this_later),
                    true, true, mess, para1, new DefaultDialog.CommDefaultDialog() {
                @Override
                public void cancel() {
                    OnBoardingFlux.getInstance().sendToNextStep(activity);
                }

                @Override
                public void ok(Object par) {

                }
            });
        } else {
            OnBoardingFlux.getInstance().sendToNextStep(activity);
            layoutDoLater.setEnabled(false);
        }
    }

    /**
     * Opens the auto-reload dialog in its cancellable information mode, with a single OK button.
     */
    @OnClick(2131362503)
    public void aboutAutoReload() {
        showDialogDisabledAutoReload(true);
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // activity must be set before bind, since bind and later code use it as the target and
        // Context.
        activity = this;
        ButterKnife.bind(activity);
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {
        // Copies the current OnBoardingFlux singleton into DataStatic.OnBoardingInstance;
        // onActivityDestroy does the same.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityStop() {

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
    public void onActivityDestroy() {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_reqcode_resultcode = " + requestCode + " | " + resultCode + " | " + 32);
        // Code 32 reloads the card from the static PaymentMethod.tempCardData JSON. Code 41 parses
        // the returned "data" extra. Any other code is ignored.
        switch (requestCode) {
            case 32:
                Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_data = " + data);
                // A null result means nothing was chosen. With code 32, a missing successSubmit
                // extra and a value of "1" both reload the card, while any other value is ignored.
                if (data == null) return;
                if (data.getStringExtra("successSubmit") == null) {
                    Map mapData = new Gson().fromJson(PaymentMethod.tempCardData, Map.class);
                    Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_mapData = " + mapData);
                    getDataFromPm(mapData, null);
                } else {
                    String successData = data.getStringExtra("successSubmit");
                    Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_successSubmitData = " + successData);
                    if (successData.equalsIgnoreCase("1")) {
                        Map mapData = new Gson().fromJson(PaymentMethod.tempCardData, Map.class);
                        Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_mapData = " + mapData);
                        getDataFromPm(mapData, null);
                    }
                }
                break;
            case 41:
                // Only a success_submit_new_data of "1" is accepted. The data extra is either a
                // JSON object, detected by a leading "{", or a "|"-separated string that
                // getDataFromPm splits.
                if (data != null && data.getStringExtra("success_submit_new_data") != null
                        && data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                    String strData = data.getStringExtra("data");
                    Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_STR = " + strData);
                    if (strData.startsWith("{")) {
                        Map mapData = new Gson().fromJson(strData, Map.class);
                        Timber.d(TAG + "FINISH_ADDFUNDS_ACT_RESULT_mapData = " + mapData);
                        getDataFromPm(mapData, null);
                    } else {
                        getDataFromPm(null, strData);
                    }
                }
                break;
        }
    }

    /**
     * Takes the payment method from exactly one of two forms: a map (strData ignored) or a
     * "|"-separated string (mapData null). On success it sets cardId, fills the label, marks
     * successFirstAddedPm and switches the screen to its pay-with state. A string with fewer than
     * three parts changes nothing.
     */
    private void getDataFromPm(Map mapData, String strData) {
        String insName = "";
        String cardBrand = "";
        String cardLast4 = "";
        if (mapData != null) {
            insName = (String) mapData.get("insName");
            // A non-empty insName marks an account-style method whose id is under accountId. A
            // missing insName also lands here, because equalsIgnoreCase(null) is false, leaving a
            // null label.
            if (!"".equalsIgnoreCase(insName)) {
                cardId = (String) mapData.get("accountId");
            } else {
                cardId = (String) mapData.get("card_id");
                cardBrand = (String) mapData.get("card_brand");
                // Card-style map. googlePay shows the brand image and clears the stored last four
                // and brand. Any other method shows the text label "Brand last4" and stores
                // method, brand and last four in preferences.
                insName = mapData.get("paymentMethods") == null ? "" : (String) mapData.get("paymentMethods");
                if (insName.equalsIgnoreCase("googlePay")) {
                    imgBrand.setVisibility(View.VISIBLE);
                    textCardBrand.setVisibility(View.GONE);
                    PrefHandler.setPaymentLastFour("", activity);
                    PrefHandler.setPaymentMethodUsed("googlePay", activity);
                    PrefHandler.setPaymentBrand("", activity);
                } else {
                    imgBrand.setVisibility(View.GONE);
                    textCardBrand.setVisibility(View.VISIBLE);
                    cardLast4 = (String) mapData.get("card_last4");
                    PrefHandler.setPaymentLastFour(cardLast4, activity);
                    String str = FuncHelper.capitalizeStartChar(cardBrand) + " " + cardLast4;
                    PrefHandler.setPaymentMethodUsed(insName, activity);
                    PrefHandler.setPaymentBrand(cardBrand, activity);
                    insName = str;
                }
            }
        } else {
            // Field order is method name, brand, id. For example, "card|visa|id1" gives cardId
            // "id1" and a label built from "visa". split drops trailing empty parts, so
            // "card|visa|" yields two parts and is rejected. This form writes no payment
            // preferences.
            String[] parts = strData.split("\\|");
            if (parts.length > 2) {
                insName = parts[0];
                cardBrand = parts[1];
                cardId = parts[2];
                if (insName.equalsIgnoreCase("googlePay")) {
                    imgBrand.setVisibility(View.VISIBLE);
                    textCardBrand.setVisibility(View.GONE);
                } else {
                    imgBrand.setVisibility(View.GONE);
                    textCardBrand.setVisibility(View.VISIBLE);
                    insName = FuncHelper.capitalizeStartChar(cardBrand);
                }
            } else {
                // Fewer than three parts: no usable method, so none is taken as chosen.
                return;
            }
        }
        // Reached only when a method was parsed. The label is also saved as the tag-order
        // pre-payment name, and the button switches to add-funds-and-continue.
        successFirstAddedPm = true;
        textCardBrand.setText(insName);
        PrefHandler.setTagOrderPrePayment(insName, activity);
        layoutPayWith.setVisibility(View.VISIBLE);
        layoutContinue.setText(R.string.add_funds_and_continue);
    }

    /**
     * Enables Continue when the fund amount is non-zero and, with auto-reload on, when both
     * threshold fields have text. Minimums are not checked here; next does that. For example, fund
     * 25 with auto-reload on and an empty reload field leaves the button disabled.
     */
    public void setVisibilityContinue() {
        boolean isFieldEditReady = minimalFund != 0;
        if (isUserAutoReload) {
            if (editBalanceBelow.getText().toString().isEmpty()) {
                isFieldEditReady = false;
            }
            if (editBalanceReload.getText().toString().isEmpty()) {
                isFieldEditReady = false;
            }
        }
        layoutContinue.setEnabled(isFieldEditReady);
    }

    @Override
    public void onBuildActivityCreated() {
        // init runs before the service exists and before the text callbacks are attached, so the
        // values configureValues puts in the fields there are not seen by
        // setText_AfterTextChanged.
        init();
        service = new ServiceAddFundsMinimal();
        service.setTopupListener(activity);
        // Callbacks the service invokes for the three fields. Each setParamValN marks one amount
        // as the one being edited and returns the text unchanged. The hasFocusView methods all
        // return false.
        ServiceAddFundsMinimal.CommServiceAddFundMinimal commServiceAddFundMinimal = new ServiceAddFundsMinimal.CommServiceAddFundMinimal() {
            @Override
            public String setParamVal1(String data, Object oview) {
                isInEdit_MinimalFund = true;
                isInEdit_MinimalBalanceBelow = false;
                isInEdit_MinimalBalanceReload = false;
                return data;
            }

            @Override
            public String setParamVal2(String data, Object oview) {
                isInEdit_MinimalFund = false;
                isInEdit_MinimalBalanceBelow = true;
                isInEdit_MinimalBalanceReload = false;
                return data;
            }

            @Override
            public String setParamVal3(String data, Object oview) {
                isInEdit_MinimalFund = false;
                isInEdit_MinimalBalanceBelow = false;
                isInEdit_MinimalBalanceReload = true;
                return data;
            }

            @Override
            public String setText_AfterTextChanged(String data, Object oview) {
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE = " + data.length() + " | " + data);
                // Whitespace is stripped before parsing. Text that is not a plain number, such as
                // "." while typing, keeps the previous amount. Empty text maps to 0 instead.
                String formatedData = data.replaceAll("\\s", "");
                // Only the amount whose edit flag is set changes. With the fund in edit, typing
                // "40" shows the "$" prefix, clears the hint and sets minimalFund to 40; clearing
                // the field hides the prefix, shows the hint "$0" and sets it to 0.
                if (isInEdit_MinimalFund) {
                    if (formatedData.length() > 0) {
                        showHidePreSuffixCountFunds(View.VISIBLE);
                        minimalFund = FuncHelper.parseAmount(formatedData, minimalFund);
                    } else {
                        showHidePreSuffixCountFunds(View.GONE);
                        minimalFund = 0;
                    }
                } else if (isInEdit_MinimalBalanceBelow) {
                    if (formatedData.length() > 0) {
                        showHidePreSuffixBalanceBelowFunds(View.VISIBLE);
                        minimalBalanceBelow = FuncHelper.parseAmount(formatedData, minimalBalanceBelow);
                    } else {
                        showHidePreSuffixBalanceBelowFunds(View.GONE);
                        minimalBalanceBelow = 0;
                    }
                } else if (isInEdit_MinimalBalanceReload) {
                    if (formatedData.length() > 0) {
                        showHidePreSuffixBalanceReloadFunds(View.VISIBLE);
                        minimalBalanceReload = FuncHelper.parseAmount(formatedData, minimalBalanceReload);
                    } else {
                        showHidePreSuffixBalanceReloadFunds(View.GONE);
                        minimalBalanceReload = 0;
                    }
                }
                // The button state and label are refreshed after every edit. The add-funds label
                // is used only once a payment method is known from the parcel or getDataFromPm.
                setVisibilityContinue();
                if (mparcel != null || successFirstAddedPm) {
                    layoutContinue.setText(R.string.add_funds_and_continue);
                }
                return formatedData;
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
        };
        service.setProcessData(commServiceAddFundMinimal, editCountFund, editBalanceBelow, editBalanceReload);
        // Done or Next on the fund field moves the keyboard to the below field when auto-reload is
        // on, otherwise it closes the keyboard. Returning true consumes the action so the IME's
        // default handling does not also run.
        editCountFund.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    if (isUserAutoReload) {
                        FuncHelper.showKeyboardAuto(editBalanceBelow, activity);
                    } else {
                        FuncHelper.closeSoftKeyboard(textView);
                    }
                    return true;
                }
                return false;
            }
        });
        // Same chain for the below field, leading to the reload field when auto-reload is on.
        editBalanceBelow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    if (isUserAutoReload) {
                        FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                    } else {
                        FuncHelper.closeSoftKeyboard(textView);
                    }
                    return true;
                }
                return false;
            }
        });
        // Last field of the chain, so Done or Next always closes the keyboard.
        editBalanceReload.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    FuncHelper.closeSoftKeyboard(textView);
                    return true;
                }
                return false;
            }
        });
        // Focusing a field wipes its text so the user types a fresh value. The same happens for
        // the other two fields, and nothing restores the old value if the field is left blank.
        editCountFund.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editCountFund.setText("");
                    FuncHelper.showKeyboardAuto(editCountFund, activity);
                }
            }
        });
        editBalanceBelow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editBalanceBelow.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceBelow, activity);
                }
            }
        });
        editBalanceReload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editBalanceReload.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                }
            }
        });


        // the saved payment method is either JSON or a "|"-separated string
        String s = PrefHandler.getPaymentMethod(activity);
        Timber.d("getPaymentMethod:"+s);
        // A saved method in either form is applied after init, so it can set successFirstAddedPm
        // back to true. With no saved method, the button asks the user to select one and the
        // initial-fund message is shown.
        if(s!=null && !s.isEmpty()) {
            if(s.startsWith("{")) {
                Map map = new Gson().fromJson(s, Map.class);
                getDataFromPm(map, null);
            } else {
                getDataFromPm(null, s);
            }
        } else {
            layoutContinue.setText(R.string.go_to_select_payment_method);
            initialFundMsg.setVisibility(View.VISIBLE);
        }
        // Final evaluation once init, the callbacks and any saved method are in place.
        setVisibilityContinue();
    }

    /**
     * VISIBLE shows the "$" prefix view and removes the hint. GONE hides the prefix and shows "$0"
     * as the hint.
     */
    private void showHidePreSuffixCountFunds(int visibility) {
        if (visibility == View.VISIBLE) {
            editCountFund.setHint("");
        } else {
            editCountFund.setHint("$0");
        }
        titleFundsPrefix.setVisibility(visibility);
    }

    /**
     * When hidden, the hint is the minimum, for example "$10" for a below comparator of 10. The
     * reload variant that follows works the same way.
     */
    private void showHidePreSuffixBalanceBelowFunds(int visibility) {
        if (visibility == View.VISIBLE) {
            editBalanceBelow.setHint("");
        } else {
            editBalanceBelow.setHint("$" + minimalBalanceBelowComparator);
        }
        titleBalanceBelowPrefix.setVisibility(visibility);
    }

    private void showHidePreSuffixBalanceReloadFunds(int visibility) {
        if (visibility == View.VISIBLE) {
            editBalanceReload.setHint("");
        } else {
            editBalanceReload.setHint("$" + minimalBalanceReloadComparator);
        }
        titleBalanceReloadPrefix.setVisibility(visibility);
    }

    /**
     * Sets up state in a fixed order: tag request, payment method from mparcel, values from
     * preferences, auto-reload switch, step indicator, then an async balance fetch. tagRequested
     * is read first because firstAddPm uses it.
     */
    private void init() {
        successSubmitData = "0";
        submitData = "0";

        AppDataBase.init(activity);
        Map prefStepReg = PrefHandler.getStepRegistration(activity);
        // The flag is only read when the key exists; otherwise tagRequested stays false.
        if (prefStepReg.get("transponder_requested") != null) {
            tagRequested = (boolean) prefStepReg.get("transponder_requested");
        }
        if (tagRequested) {
            tollTagPriceTV.setVisibility(View.VISIBLE);
            int tagPrice = PrefHandler.getTagPrice(activity);
            // With a tag price of 15, the text is the tolltag_cost string followed by "15.00).".
            // Do-later is hidden because the tag has to be paid.
            tollTagPriceTV.setText(getString(R.string.tolltag_cost) + tagPrice + ".00).");
            layoutDoLater.setVisibility(View.GONE);
        }

        back.setVisibility(View.VISIBLE);
        String strInsName = "";
        // With an fpage key, only the value "set" has an effect, putting the screen in settings
        // mode. Other fpage values leave cardId null and the label empty.
        if (mparcel != null) {
            if (mparcel.get("fpage") != null) {
                if (((String)mparcel.get("fpage")).equalsIgnoreCase("set")) {
                    firstAddPm();
                    setupProgress.setVisibility(View.INVISIBLE);
                    layoutDoLater.setVisibility(View.GONE);
                    fromSettings = true;
                }
            }
            else if (mparcel.get("insName") != null) {
                strInsName = (String) mparcel.get("insName");
                cardId = mparcel.get("accountId").toString();
            } else {
                // Card map: card_id, card_brand and card_number must be present, since toString is
                // called on each. Without card_last4, the last four digits come from card_number,
                // for example "123456789" gives "6789", and no preferences are written in that
                // case.
                cardId = mparcel.get("card_id").toString();
                String cardBrand = mparcel.get("card_brand").toString();
                String cardNumber = mparcel.get("card_number").toString();
                String insName = mparcel.get("paymentMethods") == null ? "" : mparcel.get("paymentMethods").toString();
                if (insName.equalsIgnoreCase("googlePay")) {
                    imgBrand.setVisibility(View.VISIBLE);
                    textCardBrand.setVisibility(View.GONE);
                    PrefHandler.setPaymentLastFour("", activity);
                    PrefHandler.setPaymentMethodUsed("googlePay", activity);
                    PrefHandler.setPaymentBrand(cardBrand, activity);
                    strInsName = insName;
                } else {
                    if (mparcel.get("card_last4") != null) {
                        String cardLast4 = mparcel.get("card_last4").toString();
                        String str = FuncHelper.capitalizeStartChar(cardBrand) + " " + cardLast4;
                        strInsName = str;
                        PrefHandler.setPaymentLastFour(cardLast4, activity);
                        PrefHandler.setPaymentMethodUsed(insName, activity);
                        PrefHandler.setPaymentBrand(cardBrand, activity);
                   } else {
                        String cardLast4 = cardNumber.substring(cardNumber.length() - 4);
                        String str = FuncHelper.capitalizeStartChar(cardBrand) + " " + cardLast4;
                        strInsName = str;
                    }
                }
            }
        } else {
            firstAddPm();
        }
        // A method known only from the parcel is not counted as picked here; getDataFromPm, called
        // from onBuildActivityCreated, can set this flag afterwards.
        successFirstAddedPm = false;
        textCardBrand.setText(strInsName);
        PrefHandler.setTagOrderPrePayment(strInsName, activity);

        configureValues();

        // A saved auto-reload choice sets both the switch and the flag, and shows or hides the
        // reload section to match. Without a saved map the flag keeps its initial true.
        Map balanceAutoReload = PrefHandler.getBalanceAutoReload(activity);
        if (balanceAutoReload != null) {
            Timber.d("autoreload fini " + balanceAutoReload.toString());
            switchAutoReload.setChecked((boolean) balanceAutoReload.get("auto_reload"));
            isUserAutoReload = (boolean) balanceAutoReload.get("auto_reload");
            if (!(boolean) balanceAutoReload.get("auto_reload")) {
                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_out_to_top_fast1, false, 0);
            } else {
                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_in_from_top, true, 0);
            }
        }
        // Both toggle calls run before the listener is attached below, so they never change
        // isUserAutoReload or open the disable dialog.
        switchAutoReload.toggle();
        switchAutoReload.toggle(true);
        switchAutoReload.setShadowEffect(true);
        switchAutoReload.setEnabled(true);
        switchAutoReload.setEnableEffect(true);
        switchAutoReload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // When a method is known, the label shows the whole-dollar amount, for example
                // 25.6 becomes "25", or a save/add label while the fund is 0. Switching on reveals
                // a hidden reload section. Switching off opens the confirmation dialog, where "No"
                // checks the switch again.
                if (isChecked) {
                    isUserAutoReload = true;
                    if (minimalFund > 0) {
                        int intValue = (int) minimalFund;
                        if (mparcel != null || successFirstAddedPm) {
                            layoutContinue.setText(getString(R.string.add_money) + intValue + getString(R.string.to_my_account));
                        }
                    } else {
                        if (mparcel != null || successFirstAddedPm) {
                            layoutContinue.setText(getString(R.string.save_add));
                        }
                    }
                    if (layoutBalanceReload.getVisibility() == View.GONE) {
                        FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_in_from_top, true, 0);
                    }
                } else {
                    isUserAutoReload = false;
                    if (minimalFund > 0) {
                        int intValue = (int) minimalFund;
                        if (mparcel != null || successFirstAddedPm) {
                            layoutContinue.setText(getString(R.string.add_money) + intValue + getString(R.string.to_my_account));
                        }
                    } else {
                        if (mparcel != null || successFirstAddedPm) {
                            layoutContinue.setText(getString(R.string.add));
                        }
                    }
                    showDialogDisabledAutoReload(false);
                }
            }
        });
        FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.INITIAL_FUNDS);
        // The title text is fixed here, not taken from a string resource.
        titleFinishAddFund.setText("Fund your account so you\n can use it without worry.");

        // On success, balance is read from preferences, not from dataObj. A positive balance
        // resets the fields to the minimums 100 ms later and shows a congrats dialog, where
        // balance 20.0 replaces "@" as "20.0". On error nothing happens and balance stays 0.
        OrderApiController.balanceUpdate(activity, new ProcessData() {
            @Override
            public void successPostGetData(Object dataObj) {
                balance = PrefHandler.getUserBalanceAmount(activity);
                if (balance > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            configureValues();
                        }
                    }, 100);

                    String mess = getString(R.string.congrats);
                    String para1 = getString(R.string.you_have_in_your_account).replace("@", ""+balance);
                    // minimum is the auto-reload amount. For example, balance 20 and amount 25
                    // prompt for more funds.
                    double minimum = PrefHandler.getAutoReloadAmount(activity);
                    Timber.d("balance:"+balance+" minimum:"+minimum+" autoreload:"+PrefHandler.getAutoReloadAmount(activity));
                    String txt1 = "";
                    String txt2 = "";
                    DefaultDialog.CommDefaultDialog commDefaultDialog = null;

                    // Below the minimum, the first button keeps the user here to add more and the
                    // second advances. At or above it, the first button marks the step done and
                    // advances and the second keeps the user here.
                    if (balance < minimum) {
                        para1 += getString(R.string.please_add_more_funds);
                        txt1 = getString(R.string.ok_add_more);
                        txt2 = getString(R.string.do_this_later);
                        commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void cancel() {
                                OnBoardingFlux.getInstance().sendToNextStep(activity);
                            }
                            @Override
                            public void ok(Object par) {

                            }
                        };
                    } else {
                        txt1 = getString(R.string.ok_continue);
                        txt2 = getString(R.string.add_more_funds);
                        commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void cancel() {
                            }
                            @Override
                            public void ok(Object par) {
                                OnBoardingFlux.getInstance().setActualStepDone();
                                OnBoardingFlux.getInstance().sendToNextStep(activity);
                            }
                        };
                    }

                    new DefaultDialog<>(activity, txt1, txt2,
                            true, true, mess, para1, commDefaultDialog);
                }
            }

            @Override
            public void errorPostGetData(Object dataObj) {
            }
        });
    }

    /**
     * Rounds each preference up to whole dollars with Math.round(x + 0.49). For example, 10.2
     * gives 11, 10.0 stays 10, and 10.005 gives 10. The transaction limit is truncated instead.
     * The current amounts are then reset to these minimums, discarding typed values.
     */
    private void configureValues() {
        minimalFundComparator = (int) Math.round(PrefHandler.getAutoReloadAmount(activity) + 0.49);
        minimalBalanceReloadComparator = (int) Math.round(PrefHandler.getMinAutoReloadAmount(activity) + 0.49);
        minimalBalanceBelowComparator = (int) Math.round(PrefHandler.getIfBalanceBelow(activity) + 0.49);
        maxTransacLimitComparator = (int) PrefHandler.getMaxTransactionLimit(activity);
        minimalFund = minimalFundComparator;
        minimalBalanceBelow = minimalBalanceBelowComparator;
        minimalBalanceReload = minimalBalanceReloadComparator;

        minimumBelow.setText(getString(R.string.minimum)+minimalBalanceBelowComparator);
        minimumReload.setText(getString(R.string.minimum)+minimalBalanceReloadComparator);
        minimumFund.setText(getString(R.string.minimum)+minimalFundComparator);

        Timber.d(minimalFundComparator+","+minimalBalanceReloadComparator+","+minimalBalanceBelowComparator);

        showHidePreSuffixCountFunds(View.VISIBLE);
        showHidePreSuffixBalanceBelowFunds(View.VISIBLE);
        showHidePreSuffixBalanceReloadFunds(View.VISIBLE);
        // The values are whole numbers stored as doubles, so removing ".0" turns "25.0" into "25".
        editCountFund.setText(String.valueOf(minimalFund).replace(".0",""));
        editBalanceBelow.setText(String.valueOf(minimalBalanceBelow).replace(".0",""));
        editBalanceReload.setText(String.valueOf(minimalBalanceReload).replace(".0",""));
    }

    /**
     * Puts the screen in "pick a payment method first" state: a filled Continue button leading to
     * method selection and a hidden pay-with row. Do-later stays hidden when a tag was requested.
     */
    private void firstAddPm() {
        layoutContinue.setBackground(activity.getDrawable(R.drawable.background_button_payment_manual_filled));
        layoutContinue.setTextColor(activity.getColor(R.color.white));
        layoutContinue.setText(R.string.continue_payment_method);
        if (tagRequested) {
            layoutDoLater.setVisibility(View.GONE);
        } else {
            layoutDoLater.setVisibility(View.VISIBLE);
        }
        layoutPayWith.setVisibility(View.GONE);
    }

    /**
     * Moves the cursor to the end of the existing text.
     */
    private void requestFocustEditText(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }

    private void setImageCardBrand(String cardBrand) {
        if (cardBrand.equalsIgnoreCase("mastercard")) {
            imgBrand.setImageResource(R.drawable.ic_cc_mastercard);
        } else if (cardBrand.equalsIgnoreCase("visa")) {
            imgBrand.setImageResource(R.drawable.ic_cc_visa);
        } else if (cardBrand.equalsIgnoreCase("discover")) {
            imgBrand.setImageResource(R.drawable.ic_cc_discover);
        } else if (cardBrand.equalsIgnoreCase("amex")) {
            imgBrand.setImageResource(R.drawable.ic_cc_amex);
        }
    }

    /**
     * Runs after a successful top-up. In onboarding it queues a snackbar with the amount truncated
     * to whole dollars (25.9 shows "25"), marks the current step done and advances. From settings
     * it marks INITIAL_FUNDS done and closes the screen.
     */
    private void openHomePage() {
        if (!fromSettings) {
            OnBoardingFlux.getInstance().setSendSnackBar(true);
            OnBoardingFlux.getInstance().setTextSnackBar(getString(R.string.added_to_your_account).replace("@",""+ (int) minimalFund));
            OnBoardingFlux.getInstance().setActualStepDone();
            OnBoardingFlux.getInstance().sendToNextStep(activity);
        } else {
            OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.INITIAL_FUNDS);
            finish();
            overridePendingTransition(R.anim.smooth_change_activity_in,
                    R.anim.smooth_change_activity_out);
        }
    }

    @Override
    public Intent setResultIntent() {
        // Returned to the caller with the same extra names that onActivityMResult reads for code
        // 41.
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable obj) {
        this.mparcel = obj.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable singParcelable) {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Only the first back key event (repeat count 0) is swallowed, so the hardware back key does
     * not leave this screen; auto-repeat events of a held key go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, evt);
    }

    @Override
    public void successPostGetData(Object dataObj) {
        Timber.d(TAG + "successPostGet Data - " + dataObj.toString());
        // The reply must be JSON with a boolean "success", since it is cast directly.
        Map mapSubmitData = new Gson().fromJson(dataObj.toString(), Map.class);

        boolean state = (boolean) mapSubmitData.get("success");
        if (state) {
            PrefHandler.setUserHasTopup(true, activity);
            // Only an auto-reload top-up saves the thresholds, under the "auto_reload" key that
            // init reads back. A top-up without auto-reload leaves any earlier saved map in place.
            if (isUserAutoReload) {
                Map map = new HashMap();
                map.put("auto_reload", true);
                map.put("minimal_balance_below", minimalBalanceBelow);
                map.put("minimal_balance_reload", minimalBalanceReload);
                PrefHandler.setBalanceAutoReload(map, activity);
            }
            openHomePage();
        } else {
            // A reply with success false is shown through the same error screen as a transport
            // error, using the raw reply text.
            FuncHelper.setDefaultScreenErrorMessage(activity, dataObj.toString());
        }
    }

    @Override
    public void errorPostGetData(Object dataObj) {
        Timber.d(TAG + "errorPostGet Data - " + dataObj.toString());
        FuncHelper.setDefaultScreenErrorMessage(activity, dataObj.toString());
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "USER-PROFILE";
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnimation, Integer exitAnimation) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnimation, Integer exitAnimation) {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_add_funds_minimal;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean state) {
        return false;
    }

    @Override
    public boolean onActivitySecure() {
        // Whether the window is secured is left to FuncHelper.SecureActivity.
        return FuncHelper.SecureActivity(activity);
    }

    /**
     * about true gives a cancellable information dialog with only the OK button. about false gives
     * a non-cancellable question after the switch was turned off: "No" checks the switch again,
     * which fires its listener and restores auto-reload, and "Yes" only hides the reload section.
     */
    private void showDialogDisabledAutoReload(boolean about) {
        new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(about)
                .setCancelableOnTouchOutside(about)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_auto_reload)
                .showTransparentDarkBackground(true)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View view, FreeDialog dialog) {
                        TextView title = view.findViewById(R.id.title_text);
                        TextView body = view.findViewById(R.id.body_text);
                        TextView body2 = view.findViewById(R.id.body_text2);
                        TextView bodyNo = view.findViewById(R.id.text_not);
                        ImageView autoreload = view.findViewById(R.id.ic_autoreload);
                        LinearLayout layoutNo = view.findViewById(R.id.not);
                        LinearLayout layoutYes = view.findViewById(R.id.yes);
                        title.setText(activity.getString(R.string.title_dialog_autoreload_off));
                        body.setText(activity.getString(R.string.body1_dialog_autoreload_off));
                        body2.setText(activity.getString(R.string.body2_dialog_autoreload_off));

                        if (about) {
                            title.setText(activity.getString(R.string.title_dialog_autoreload_about));
                            body.setText(activity.getString(R.string.title_dialog_autoreload_body));
                            body2.setVisibility(View.GONE);
                            layoutYes.setVisibility(View.GONE);
                            autoreload.setImageDrawable(activity.getDrawable(R.drawable.ic_auto_reload_about_title));
                            bodyNo.setText("OK");
                        }

                        layoutNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!about) {
                                    switchAutoReload.setChecked(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        layoutYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null, R.anim.overlay_out_to_top_fast1, false, 0);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .build()
                .show(activity.getSupportFragmentManager(), null);
    }
}
