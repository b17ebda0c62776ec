/*
 * Collects credit-card details and a billing address for one of two jobs. It can add a new card by
 * creating a payment method on Stripe and registering its id with the app's API. It can also edit,
 * remove or make primary an existing card described by the map handed to
 * getMapDataIntentFromActivity. onBuildActivityCreated attaches text watchers for the four number
 * segments, name, month, year and CVC to one callback object, then requests the user's addresses;
 * successPostGetData turns them into the AddressID and Stripe_address values that next() later
 * sends. The callbacks share one-hot flags (inEdit and doesEditCCNumber) naming the field being
 * typed, and set the valid flags that validateCC_Number reads to show or hide the continue
 * control. After imgBrands is measured, getViewTreeObserverActivity sizes the number row and calls
 * setDataToChange, which enters edit mode when the map's payment-method parameter is 0.
 */
package com.solrobex.buildvariants.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.calravan.soft.ino.base.utils.BuildSerialization;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.calravan.soft.ino.base.view.FreeDialog;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerBillingAddress_New1;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * BuildActivity drives the screen through the ActivityListener methods below: layout, lifecycle
 * hooks, result intent and view-tree callback. createListenerForActivity hands it this object. The
 * address-list and payment-registration requests pass no listener of their own, and their outcomes
 * are handled by successPostGetData and errorPostGetData here. getDeserialization, from
 * CommBuildSerialization, does nothing.
 */
public class SaveCardInformation extends BuildActivity<View>
        implements ActivityListener<Integer>, ServicesListener, BuildSerialization.CommBuildSerialization {

    /**
     * Prefix for every log line from this screen; getName() gives the fully qualified class name.
     */
    final String TAG = this.getClass().getName()+"- SAVE_CARD_INFO - ";
    /**
     * The three listeners below are the same ServiceCallBack object, assigned in activateListener
     * when init runs. Every hit method calls through one of them, so no request may be sent before
     * onBuildActivityCreated.
     */
    private HomeCallBack.Address addressListener;
    private HomeCallBack.Payment paymentListener;
    private HomeCallBack.Profile profileListener;
    /**
     * Set to this in onCreateActivity and used as the Context for drawables, colours, dialogs,
     * pixel conversion and requests.
     */
    FragmentActivity activity;

    private RecyclerBillingAddress_New1 adapter;
    private ServiceUserPresent serviceUserPresent;
    private User user;
    /**
     * Rows for the billing-address dialog, rebuilt from scratch each time
     * showDialogListBillingAddress opens.
     */
    private ListObject listAddress;
    /**
     * Address maps from the data.address array of the address-list response. It stays null until
     * that response arrives, and while null openListBillingAddress goes straight to the
     * new-address page.
     */
    private List listMapAddress;
    private Card card;
    /**
     * mapCardAddress is the edited card's own address, taken from the jsonData of the intent map.
     * mapNewBillingAddress holds addresses returned by the new-address page under keys data1,
     * data2 and so on. mparcel is the map passed in at start.
     */
    private Map mapCardAddress, mapNewBillingAddress, mparcel;
    /**
     * paymentMethod is sent as the third registration value and ends the result string. The four
     * token strings are only compared with one another in showCardType to notice a brand change.
     * errorCardFilled is the overlay text for a failed payment-method attempt.
     */
    private final String  paymentMethod = "creditCard",
            strTokMasterCard = "tok_mastercard",
            strTokVisa = "tok_visa",
            strTokDiscover = "tok_discover",
            strTokAmex = "tok_amex",
            errorCardFilled = "Payment failed, please check your payment information";
    /**
     * Gap handed to VerticalSpaceItemDecoration between rows of the billing-address dialog.
     */
    private final int VERTICAL_ITEM_SPACE = 30;
    /**
     * card_id is the id in the registration response and stays null until then, which keeps
     * setResultIntent from returning a new-card result. CardID is the edited card's id from the
     * intent map. AddressID and the Stripe_address values are the billing address that next() puts
     * on the card and sends; they change whenever an address list arrives or a dialog row is
     * clicked.
     */
    private String
            card_id,
            cc_tok_choosed,cc_tok_now,cc_brand_name,CCNumber_GetLast4,
            ccNumber, ccMonth, ccYear, cvc, ccUserName,
            Stripe_addressCity, Stripe_addressLine1, Stripe_addressLine2,
            Stripe_addressState, Stripe_addressZip, Stripe_holderName, stripeToken,
            CardID, AddressID, accountID, USER_PROFILE_NAME;
    /**
     * inChanges marks edit mode. The inEdit flags and the doesEditCCNumber flags are each kept
     * one-hot by the field callbacks and runEditCCNumber, naming the field the next text change
     * belongs to. The valid flags gate the continue control. changesSaved, removeSaved and
     * primarySaved choose the result code. onstart makes setFirstTime run once, and primaryCard
     * comes from the intent map.
     */
    private boolean onstart, startEditText, inChanges, inEditCCNumber, inEditMonth, inEditYear, inEditCVC, inEditUserName,
            validCCNumber, validMonth, validYear, validCVC,
            callUserProfile, callListBillingAddress, backSpace, changesSaved, removeSaved, primarySaved, primaryCard,
            doesEditCCNumber1, doesEditCCNumber2, doesEditCCNumber3, doesEditCCNumber4;
    /**
     * previousLength is the digit count before the latest change, used to spot deletions.
     * widthViewCCNumber is the brand image width plus 42 dp. widthViewCCNumber_inScreen is the
     * screen width minus twice that, and is the target width of the number row. plusListAddress is
     * the suffix for the next new-address key, starting at 1.
     */
    private int previousLength, widthViewCCNumber, widthViewCCNumber_inScreen, plusListAddress = 1;
    /**
     * layoutParamsCCNumber is the object whose width smoothAnimateMarginChange animates for the
     * number row. layoutParamsCCNumber_2 is shared by the four number segments in setFirstTime.
     */
    private LinearLayout.LayoutParams layoutParamsCCNumber, layoutParamsCCNumber_2, layoutParamsCCBrands;

    /**
     * The view fields below are bound by ButterKnife.bind in onCreateActivity and are null before
     * that call.
     */
    @BindView(R.id.text_skip_activity)
    TextView text_SkipActivity;
    @BindView(R.id.text_continue)
    TextView textContinue;
    @BindView(R.id.layout_remove_card)
    LinearLayout layoutRemoveCard;
    @BindView(R.id.layout_continue)
    LinearLayout layoutContinue;
    @BindView(R.id.layout_cc_number)
    LinearLayout layoutCCNumber;
    @BindView(R.id.cc_brands_layout)
    LinearLayout layoutCCBrands;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    /**
     * Four segments of the card number. For most brands each holds four digits. For AMEX, segments
     * 2 and 3 hold six and five digits and segment 4 is cleared and disabled, giving 4 + 6 + 5 =
     * 15 digits instead of 16.
     */
    @BindView(R.id.edit_cc_number_s1)
    EditText edit_CreditCardNumber_s1;
    @BindView(R.id.edit_cc_number_s2)
    EditText edit_CreditCardNumber_s2;
    @BindView(R.id.edit_cc_number_s3)
    EditText edit_CreditCardNumber_s3;
    @BindView(R.id.edit_cc_number_s4)
    EditText edit_CreditCardNumber_s4;
    @BindView(R.id.edit_cc_name)
    EditText edit_ccName;
    @BindView(R.id.edit_cc_month)
    EditText edit_ccMonth;
    @BindView(R.id.edit_cc_year)
    EditText edit_ccYear;
    @BindView(R.id.edit_cc_cvc)
    EditText edit_ccCvc;
    @BindView(R.id.img_brands)
    ImageView imgBrands;
    @BindView(R.id.error_info_name)
    TextView errorInfoName;
    @BindView(R.id.error_info_card)
    TextView errorInfoCard;
    @BindView(R.id.error_info_expires)
    TextView errorInfoExpires;
    @BindView(R.id.title_cc_information)
    TextView textCCInformation;
    @BindView(R.id.text_makeprimary_card)
    TextView textMakePrimaryCard;
    @BindView(R.id.text_address_now)
    TextView textAddressNow;
    @BindView(R.id.text_cc_hint)
    TextView textCCHint;
    @BindView(R.id.text_remove_card)
    TextView textRemoveCard;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingLineProgressBar;
    @BindView(R.id.parent_setup_progress_layout)
    View layoutSetupProgress;
    /**
     * Created on the first submit that passes Stripe's card checks, using the publishable key from
     * string resources, and reused after that.
     */
    private Stripe mStripe;
    /**
     * Id of the PaymentMethod Stripe returns; sent as the first registration value.
     */
    String stripePaymentMethodToken;

    /**
     * validateCCNumber only tells AMEX from the rest. AMEX gets segment limits of 7 and 6 and a
     * four-digit CVC; every other value gets segment limits of 5 and a three-digit CVC.
     */
    private enum CARD_BRANDS {
        MASTERCARD, VISA, DISCOVER, AMEX
    }

    /**
     * Delegates to FuncHelper.OPEN_FINISH_ADDUSERINFO_VEHICLE_PAGE; no card data is sent.
     */
    @OnClick({R.id.text_skip_activity})
    public void skipActivity() {
        FuncHelper.OPEN_FINISH_ADDUSERINFO_VEHICLE_PAGE(activity);
    }

    /**
     * Shows the address picker if any server address or any address added here exists. Otherwise
     * it opens the new-address page with request code 21, whose result onActivityMResult handles.
     * mapNewBillingAddress is created in init, so only listMapAddress needs the null check.
     */
    @OnClick({R.id.text_address_now})
    public void openListBillingAddress() {
        if (listMapAddress != null) {
            if (listMapAddress.size() > 0 || mapNewBillingAddress.size() > 0) {
                showDialogListBillingAddress();
            } else {
                FuncHelper.OPEN_NEW_BILLING_ADDRESS_PAGE(activity, 21);
            }
        } else {
            FuncHelper.OPEN_NEW_BILLING_ADDRESS_PAGE(activity, 21);
        }
    }

    /**
     * In edit mode only the address, month, year and name are sent with CardID, because the number
     * and CVC fields show masked text. In add mode the continue control is disabled first, so a
     * second tap can't start a second payment method. Each failure branch inside the check below
     * enables it again.
     */
    @OnClick({R.id.text_continue})
    public void next() {
        hideError();
        if (inChanges) {
            Timber.d(TAG + "UPDATE_ADDRESS_ID > " + AddressID + " | Year > " + edit_ccYear.getText().toString());
            hitFetchWithQueryEditCard("fetchWithQueryEditCard", new String[]{AddressID,
                    edit_ccMonth.getText().toString(), edit_ccYear.getText().toString(),
                    edit_ccName.getText().toString()}, CardID);
        } else {
            setEnableOrDisabledEdit(layoutContinue, false);
            // These are the same four flags validateCC_Number requires before it shows the
            // continue control in add mode.
            if (validCCNumber && validMonth && validYear && validCVC) {
                ccUserName = edit_ccName.getText().toString();
                if (ccUserName.length() == 0) {
                    showErrorMsg(edit_ccName, errorInfoName, "Name on card can't empty");
                    setEnableOrDisabledEdit(layoutContinue, true);
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, "Payment failed, please check your payment information", layoutErrorInfo);
                } else {

                    // Joins the segments with all whitespace removed. For example, 3712, 345678
                    // and 90123 become the 15-digit 371234567890123.
                    ccNumber = edit_CreditCardNumber_s1.getText()
                            .toString().replaceAll("\\s", "")
                            + edit_CreditCardNumber_s2.getText()
                            .toString().replaceAll("\\s", "")
                            + edit_CreditCardNumber_s3.getText()
                            .toString().replaceAll("\\s", "")
                            + edit_CreditCardNumber_s4.getText()
                            .toString().replaceAll("\\s", "");
                    ccMonth = edit_ccMonth.getText().toString();
                    ccYear = edit_ccYear.getText().toString();
                    cvc = edit_ccCvc.getText().toString();
                    // Integer.valueOf would throw on empty text. Reaching this point needs
                    // validMonth and validYear, which the after-change callback sets only at one
                    // and two characters. The year is passed as typed, for example 27.
                    card = Card.create(ccNumber,
                            Integer.valueOf(ccMonth),
                            Integer.valueOf(ccYear),
                            cvc);
                    Timber.d(TAG + "DATA_CARD_BILL_ADDRESS - " + Stripe_addressCity + " | " + Stripe_addressLine1 + " | " +
                            Stripe_addressLine2 + " | " + Stripe_addressState + " | " + Stripe_addressZip + " | " + ccUserName);
                    // Each toBuilder()...build() round returns a Card with one more billing field.
                    // The address values are null if no address list has arrived and no row has
                    // been picked.
                    card = card.toBuilder().addressCity(Stripe_addressCity).build();
                    card = card.toBuilder().addressLine1(Stripe_addressLine1).build();
                    card = card.toBuilder().addressLine2(Stripe_addressLine2).build();
                    card = card.toBuilder().addressState(Stripe_addressState).build();
                    card = card.toBuilder().addressZip(Stripe_addressZip).build();
                    card = card.toBuilder().name(ccUserName).build();
                    Timber.d(TAG + "GET_CARD_BILL_ADDRESS - " + card.getAddressCity() + " | " + card.getAddressLine1() + " | " +
                            card.getAddressLine2() + " | " + card.getAddressState() + " | " + card.getAddressZip() + " | " + ccUserName);

                    // Stripe's own client-side checks on number, month, expiry date and CVC. All
                    // four must pass before anything is sent. getLast4 is kept for the result
                    // string and for the next screen.
                    boolean validateCardNumber = card.validateNumber(),
                            validateCardMonth = card.validateExpMonth(),
                            validateExpiryDate = card.validateExpiryDate(),
                            validateCardCVC = card.validateCVC();
                    CCNumber_GetLast4 = card.getLast4();
                    Timber.d(TAG + "VALID_STRIPE_CARD - " + CCNumber_GetLast4 + " | " + validateCardNumber + " | " +
                            validateCardMonth + " | " + validateExpiryDate + " | " + validateCardCVC);
                    // The billing details mirror the card's address, with the country fixed to us
                    // and empty email and phone. BillingDetails.fromJson then parses them into the
                    // form createPaymentMethod takes.
                    if (validateCardNumber && validateCardMonth && validateExpiryDate && validateCardCVC) {
                        loadingLineProgressBar.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObjectAddress = new JSONObject()
                                    .put("city", Stripe_addressCity)
                                    .put("country", "us")
                                    .put("line1", Stripe_addressLine1)
                                    .put("line2", Stripe_addressLine2)
                                    .put("postal_code", Stripe_addressZip)
                                    .put("state", Stripe_addressState);
                            JSONObject billingDetails = new JSONObject()
                                    .put("address", jsonObjectAddress)
                                    .put("email", "")
                                    .put("name", ccUserName)
                                    .put("phone", "");
                            // The payment method is made on Stripe's server; its id is then registered with the API.
                            if (mStripe == null) {
                                mStripe = new Stripe(activity, getString(R.string.stripe_publishable_key));
                            }
                            // createPaymentMethod calls back asynchronously. On success, the new
                            // id, AddressID and paymentMethod go to the registration request.
                            // hitFetchWithRequestBodyPaymentRegistration clears
                            // callListBillingAddress, so successPostGetData treats the answer as a
                            // registration result.
                            mStripe.createPaymentMethod(PaymentMethodCreateParams.create(card.toPaymentMethodParamsCard(),
                                    com.stripe.android.model.PaymentMethod.BillingDetails.fromJson(billingDetails)),
                                    new ApiResultCallback<com.stripe.android.model.PaymentMethod>() {
                                @Override
                                public void onSuccess(com.stripe.android.model.PaymentMethod result) {
                                    stripePaymentMethodToken = result.id;
                                    hitFetchWithRequestBodyPaymentRegistration("fetchWithRequestBodyPaymentRegistration",
                                            new String[]{stripePaymentMethodToken, AddressID, paymentMethod});
                                }

                                // On a Stripe failure the control is enabled again so the user can
                                // retry, and only the generic errorCardFilled text is shown.
                                @Override
                                public void onError(Exception e) {
                                    setEnableOrDisabledEdit(layoutContinue, true);
                                    Timber.d(TAG + "PAYMENT_METHOD_ERROR - " + e.getMessage());
                                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, errorCardFilled, layoutErrorInfo);
                                }
                            });
                        } catch (JSONException e) {
                            setEnableOrDisabledEdit(layoutContinue, true);
                            Timber.d(TAG + "PAYMENT_METHOD_JSONException - " + e.getCause().getMessage());
                            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, errorCardFilled, layoutErrorInfo);
                        }


                    } else {
                        // The number error has its own text view, but month, expiry and CVC share
                        // errorInfoExpires. Only the first of those failing checks is shown, so a
                        // bad month hides a bad CVC until the month is corrected.
                        if (!validateCardNumber) {
                            showErrorMsg(layoutCCNumber, errorInfoCard, "Your card's number is invalid");
                        }
                        if (!validateCardMonth || !validateExpiryDate || !validateCardCVC) {
                            if (!validateCardMonth) {
                                showErrorMsg(edit_ccMonth, errorInfoExpires, "Your card's expiration month is invalid");
                            } else if (!validateExpiryDate) {
                                showErrorMsg(edit_ccYear, errorInfoExpires, "Your card's expiration year is invalid");
                            } else if (!validateCardCVC) {
                                showErrorMsg(edit_ccCvc, errorInfoExpires, "Your card's cvc is invalid");
                            }
                        }
                        setEnableOrDisabledEdit(layoutContinue, true);
                        FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, errorCardFilled, layoutErrorInfo);
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation first. OK calls the id-only overload of hitFetchWithQueryEditCard,
     * whose success sets removeSaved and finishes, giving result code 1.
     */
    @OnClick({R.id.text_remove_card})
    public void removeCard() {
        DefaultDialog.CommDefaultDialog callback = new DefaultDialog.CommDefaultDialog() {
            @Override
            public void ok(Object object) {
                hitFetchWithQueryEditCard("fetchWithQueryEditCard", CardID);
            }

            @Override
            public void cancel() {
            }
        };
        new DefaultDialog(activity, null, "Cancel", true, true,
                "Confirm remove",
                "Are you sure you want to remove this payment method?", callback);
    }

    /**
     * Skipped when the intent map marked the card as primary already. On success primarySaved is
     * set, which setResultIntent reports as 2.
     */
    @OnClick({R.id.text_makeprimary_card})
    public void makePrimaryCard() {
        if (!primaryCard) {
            hitFetchWithQueryMakePrimaryCard("fetchWithQueryMakePrimaryCard", CardID);
        }
    }

    @OnClick({R.id.back_bn})
    public void back() {
        finish();
    }

    /**
     * The number row is a LinearLayout, so only its background changes. An EditText also gets its
     * 2 dp drawable padding and 8 dp padding set again, because assigning a background drawable
     * can replace the view's padding with the drawable's own.
     */
    private void showErrorMsg(View layout, TextView textError, String msg) {
        if (layout instanceof EditText) {
            EditText edit = (EditText) layout;
            edit.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_error));
            edit.setCompoundDrawablePadding(PixelCalc.DpToPixel(2, activity));
            int padding = PixelCalc.DpToPixel(8, activity);
            edit.setPadding(padding, padding, padding, padding);
        } else {
            layout.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_error));
        }
        textError.setVisibility(View.VISIBLE);
        textError.setText(msg);
    }

    /**
     * Undoes every showErrorMsg at once: normal underline on the number row, name, month, year and
     * CVC, with padding reapplied for the same reason, and all three error texts gone. next()
     * calls it first so old errors don't linger beside new ones.
     */
    private void hideError() {
        int padding = PixelCalc.DpToPixel(8, activity);
        int drawablePadding = PixelCalc.DpToPixel(2, activity);

        layoutCCNumber.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));

        edit_ccName.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
        edit_ccName.setCompoundDrawablePadding(drawablePadding);
        edit_ccName.setPadding(padding, padding, padding, padding);

        edit_ccMonth.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
        edit_ccMonth.setCompoundDrawablePadding(drawablePadding);
        edit_ccMonth.setPadding(padding, padding, padding, padding);

        edit_ccYear.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
        edit_ccYear.setCompoundDrawablePadding(drawablePadding);
        edit_ccYear.setPadding(padding, padding, padding, padding);

        edit_ccCvc.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
        edit_ccCvc.setCompoundDrawablePadding(drawablePadding);
        edit_ccCvc.setPadding(padding, padding, padding, padding);

        errorInfoName.setVisibility(View.GONE);
        errorInfoCard.setVisibility(View.GONE);
        errorInfoExpires.setVisibility(View.GONE);
    }

    /**
     * activity must be set before ButterKnife.bind and before anything else here, since the
     * helpers below use it as their Context.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        activity = this;
        ButterKnife.bind(this);
    }

    /**
     * Layout BuildActivity inflates for this screen.
     */
    @Override
    public int baseContentView() {
        return R.layout.activity_save_card_information;
    }

    /**
     * init runs first so the request listeners and layout params exist before any watcher fires.
     * The watchers are attached next, and the address list is requested last.
     */
    @Override
    public void onBuildActivityCreated() {
        init();
        // Listener for edit text changes and input errors
        ServiceUserPresent.CommUserPresent comm = new ServiceUserPresent.CommUserPresent() {
            @Override
            public String setName(String name, Object v) {
                Timber.d(TAG + "NAME_CARD - " + name);
                ccUserName = name;
                inEditUserName = true;
                return name;
            }

            @Override
            public String setColor(String color, Object v) {
                return null;
            }

            @Override
            public String setMake(String make, Object v) {
                return null;
            }

            @Override
            public String setPatch(String patch, Object v) {
                return null;
            }

            @Override
            public String setOverview(String overview, Object v) {
                return null;
            }

            @Override
            public String setNickName(String nickName, Object v) {
                return null;
            }

            @Override
            public String setPlateNumber(String plateNumber, Object v) {
                return null;
            }

            @Override
            public String setSerialNumberTag(String serialNumberTag, Object v) {
                return null;
            }

            @Override
            public String setTypeS(String typeS, Object v) {
                return null;
            }

            @Override
            public String setPlateState(String plateState, Object v) {
                return null;
            }

            @Override
            public String setTypeSPercent(String typeSPercent, Object v) {
                return null;
            }

            @Override
            public String setColorPercent(String colorPercent, Object v) {
                return null;
            }

            @Override
            public String setMakePercent(String makePercent, Object v) {
                return null;
            }

            @Override
            public String setEmail(String email, Object v) {
                return null;
            }

            @Override
            public String setPassword(String password, Object v) {
                return password;
            }

            @Override
            public String setSmsCode(String sms, Object v) {
                return sms;
            }

            @Override
            public String setConfirmPlateNumber(String confirmPlateNumber, Object v) {
                return null;
            }

            @Override
            public String setZipCode(String zipCode, Object v) {
                return null;
            }

            // setParamVal1, 5, 6 and 7 are paired with number segments 1 to 4 further down.
            // runEditCCNumber therefore receives the segment index, not the callback number.
            @Override
            public String setParamVal1(String val, Object v) {
                runEditCCNumber(1);
                return val;
            }

            // Paired with the month field: marks month as the only field being edited, so the
            // after-change callback takes the month branch.
            @Override
            public String setParamVal2(String val, Object v) {
                inEditCCNumber = false;
                inEditMonth = true;
                inEditYear = false;
                inEditCVC = false;
                inEditUserName = false;
                return val;
            }

            @Override
            public String setParamVal3(String val, Object v) {
                inEditCCNumber = false;
                inEditMonth = false;
                inEditYear = true;
                inEditCVC = false;
                inEditUserName = false;
                return val;
            }

            @Override
            public String setParamVal4(String val, Object v) {
                inEditCCNumber = false;
                inEditMonth = false;
                inEditYear = false;
                inEditCVC = true;
                inEditUserName = false;
                return val;
            }

            @Override
            public String setParamVal5(String val, Object v) {
                runEditCCNumber(2);
                return val;
            }

            @Override
            public String setParamVal6(String val, Object v) {
                runEditCCNumber(3);
                return val;
            }

            @Override
            public String setParamVal7(String val, Object v) {
                runEditCCNumber(4);
                return val;
            }

            @Override
            public String setParamVal8(String val, Object v) {
                return null;
            }

            @Override
            public String setParamVal9(String val, Object v) {
                return null;
            }

            @Override
            public String donePhoneOrEmail(String phoneOrEmail, boolean isemail) {
                return phoneOrEmail;
            }

            @Override
            public String doneEditText(String number) {
                return number;
            }

            // Stores the old digit count without spaces. validateCCNumber compares it with the new
            // length; for example, 2 before and 1 after means a digit was deleted.
            @Override
            public String setText_BeforeTextChanged(String s, Object o) {
                String data = s.replaceAll("\\s", "");
                previousLength = data.length();
                return data;
            }

            // Dispatches on the one-hot flags set by the field callbacks. Typing 4, 1, 2, 3 into
            // segment 1 takes the VISA branch each time. Only at the fourth digit does the brand
            // image appear, and validateCCNumber then marks the number valid and moves focus to
            // segment 2. Every branch that doesn't return early ends by scheduling
            // validateCC_Number.
            @Override
            public String setText_AfterTextChanged(String strings, Object o) {
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE = " + strings.length());
                boolean hasBrands = false;
                // A name change only matters in edit mode, where the first one after loading shows
                // the continue control; this branch returns before validateCC_Number is scheduled.
                if (inEditUserName) {
                    checkIsStartEditOnChange();
                    return strings;
                } else if (inEditCCNumber) {
                    // In edit mode the number segments show masked text and take no part in
                    // validation.
                    if (!inChanges) {
                        if (doesEditCCNumber1) {
                            // setFirstTime disables segments 2 to 4 on the first change, so digits
                            // can only be entered from segment 1 forward.
                            if (onstart) {
                                setFirstTime();
                                onstart = false;
                            }
                            // The first digit picks the brand: 5 or 2 MasterCard, 4 Visa, 6
                            // Discover, 3 AMEX. validateCCNumber runs at every length, but the
                            // brand token, name and image are set only from four digits on.
                            if (strings.startsWith("5") | strings.startsWith("2")) {
                                hasBrands = true;
                                validateCCNumber(strings, CARD_BRANDS.MASTERCARD);
                                if (strings.length() >= 4) {
                                    cc_tok_now = strTokMasterCard;
                                    cc_brand_name = "mastercard";
                                    imgBrands.setImageResource(R.drawable.ic_cc_mastercard);
                                    showCardType();
                                }
                            } else if (strings.startsWith("4")) {
                                hasBrands = true;
                                validateCCNumber(strings, CARD_BRANDS.VISA);
                                if (strings.length() >= 4) {
                                    cc_tok_now = strTokVisa;
                                    cc_brand_name = "visa";
                                    imgBrands.setImageResource(R.drawable.ic_cc_visa);
                                    showCardType();
                                }
                            } else if (strings.startsWith("6")) {
                                hasBrands = true;
                                validateCCNumber(strings, CARD_BRANDS.DISCOVER);
                                if (strings.length() >= 4) {
                                    cc_tok_now = strTokDiscover;
                                    cc_brand_name = "discover";
                                    imgBrands.setImageResource(R.drawable.ic_cc_discover);
                                    showCardType();
                                }
                            } else if (strings.startsWith("3")) {
                                hasBrands = true;
                                validateCCNumber(strings, CARD_BRANDS.AMEX);
                                if (strings.length() >= 4) {
                                    cc_tok_now = strTokAmex;
                                    cc_brand_name = "amex";
                                    imgBrands.setImageResource(R.drawable.ic_cc_amex);
                                    showCardType();
                                }
                            }
                            // A first digit outside 2 to 6 leaves hasBrands false, and the plain
                            // length rule below still advances focus at four digits. In that case
                            // cc_brand_name keeps whatever earlier input left, or null.
                            makeJumpChar(strings);
                            if (!hasBrands) {
                                validateCCNumberExceptVadoCreditCard(strings, cc_brand_name);
                            }
                        } else {
                            makeJumpChar(strings);
                            verifyBrandCard(strings);
                        }
                        // The placeholder text shows only while all four segments are empty.
                        setVisibleHintEditCCNumber();
                    }
                } else if (inEditMonth) {
                    // Month is valid from one character and jumps to the year at two; its range is
                    // checked only by Stripe in next(). The year is valid at two characters and
                    // jumps to the CVC, except in edit mode, where the CVC field is disabled.
                    if (strings.length() >= 1) {
                        validMonth = true;
                        if (strings.length() >= 2) {
                            requestFocustEditText(edit_ccYear);
                        }
                    } else {
                        validMonth = false;
                    }
                } else if (inEditYear) {
                    if (strings.length() >= 2) {
                        validYear = true;
                        if (!inChanges) {
                            requestFocustEditText(edit_ccCvc);
                        }
                    } else {
                        validYear = false;
                    }
                } else if (inEditCVC) {
                    // The CVC limit is reapplied for the current brand: four for AMEX, three
                    // otherwise. Three characters already count as valid, so the AMEX four-digit
                    // rule is left to Stripe's check.
                    validate_CVC(cc_brand_name);
                    if (strings.length() >= 3) {
                        validCVC = true;
                    } else {
                        validCVC = false;
                    }
                }
                validateCC_Number();
                return strings;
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
        };
        // The presenter keeps the User model and the callback object. Each field passed to a set
        // call below reports its changes through the callback of the same name, which is why
        // setParamVal5 stands for segment 2.
        user = new User();
        serviceUserPresent = new ServiceUserPresent(comm, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setName(edit_ccName);
        serviceUserPresent.setParamVal1(edit_CreditCardNumber_s1);
        serviceUserPresent.setParamVal5(edit_CreditCardNumber_s2);
        serviceUserPresent.setParamVal6(edit_CreditCardNumber_s3);
        serviceUserPresent.setParamVal7(edit_CreditCardNumber_s4);
        serviceUserPresent.setParamVal2(edit_ccMonth);
        serviceUserPresent.setParamVal3(edit_ccYear);
        serviceUserPresent.setParamVal4(edit_ccCvc);
        // Query value for the address list; the answer is handled in successPostGetData while
        // callListBillingAddress is true.
        String param = "addresses";
        hitFetchWithQueryListAddress("fetchWithQueryListAddress", param);
    }

    /**
     * startEditText is armed 400 ms after setDataToChange fills the fields, so the programmatic
     * setText of the name does not count. The first real change disarms it, shows the continue
     * control and returns true.
     */
    private boolean checkIsStartEditOnChange() {
        if (startEditText) {
            startEditText = false;
            showContinue(true);
            return true;
        }
        return false;
    }

    /**
     * Carries overflow into the next segment. A segment over its limit (4 digits, or 6 and 5 for
     * AMEX segments 2 and 3) is cut back by its last character. 100 ms later that character is
     * written into the next segment, replacing its last character if it has any, and focus moves
     * there. A fifth digit 5 typed after 1234 in segment 1 leaves 1234 and puts 5 into an empty
     * segment 2.
     */
    private String makeJumpChar(String strings) {
        Timber.d(TAG + "MAKE_JUMP_CHAR - StringChar = " + strings.length());
        Timber.d(TAG + "MAKE_JUMP_CHAR = " + doesEditCCNumber1 + " | " + doesEditCCNumber2 + " | " + doesEditCCNumber3 + " | " + doesEditCCNumber4);
        if (strings.length() > 0) {
            final String text = strings;
            // Segment 4 has no successor, so it is only cut back to four characters.
            if (doesEditCCNumber1 | doesEditCCNumber4) {
                if (strings.length() > 4) {
                    String _text = strings.substring(0, strings.length() - 1);
                    if (doesEditCCNumber1) {
                        edit_CreditCardNumber_s1.setText(_text);
                        // Posted rather than run at once, so the next segment changes only after
                        // the setText above and its watcher callbacks have finished. text is the
                        // string before cutting, so its last character is the one just removed.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String stringChar = text.substring(text.length() - 1, text.length());
                                        String currentText = edit_CreditCardNumber_s2.getText().toString();
                                        if (!currentText.equalsIgnoreCase("")) {
                                            String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                            edit_CreditCardNumber_s2.setText(newText);
                                        } else {
                                            edit_CreditCardNumber_s2.setText(stringChar);
                                        }
                                        requestFocustEditText(edit_CreditCardNumber_s2);
                                    }
                                }, 100);
                    } else if (doesEditCCNumber4) {
                        edit_CreditCardNumber_s4.setText(_text);
                    }
                }
            } else if (doesEditCCNumber2) {
                // A null cc_brand_name means no brand was recognised in segment 1, and the
                // four-digit rule applies.
                if (cc_brand_name != null) {
                    if (cc_brand_name.equalsIgnoreCase("amex")) {
                        if (strings.length() > 6) {
                            String _text = strings.substring(0, strings.length() - 1);
                            edit_CreditCardNumber_s2.setText(_text);
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String stringChar = text.substring(text.length() - 1, text.length());
                                            String currentText = edit_CreditCardNumber_s3.getText().toString();
                                            if (!currentText.equalsIgnoreCase("")) {
                                                String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                                edit_CreditCardNumber_s3.setText(newText);
                                            } else {
                                                edit_CreditCardNumber_s3.setText(stringChar);
                                            }
                                            requestFocustEditText(edit_CreditCardNumber_s3);
                                        }
                                    }, 100);
                        }
                    } else {
                        if (strings.length() > 4) {
                            String _text = strings.substring(0, strings.length() - 1);
                            edit_CreditCardNumber_s2.setText(_text);
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String stringChar = text.substring(text.length() - 1, text.length());
                                            String currentText = edit_CreditCardNumber_s3.getText().toString();
                                            if (!currentText.equalsIgnoreCase("")) {
                                                String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                                edit_CreditCardNumber_s3.setText(newText);
                                            } else {
                                                edit_CreditCardNumber_s3.setText(stringChar);
                                            }
                                            requestFocustEditText(edit_CreditCardNumber_s3);
                                        }
                                    }, 100);
                        }
                    }
                } else {
                    if (strings.length() > 4) {
                        String _text = strings.substring(0, strings.length() - 1);
                        edit_CreditCardNumber_s2.setText(_text);
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String stringChar = text.substring(text.length() - 1, text.length());
                                        String currentText = edit_CreditCardNumber_s3.getText().toString();
                                        if (!currentText.equalsIgnoreCase("")) {
                                            String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                            edit_CreditCardNumber_s3.setText(newText);
                                        } else {
                                            edit_CreditCardNumber_s3.setText(stringChar);
                                        }
                                        requestFocustEditText(edit_CreditCardNumber_s3);
                                    }
                                }, 100);
                    }
                }
            } else if (doesEditCCNumber3) {
                if (cc_brand_name != null) {
                    if (cc_brand_name.equalsIgnoreCase("amex")) {
                        // AMEX has no fourth segment, so the extra character is dropped rather
                        // than carried.
                        if (strings.length() > 5) {
                            String _text = strings.substring(0, strings.length() - 1);
                            edit_CreditCardNumber_s3.setText(_text);
                        }
                    } else {
                        if (strings.length() > 4) {
                            String _text = strings.substring(0, strings.length() - 1);
                            edit_CreditCardNumber_s3.setText(_text);
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String stringChar = text.substring(text.length() - 1, text.length());
                                            String currentText = edit_CreditCardNumber_s4.getText().toString();
                                            if (!currentText.equalsIgnoreCase("")) {
                                                String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                                edit_CreditCardNumber_s4.setText(newText);
                                            } else {
                                                edit_CreditCardNumber_s4.setText(stringChar);
                                            }
                                            requestFocustEditText(edit_CreditCardNumber_s4);
                                        }
                                    }, 100);
                        }
                    }
                } else {
                    if (strings.length() > 4) {
                        String _text = strings.substring(0, strings.length() - 1);
                        edit_CreditCardNumber_s3.setText(_text);
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String stringChar = text.substring(text.length() - 1, text.length());
                                        String currentText = edit_CreditCardNumber_s4.getText().toString();
                                        if (!currentText.equalsIgnoreCase("")) {
                                            String newText = currentText.substring(0, currentText.length() - 1) + stringChar;
                                            edit_CreditCardNumber_s4.setText(newText);
                                        } else {
                                            edit_CreditCardNumber_s4.setText(stringChar);
                                        }
                                        requestFocustEditText(edit_CreditCardNumber_s4);
                                    }
                                }, 100);
                    }
                }
            }
        }
        return strings;
    }

    /**
     * Shows errorMessage in a one-button dialog built on dialog_ios_style. The not button is
     * hidden, and the yes button, relabelled Ok, only dismisses.
     */
    private void setMessageDialogWrongValCard(String errorMessage) {
        FreeDialog.BuilderFreeDialog freeDialog = new FreeDialog.BuilderFreeDialog();
        freeDialog.setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_ios_style)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, FreeDialog dialog) {
                        TextView title = v.findViewById(R.id.body_text);
                        LinearLayout not = v.findViewById(R.id.not);
                        LinearLayout yes = v.findViewById(R.id.yes);
                        TextView textYes = v.findViewById(R.id.text_yes);

                        title.setText(errorMessage);
                        textYes.setText("Ok");
                        not.setVisibility(View.GONE);

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Chooses the rules from the stored brand: AMEX, or VISA for any other name or none. That is
     * enough because validateCCNumber only distinguishes AMEX from the rest.
     */
    private void verifyBrandCard(String s) {
        if (cc_brand_name != null) {
            if (cc_brand_name.equalsIgnoreCase("amex")) {
                validateCCNumber(s, CARD_BRANDS.AMEX);
            } else {
                validateCCNumber(s, CARD_BRANDS.VISA);
            }
        } else {
            validateCCNumber(s, CARD_BRANDS.VISA);
        }
    }

    private void setVisibleHintEditCCNumber() {
        if (edit_CreditCardNumber_s1.length() == 0 && edit_CreditCardNumber_s2.length() == 0 && edit_CreditCardNumber_s3.length() == 0 && edit_CreditCardNumber_s4.length() == 0) {
            textCCHint.setText("Card Number");
        } else {
            textCCHint.setText("");
        }
    }

    /**
     * Marks one number segment as active and clears the month, year, CVC and name flags, keeping
     * both flag groups one-hot. A val outside 1 to 4 leaves the segment flags unchanged but still
     * switches to number editing.
     */
    private void runEditCCNumber(int val) {
        switch (val) {
            case 1:
                doesEditCCNumber1 = true;
                doesEditCCNumber2 = false;
                doesEditCCNumber3 = false;
                doesEditCCNumber4 = false;
                break;
            case 2:
                doesEditCCNumber1 = false;
                doesEditCCNumber2 = true;
                doesEditCCNumber3 = false;
                doesEditCCNumber4 = false;
                break;
            case 3:
                doesEditCCNumber1 = false;
                doesEditCCNumber2 = false;
                doesEditCCNumber3 = true;
                doesEditCCNumber4 = false;
                break;
            case 4:
                doesEditCCNumber1 = false;
                doesEditCCNumber2 = false;
                doesEditCCNumber3 = false;
                doesEditCCNumber4 = true;
                break;
        }
        inEditCCNumber = true;
        inEditMonth = false;
        inEditYear = false;
        inEditCVC = false;
        inEditUserName = false;
    }

    /**
     * Posted 200 ms later so it reads the flags after the current round of watcher callbacks and
     * focus jumps. In edit mode the control shows when month and year are valid, or when one is
     * valid and the other is merely non-empty: month 7 with year 2 shows it, both empty hides it.
     * In add mode all four flags must hold.
     */
    private void validateCC_Number() {
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d(TAG + "VALIDATE_CC_NUMBER - " + validCCNumber + " | " + validMonth + " | " + validYear + " | " + validCVC);
                        if (inChanges) {
                            startEditText = false;
                            if (validMonth && validYear) {
                                showContinue(true);
                            } else if (validMonth && edit_ccYear.getText().length() > 0) {
                                showContinue(true);
                            } else if (validYear && edit_ccMonth.getText().length() > 0) {
                                showContinue(true);
                            } else {
                                showContinue(false);
                            }
                        } else {
                            if (validCCNumber && validMonth && validYear && validCVC) {
                                showContinue(true);
                            } else {
                                showContinue(false);
                            }
                        }
                    }
                }, 200);
    }

    /**
     * The keyboard is hidden only when the number isn't being edited, so finishing the CVC closes
     * it while a number segment keeps it open. Each call replays the fade animation even if the
     * visibility is unchanged.
     */
    private void showContinue(boolean flag) {
        if (flag) {
            if (!inEditCCNumber) {
                hideSoftKey();
            }
            layoutContinue.setVisibility(View.VISIBLE);
            Animation fade_in = AnimationUtils.loadAnimation(activity, R.anim.smooth_fadein);
            layoutContinue.startAnimation(fade_in);
        } else {
            layoutContinue.setVisibility(View.GONE);
            Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.smooth_fadeout);
            layoutContinue.startAnimation(fadeOut);
        }
    }

    /**
     * Asks FuncHelper to hide the keyboard for the month, year and CVC fields in turn.
     */
    private void hideSoftKey() {
        FuncHelper.hideKeyboardAuto(edit_ccMonth, activity);
        FuncHelper.hideKeyboardAuto(edit_ccYear, activity);
        FuncHelper.hideKeyboardAuto(edit_ccCvc, activity);
    }

    /**
     * Moves the caret to the end so the next keystroke appends rather than inserting before
     * existing digits.
     */
    private void requestFocustEditText(EditText et) {
        et.requestFocus();
        et.setSelection(et.getText().toString().length());
    }

    /**
     * Length rule when segment 1 starts with no known brand: at four characters segment 2 is
     * enabled and focused. The segment 2 and 3 branches apply limits of 7 and 6 for AMEX, 5
     * otherwise, and move on at one below the limit; they need a non-null brand name.
     */
    private void validateCCNumberExceptVadoCreditCard(String StringChar_, String cc_brands_name_) {
        Timber.d(TAG + "VALIDATE_CARD IS EMPTY - StringChar = " + StringChar_);
        if (doesEditCCNumber1) {
            if (StringChar_.length() >= 4) {
                setEnableOrDisabledEdit(edit_CreditCardNumber_s2, true);
                requestFocustEditText(edit_CreditCardNumber_s2);
            }
        } else if (doesEditCCNumber2) {
            int maxChar;
            if (cc_brands_name_.equalsIgnoreCase("amex")) {
                maxChar = 7;
                setMaxLengthEditText(maxChar, edit_CreditCardNumber_s2, null);
            } else {
                maxChar = 5;
                setMaxLengthEditText(5, edit_CreditCardNumber_s2, null);
            }
            if (StringChar_.length() >= (maxChar - 1)) {
                setEnableOrDisabledEdit(edit_CreditCardNumber_s3, true);
                requestFocustEditText(edit_CreditCardNumber_s3);
            }
        } else if (doesEditCCNumber3) {
            int maxChar;
            if (cc_brands_name_.equalsIgnoreCase("amex")) {
                maxChar = 6;
                setMaxLengthEditText(maxChar, edit_CreditCardNumber_s3, null);
            } else {
                maxChar = 5;
                setMaxLengthEditText(5, edit_CreditCardNumber_s3, null);
            }
            if (StringChar_.length() >= (maxChar - 1)) {
                setEnableOrDisabledEdit(edit_CreditCardNumber_s4, true);
                requestFocustEditText(edit_CreditCardNumber_s4);
            }
        }
    }

    /**
     * Sets validCCNumber from the length of the segment just edited, not the whole number, so it
     * turns true at four digits in segment 4 as it does in segment 1. It also sets the segment and
     * CVC limits for the brand and returns the flag.
     */
    private boolean validateCCNumber(String StringChar_, CARD_BRANDS card_brands) {
        Timber.d(TAG + "VALIDATE_CARD - StringChar = " + StringChar_ + " | " + previousLength);
        // Segments 1 and 4 are full at four digits. Segment 1 then opens and focuses segment 2;
        // segment 4 focuses the month.
        if (doesEditCCNumber1 | doesEditCCNumber4) {
            if (StringChar_.length() < 4) {
                validCCNumber = false;
            } else {
                validCCNumber = true;
                if (doesEditCCNumber1) {
                    setEnableOrDisabledEdit(edit_CreditCardNumber_s2, true);
                    requestFocustEditText(edit_CreditCardNumber_s2);
                } else if (doesEditCCNumber4) {
                    requestFocustEditText(edit_ccMonth);
                }
            }
            // Emptying segment 4 sends focus back to segment 3 and disables segment 4. A shorter
            // but non-empty segment stays put; for example, going from 12 to 1 does nothing.
            if (doesEditCCNumber4) {
                if (previousLength > StringChar_.length() || (StringChar_.length() == 0 && previousLength == 0)) {
                    if (StringChar_.length() == 0) {
                        requestFocustEditText(edit_CreditCardNumber_s3);
                        setEnableOrDisabledEdit(edit_CreditCardNumber_s4, false);
                    }
                }
            }

            // Setting the AMEX limits while segment 1 is typed means segments 2 and 3 already
            // accept 7 and 6 characters before they get focus. Leftover segment 4 text is cleared
            // because AMEX has no fourth group.
            if (card_brands.equals(CARD_BRANDS.AMEX)) {
                setMaxLengthEditText(7, edit_CreditCardNumber_s2, null);
                setMaxLengthEditText(6, edit_CreditCardNumber_s3, null);
                String text = edit_CreditCardNumber_s4.getText().toString();
                if (!text.equalsIgnoreCase("")) {
                    edit_CreditCardNumber_s4.setText("");
                }
                setEnableOrDisabledEdit(edit_CreditCardNumber_s4, false);
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber1 AMEX - MAX-CHAR = 6");
            } else {
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber1 - MAX-CHAR = 5");
                setMaxLengthEditText(5, edit_CreditCardNumber_s2, edit_CreditCardNumber_s3);
            }
        } else if (doesEditCCNumber2) {
            int MAX_CHAR;
            if (card_brands.equals(CARD_BRANDS.AMEX)) {
                previousLength = previousLength + 2;
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber2 AMEX - MAX-CHAR = 7");
                MAX_CHAR = 7;
                setMaxLengthEditText(7, edit_CreditCardNumber_s2, null);
            } else {
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber2 - MAX-CHAR = 5");
                MAX_CHAR = 5;
                setMaxLengthEditText(5, edit_CreditCardNumber_s2, null);
            }


            Timber.d(TAG + "CARD_BRANDS - " + card_brands + " | " + MAX_CHAR);
            if (StringChar_.length() < (MAX_CHAR - 1)) {
                validCCNumber = false;
            } else {
                validCCNumber = true;
                setEnableOrDisabledEdit(edit_CreditCardNumber_s3, true);
                requestFocustEditText(edit_CreditCardNumber_s3);
            }

            // Emptying segment 2 moves back to segment 1 and disables segment 2.
            if (previousLength > StringChar_.length() || (StringChar_.length() == 0 && previousLength == 0)) {
                if (StringChar_.length() == 0) {
                    requestFocustEditText(edit_CreditCardNumber_s1);
                    setEnableOrDisabledEdit(edit_CreditCardNumber_s2, false);
                }
            }
        } else if (doesEditCCNumber3) {
            int MAX_CHAR;
            if (card_brands.equals(CARD_BRANDS.AMEX)) {
                previousLength = previousLength - 1;
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber3 AMEX - MAX-CHAR = 6");
                MAX_CHAR = 6;
                setMaxLengthEditText(6, edit_CreditCardNumber_s3, null);
            } else {
                Timber.d(TAG + "VALIDATE_CARD doesEditCCNumber3 - MAX-CHAR = 5");
                MAX_CHAR = 5;
                setMaxLengthEditText(5, edit_CreditCardNumber_s3, null);
            }

            if (StringChar_.length() < (MAX_CHAR - 1)) {
                validCCNumber = false;
            } else {
                validCCNumber = true;
                if (card_brands.equals(CARD_BRANDS.AMEX)) {
                    requestFocustEditText(edit_ccMonth);
                } else {
                    setEnableOrDisabledEdit(edit_CreditCardNumber_s4, true);
                    requestFocustEditText(edit_CreditCardNumber_s4);
                }
            }

            Timber.d(TAG + "VALIDATE_CARD - A StringChar_3 = " + StringChar_.length() + " | " + previousLength);
            if (previousLength > StringChar_.length() || (StringChar_.length() == 0 && previousLength == 0)) {
                if (StringChar_.length() == 0) {
                    requestFocustEditText(edit_CreditCardNumber_s2);
                    setEnableOrDisabledEdit(edit_CreditCardNumber_s3, false);
                }
            }
        }
        // The CVC limit follows the brand whichever segment was edited: four for AMEX, three
        // otherwise.
        if (card_brands.equals(CARD_BRANDS.AMEX)) {
            setMaxLengthEditText(4, edit_ccCvc, null);
        } else {
            setMaxLengthEditText(3, edit_ccCvc, null);
        }
        return validCCNumber;
    }

    /**
     * Passes MAX_CHAR as the last argument of FuncHelper.setPropertyEditText for field1 and, when
     * given, for field2.
     */
    private void setMaxLengthEditText(int MAX_CHAR, EditText field1, EditText field2) {
        FuncHelper.setPropertyEditText(field1, true, false, 0, 1, MAX_CHAR);
        if (field2 != null) {
            FuncHelper.setPropertyEditText(field2, true, false, 0, 1, MAX_CHAR);
        }
    }

    /**
     * A null brand takes the three-character limit, like any non-AMEX brand.
     */
    private void validate_CVC(String cc_brands_name) {
        if (cc_brands_name == null) {
            setMaxLengthEditText(3, edit_ccCvc, null);
        } else if (cc_brands_name.equalsIgnoreCase("amex")) {
            setMaxLengthEditText(4, edit_ccCvc, null);
        } else {
            setMaxLengthEditText(3, edit_ccCvc, null);
        }
    }

    private void formatCCNumber(String s) {
    }

    /**
     * Reuses the one layoutParamsCCNumber_2 object, changing its weight before each
     * setLayoutParams call. Segments 2 to 4 are disabled so entry starts in segment 1. Called on
     * the first number change and, in edit mode, after the masked number is shown.
     */
    private void setFirstTime() {
        layoutParamsCCNumber_2.weight = 1;
        edit_CreditCardNumber_s1.setLayoutParams(layoutParamsCCNumber_2);
        layoutParamsCCNumber_2.weight = 1.5f;
        edit_CreditCardNumber_s2.setLayoutParams(layoutParamsCCNumber_2);
        setEnableOrDisabledEdit(edit_CreditCardNumber_s2, false);
        layoutParamsCCNumber_2.weight = 1.5f;
        edit_CreditCardNumber_s3.setLayoutParams(layoutParamsCCNumber_2);
        setEnableOrDisabledEdit(edit_CreditCardNumber_s3, false);
        layoutParamsCCNumber_2.weight = 1;
        edit_CreditCardNumber_s4.setLayoutParams(layoutParamsCCNumber_2);
        setEnableOrDisabledEdit(edit_CreditCardNumber_s4, false);
    }

    /**
     * Clearing callListBillingAddress makes successPostGetData handle the answer as a
     * registration. map holds the Stripe id, the address id and paymentMethod, in that order.
     */
    private void hitFetchWithRequestBodyPaymentRegistration(String fetchWithRequestBodyPaymentRegistration, String[] map) {
        callUserProfile = false;
        callListBillingAddress = false;
        paymentListener.fetchWithRequestBodyPaymentRegistration(activity, fetchWithRequestBodyPaymentRegistration, map, true);
    }

    /**
     * Saves the address, month, year and name for the card id. The answer must be JSON with a
     * boolean success. True sets changesSaved and finishes, so setResultIntent reports 0; false
     * shows the message FuncHelper.getErrorMsg extracts.
     */
    private void hitFetchWithQueryEditCard(String fetchWithQueryEditCard, String[] map, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object obj) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - INCHANGES - " + obj.toString());
                Map map = new Gson().fromJson(obj.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    changesSaved = true;
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(obj.toString()), layoutErrorInfo);
                }
            }

            @Override
            public void errorPostGetData(Object error) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - INCHANGES- " + error.toString());
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(error.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean havedata) {
                return false;
            }
        };
        paymentListener.fetchWithQueryEditCard(activity, fetchWithQueryEditCard, map, id, listener);
    }

    /**
     * Same request name, with only the card id; success sets removeSaved, which is reported as 1.
     */
    private void hitFetchWithQueryEditCard(String fetchWithQueryEditCard, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object obj) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - REMOVE_CARD - " + obj.toString());
                Map map = new Gson().fromJson(obj.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    removeSaved = true;
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(obj.toString()), layoutErrorInfo);
                }
            }

            @Override
            public void errorPostGetData(Object error) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - REMOVE_CARD- " + error.toString());
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(error.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean havedata) {
                return false;
            }
        };
        paymentListener.fetchWithQueryEditCard(activity, fetchWithQueryEditCard, id, listener);
    }

    /**
     * Success sets primarySaved, reported as 2; otherwise the extracted server message is shown.
     */
    private void hitFetchWithQueryMakePrimaryCard(String fetchWithQueryMakePrimaryCard, String id) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object obj) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - PRIMARY_CARD - " + obj.toString());
                Map map = new Gson().fromJson(obj.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    primarySaved = true;
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(obj.toString()), layoutErrorInfo);
                }
            }

            @Override
            public void errorPostGetData(Object error) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - PRIMARY_CARD - " + error.toString());
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(error.toString()), layoutErrorInfo);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean havedata) {
                return false;
            }
        };
        paymentListener.fetchWithQueryMakePrimaryCard(activity, fetchWithQueryMakePrimaryCard, id, listener);
    }

    /**
     * activateListener must run before any request. onstart arms setFirstTime, and the continue
     * control stays hidden until validation shows it. The number row starts at full width with no
     * margins, and a non-empty stored social-media user name is put into the name field.
     */
    private void init() {
        activateListener();
        onstart = true;
        mapNewBillingAddress = new HashMap();
        layoutContinue.setVisibility(View.GONE);
        layoutParamsCCNumber = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCCNumber.setMargins(0, 0, 0, 0);
        layoutCCNumber.setLayoutParams(layoutParamsCCNumber);
        layoutParamsCCNumber_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (PrefHandler.getUserName_SocialMedia(activity) != null) {
            if (!PrefHandler.getUserName_SocialMedia(activity).equalsIgnoreCase("")) {
                edit_ccName.setText(PrefHandler.getUserName_SocialMedia(activity));
            }
        }

        // Payment-method parameter 1 hides the setup progress layout; parameter 0 is handled in
        // setDataToChange.
        if (mparcel != null) {
            if (FuncHelper.getParamPaymentMethod(mparcel).equalsIgnoreCase("1")) {
                layoutSetupProgress.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Fills the screen for editing when the intent map's payment-method parameter is 0. Only the
     * last four digits are shown. From a stored number 1234 5678 9012 3456, the segments get ****,
     * ****, **** and 3456; an AMEX card gets ****, ****** and the last four in segment 3. The name
     * and CVC are tagged so setEnableOrDisabledEdit recolours those fields themselves.
     */
    private void setDataToChange() {
        // Editing an existing card: fill the fields from the parcel data
        if (mparcel != null) {
            if (FuncHelper.getParamPaymentMethod(mparcel).equalsIgnoreCase("0")) {
                inChanges = true;
                layoutRemoveCard.setVisibility(View.VISIBLE);
                layoutSetupProgress.setVisibility(View.GONE);
                textCCInformation.setText((String) mparcel.get("title"));
                textContinue.setText((String) mparcel.get("text_button"));
                String cc_id = (String) mparcel.get("id");
                CardID = cc_id;
                String cc_number = (String) mparcel.get("cardNumber");
                String cc_brands = (String) mparcel.get("paymentTypes");
                boolean cc_primary = (boolean) mparcel.get("primary");
                String cc_month = mparcel.get("expirationMonth").toString();
                String cc_year = mparcel.get("expirationYear").toString();
                // Keeps everything after the first two characters, so 2027 becomes 27; the stored
                // year needs at least two characters.
                String cc_shortyear = cc_year.substring(2, cc_year.length());
                String cc_number_without_tab = cc_number.replaceAll("\\s", "");
                Timber.d(TAG + "CC_Number Parcel = " + mparcel);
                Timber.d(TAG + "CC_NumberLength = " + cc_number_without_tab.length() + " | " + cc_number + " | " + cc_number_without_tab);

                textMakePrimaryCard.setVisibility(View.GONE);

                if (cc_primary) {
                    primaryCard = true;
                    textRemoveCard.setVisibility(View.GONE);
                }

                // The stored number must have at least four characters after removing spaces, or
                // substring throws.
                String s4 = cc_number_without_tab.substring(cc_number_without_tab.length() - 4, cc_number_without_tab.length());
                if (cc_brands.equalsIgnoreCase("amex")) {
                    setMaxLengthEditText(7, edit_CreditCardNumber_s2, null);
                    setMaxLengthEditText(6, edit_CreditCardNumber_s3, null);
                    edit_CreditCardNumber_s1.setText("****");
                    edit_CreditCardNumber_s2.setText("******");
                    edit_CreditCardNumber_s3.setText(s4);
                } else {
                    edit_CreditCardNumber_s1.setText("****");
                    edit_CreditCardNumber_s2.setText("****");
                    edit_CreditCardNumber_s3.setText("****");
                    edit_CreditCardNumber_s4.setText(s4);
                }
                Timber.d(TAG + "CC_ID= " + cc_id);
                Timber.d(TAG + "CC_Brands= " + cc_brands);
                Timber.d(TAG + "CC_Month= " + cc_month);
                Timber.d(TAG + "CC_Year= " + cc_year);
                Timber.d(TAG + "YearInField= " + cc_shortyear);
                Timber.d(TAG + "s1= " + s4);

                // The card's JSON is round-tripped through Gson to turn its address LinkedTreeMap
                // into a plain Map. successPostGetData later uses it to show and send this card's
                // own address.
                String jsonData = (String) mparcel.get("jsonData");
                Map map = new Gson().fromJson(jsonData, Map.class);
                LinkedTreeMap address = (LinkedTreeMap) map.get("address");
                String jsonMapAddress = new Gson().toJson(address);
                mapCardAddress = new Gson().fromJson(jsonMapAddress, Map.class);
                Timber.d(TAG + "ADDRESS_TO_CARD - " + mapCardAddress);


                edit_ccName.setText((String) mparcel.get("cardholderName"));
                edit_ccName.setTag("ccname");
                edit_ccMonth.setText(cc_month);
                edit_ccYear.setText(cc_shortyear);
                edit_ccCvc.setText("***");
                edit_ccCvc.setTag("cvc");

                setVisibleHintEditCCNumber();

                // Only the token and image are set from the stored brand; cc_brand_name keeps its
                // earlier value.
                if (cc_brands.equalsIgnoreCase("mastercard")) {
                    if (s4.length() >= 4) {
                        cc_tok_now = strTokMasterCard;
                        imgBrands.setImageResource(R.drawable.ic_cc_mastercard);
                        showCardType();
                    }
                } else if (cc_brands.equalsIgnoreCase("visa")) {
                    if (s4.length() >= 4) {
                        cc_tok_now = strTokVisa;
                        imgBrands.setImageResource(R.drawable.ic_cc_visa);
                        showCardType();
                    }
                } else if (cc_brands.equalsIgnoreCase("discover")) {
                    if (s4.length() >= 4) {
                        cc_tok_now = strTokDiscover;
                        imgBrands.setImageResource(R.drawable.ic_cc_discover);
                        showCardType();
                    }
                } else if (cc_brands.equalsIgnoreCase("amex")) {
                    if (s4.length() >= 4) {
                        cc_tok_now = strTokAmex;
                        imgBrands.setImageResource(R.drawable.ic_cc_amex);
                        showCardType();
                    }
                }
                // Posted so the fields are disabled after the setText calls above have run their
                // watchers, which enable and focus segments. setFirstTime then disables segments 2
                // to 4 as well.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setEnableOrDisabledEdit(edit_CreditCardNumber_s1, false);
                                setEnableOrDisabledEdit(edit_ccName, false);
                                setEnableOrDisabledEdit(edit_ccCvc, false);
                                setFirstTime();
                            }
                        }, 200);
                // At 400 ms, after the 200 ms validation posted by those setText calls, the
                // continue control is hidden again and the next name change may show it.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutContinue.setVisibility(View.GONE);
                                startEditText = true;
                            }
                        }, 400);
            }
        }
    }

    /**
     * One ServiceCallBack serves all three roles.
     */
    private void activateListener() {
        ServiceCallBack callBack = new ServiceCallBack(activity);
        addressListener = callBack;
        paymentListener = callBack;
        profileListener = callBack;
    }

    /**
     * Lists server addresses first, then those added through the new-address page in key order.
     * Clicking a row shows its text, copies its id and parts into AddressID and the Stripe_address
     * values used by next(), and dismisses the dialog. The list height is 59 dp per row for one to
     * four rows (3 rows give 177 dp), 245 dp beyond that, and 0 when empty.
     */
    private void showDialogListBillingAddress() {
        FreeDialog.BuilderFreeDialog freeDialog = new FreeDialog.BuilderFreeDialog();
        freeDialog.setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_list_billing_address)
                .showTransparentDarkBackground(false)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, FreeDialog dialog) {
                        TextView textNewAddress = v.findViewById(R.id.text_new_address);
                        RecyclerView listView = v.findViewById(R.id.listView);
                        listView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
                        listView.setLayoutManager(new LinearLayoutManager(activity));
                        FuncHelper.setNestedScroll(listView, false);

                        listAddress = new ListObject();


                        RecyclerBillingAddress_New1.CommRecyclerBillingAddress_New1 comm = new RecyclerBillingAddress_New1.CommRecyclerBillingAddress_New1() {
                            @Override
                            public void setViewHolder(View itemView, int position, ListObject object) {
                                textAddressNow.setText(object.text2);
                                //object.text3 = ACCOUNT ID
                                accountID = object.text3;
                                //object.text4 = MAP ADDRESS
                                String jsonADR = object.text4;
                                // keys of the address map
                                String adrs_id = "id";
                                String adrs_city = "city";
                                String adrs_line1 = "address";
                                String adrs_line2 = "address2";
                                String adrs_state = "stateName";
                                String adrs_zip = "postalCode";
                                Map map = new Gson().fromJson(jsonADR, Map.class);
                                AddressID = map.get(adrs_id).toString();
                                Stripe_addressCity = map.get(adrs_city).toString();
                                Stripe_addressLine1 = map.get(adrs_line1).toString();
                                Object line2 = map.get(adrs_line2);
                                Stripe_addressLine2 = line2 == null ? "" : line2.toString();
                                Stripe_addressState = map.get(adrs_state).toString();
                                Stripe_addressZip = map.get(adrs_zip).toString();
                                Timber.d(TAG + "MAP_BILLING_ADDRESS - " + map);
                                Timber.d(TAG + "FROM_ONCLICK_LIST_ADDRESS_ID > " + AddressID + " | ADDRESS_1 > " + Stripe_addressLine1);
                                // In edit mode, picking an address can be the only change, so the
                                // control shows once month and year hold text.
                                if (inChanges) {
                                    if (edit_ccMonth.getText().toString().length() > 0 && edit_ccYear.getText().toString().length() > 0) {
                                        showContinue(true);
                                    }
                                }
                                dialog.dismiss();
                            }
                        };

                        if (listMapAddress != null) {
                            for (Object obj : listMapAddress) {
                                Map MapContent = (Map) obj;
                                Timber.d(TAG + "successPostGetData - MapContent - " + MapContent);
                                Object addressNumber = MapContent.get("address2");
                                // The display text uses address, optional address2, city, stateId
                                // and postalCode, while Stripe later gets stateName. The row keeps
                                // the id and the full map as JSON.
                                String constructAddress = MapContent.get("address").toString() +
                                        (addressNumber == null ? "" :
                                                (" " + addressNumber.toString())) + ", "
                                        + MapContent.get("city").toString() + ", "
                                        + MapContent.get("stateId").toString() + " "
                                        + MapContent.get("postalCode").toString();
                                String constructObj2 = MapContent.get("id").toString();
                                String finalObj2 = new Gson().toJson(MapContent);
                                listAddress.add(new ListObject(constructAddress, constructAddress, constructObj2, finalObj2, 0));
                            }
                        }


                        if (mapNewBillingAddress.size() > 0) {
                            Timber.d(TAG + "BILLING_ADDRESS SIZE - " + mapNewBillingAddress.size());
                            // Keys run from data1 up to data(plusListAddress - 1), matching those
                            // written in onActivityMResult. The new-address page uses line2 and
                            // zip, so each map is rewritten with the server's keys address2 and
                            // postalCode, letting the click handler read both kinds the same way.
                            for (int i = 1; i < (plusListAddress); i++) {
                                Map map = (Map) mapNewBillingAddress.get("data" + i);
                                Timber.d(TAG + "NEW_MAP_DATA - " + map);
                                String address_id = map.get("id").toString();
                                String address_stateId = map.get("stateId").toString();
                                String address_stateName = map.get("stateName").toString();
                                String address = map.get("address").toString();
                                String addressNumber = map.get("line2") == null ? "" : map.get("line2").toString();
                                String address_fullAddress = address + (addressNumber.equalsIgnoreCase("") ? "" : (" " + addressNumber)) + ", "
                                        + map.get("city").toString() + ", "
                                        + address_stateId + " "
                                        + map.get("zip").toString();

                                String address_city = map.get("city").toString();
                                String address_zip = map.get("zip").toString();
                                String address_fullname = map.get("fullName").toString();
                                boolean address_primary = (boolean) map.get("primary");

                                Map mapObj = new HashMap();
                                mapObj.put("id", address_id);
                                mapObj.put("stateId", address_stateId);
                                mapObj.put("stateName", address_stateName);
                                mapObj.put("address", address);
                                mapObj.put("address2", addressNumber);
                                mapObj.put("city", address_city);
                                mapObj.put("postalCode", address_zip);
                                mapObj.put("fullName", address_fullname);
                                mapObj.put("primary", address_primary);
                                String finalObj = new Gson().toJson(mapObj);

                                listAddress.add(new ListObject(address_fullAddress, address_fullAddress, address_id, finalObj, 0));
                            }
                        }

                        adapter = new RecyclerBillingAddress_New1(activity, activity, comm, R.layout.list_item_billing_address_new1, listAddress, "");
                        listView.setAdapter(adapter);

                        int constructListLength = listAddress.size();
                        Timber.d(TAG + "LIST_SIZE - " + constructListLength);
                        ViewGroup.LayoutParams params = listView.getLayoutParams();
                        if (constructListLength >= 1 && constructListLength <= 4) {
                            float value = (float) (constructListLength * 59);
                            params.height = PixelCalc.DpToPixel(value, activity);
                        } else if (constructListLength > 4) {
                            float value = 245;
                            params.height = PixelCalc.DpToPixel(value, activity);
                        } else {
                            params.height = 0;
                        }
                        listView.setLayoutParams(params);

                        // Leaving the picker for the new-address page uses the same request code
                        // 21.
                        textNewAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                FuncHelper.OPEN_NEW_BILLING_ADDRESS_PAGE(activity, 21);
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Setting callListBillingAddress makes successPostGetData treat the answer as the address
     * list.
     */
    private void hitFetchWithQueryListAddress(String fetchWithQueryListAddress, String param) {
        callUserProfile = false;
        callListBillingAddress = true;
        addressListener.fetchWithQueryListAddress(activity, fetchWithQueryListAddress, param);
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "PAYMENT-METHOD";
    }

    /**
     * Changes clickability, focus and the enabled state of any view. For an EditText the text goes
     * grey or black. An untagged field recolours the whole number row instead of itself; only
     * fields tagged cvc or ccname recolour their own background. Padding is reset to 8 dp
     * afterwards.
     */
    private void setEnableOrDisabledEdit(View _edit, boolean enable) {
        Timber.d(TAG + "SET_ENABLED - " + enable);
        _edit.setClickable(enable);
        _edit.setEnabled(enable);
        _edit.setFocusable(enable);
        _edit.setFocusableInTouchMode(enable);
        if (_edit instanceof EditText) {
            EditText edit = (EditText) _edit;
            int padding = PixelCalc.DpToPixel(8, activity);
            if (!enable) {
                edit.setTextColor(activity.getColor(R.color.gray));
                if (edit.getTag() == null) {
                    layoutCCNumber.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_gray));
                } else {
                    if (edit.getTag().toString().equalsIgnoreCase("cvc") || edit.getTag().toString().equalsIgnoreCase("ccname")) {
                        _edit.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_gray));
                    }
                }


            } else {
                edit.setTextColor(activity.getColor(R.color.black));
                if (edit.getTag() == null) {
                    layoutCCNumber.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
                } else {
                    if (edit.getTag().toString().equalsIgnoreCase("cvc") || edit.getTag().toString().equalsIgnoreCase("ccname")) {
                        edit.setBackground(activity.getDrawable(R.drawable.bg_underline_edit_serial_transponder_normal));
                    }
                }
            }
            edit.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Animates the number row only when the brand token differs from the last one shown, so
     * further digits of the same brand do nothing. The first brand always counts because
     * cc_tok_choosed starts null. If the continue control is visible, it is hidden, the row widens
     * to screen width and 200 ms later narrows back. Otherwise the row narrows from screen width
     * to widthViewCCNumber_inScreen.
     */
    private void showCardType() {
        if (!cc_tok_now.equalsIgnoreCase(cc_tok_choosed)) {
            if (layoutContinue.getVisibility() == View.VISIBLE) {
                layoutContinue.setVisibility(View.GONE);
                smoothAnimateMarginChange(widthViewCCNumber_inScreen, ScreenSize.instance(activity).getWidth(), 800, 0);
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothAnimateMarginChange(ScreenSize.instance(activity).getWidth(), widthViewCCNumber_inScreen, 800, 0);
                            }
                        }, 200);
            } else {
                Timber.d(TAG + "WIDTH_VIEW_CCNUMBER - " + widthViewCCNumber_inScreen);
                smoothAnimateMarginChange(ScreenSize.instance(activity).getWidth(), widthViewCCNumber_inScreen, 800, 0);
            }
        }
        cc_tok_choosed = cc_tok_now;
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityFinish() {

    }

    /**
     * Request code 21 is the new-address page. On success the returned map is stored under data
     * plus the current counter, so the first becomes data1 and the counter moves to 2. Only
     * accountID and the shown text change here; AddressID and the Stripe_address values keep
     * theirs until a row is picked in the dialog.
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 21:
                if (data != null) {
                    String resultApps = data.getStringExtra("success_submit_new_data");
                    if (resultApps.equalsIgnoreCase("1")) {
                        String getdata = data.getStringExtra("data");
                        Map map = new Gson().fromJson(getdata, Map.class);
                        Timber.d(TAG + "DATA_RESCODE_RESULT - " + map);
                        Object address2 = map.get("line2");
                        String line_number = address2 == null ? "" : address2.toString();
                        String completeAddress = map.get("address").toString() + " "
                                + line_number
                                + ", "
                                + map.get("city").toString() + ", "
                                + map.get("stateId").toString() + " "
                                + map.get("zip").toString();
                        mapNewBillingAddress.put("data" + plusListAddress, map);
                        plusListAddress++;
                        accountID = map.get("id").toString();
                        textAddressNow.setText(completeAddress);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Delegates the screen's secure setting to FuncHelper.SecureActivity.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer resource_first, Integer resource_second) {
        overridePendingTransition(resource_first.intValue(), resource_second.intValue());
    }

    /**
     * Ignores its arguments and always applies the fixed smooth_change_activity pair.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer resource_first, Integer resource_second) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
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
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData) {
        return null;
    }

    /**
     * imgBrands is the view handed back for observation; its measured width feeds
     * getViewTreeObserverActivity.
     */
    @Override
    public View setViewTreeObserverActivity() {
        return imgBrands;
    }

    /**
     * Example: a 100 px image plus 42 dp at 2 px per dp gives 184 px, and on a 1080 px screen the
     * row target is 1080 - 368 = 712 px. setDataToChange runs from here, so edit data is shown
     * only after this measurement.
     */
    @Override
    public void getViewTreeObserverActivity() {
        widthViewCCNumber = imgBrands.getMeasuredWidth() + PixelCalc.DpToPixel(42, activity);
        Timber.d(TAG + "WIDTH_BRAND_CCNUMBER - " + widthViewCCNumber);
        if (widthViewCCNumber > 0) {
            widthViewCCNumber_inScreen = ScreenSize.instance(activity).getWidth() - (widthViewCCNumber * 2);
            Timber.d(TAG + "WIDTH_BRAND_CCNUMBER - " + widthViewCCNumber_inScreen);
            setDataToChange();
        }
    }

    /**
     * New card (parameter 1): once card_id exists, the data string is
     * brand|last4|card_id|number|month|year|cvc|creditCard. Edit (parameter 0): the data is 0 for
     * saved changes, 1 for removal and 2 for making primary, checked in that order. Every other
     * case returns null, including adding with no intent map.
     */
    @Override
    public Intent setResultIntent() {
        String resultCode = null;
        if (mparcel != null) {
            if (FuncHelper.getParamPaymentMethod(mparcel).equalsIgnoreCase("1")) {
                if (card_id != null) {
                    Intent intent = new Intent();
                    Timber.d(TAG + "HOME_ACTYVITY - RESULT_BRAND_NAME - " + cc_brand_name + "| CARD_ID = " + card_id +
                            "| CCMonth= " + ccMonth + "| CCYear= " + ccYear + "| CCUserName= " + ccUserName);
                    intent.putExtra("data", cc_brand_name + "|" +
                            CCNumber_GetLast4 + "|" +
                            card_id + "|" + ccNumber + "|" +
                            ccMonth + "|" +
                            ccYear + "|" +
                            cvc + "|" + paymentMethod);
                    return intent;
                }
            } else if (FuncHelper.getParamPaymentMethod(mparcel).equalsIgnoreCase("0")) {
                Timber.d(TAG + "CHANGE_SAVED - " + changesSaved + " | RemoveSaved - " + removeSaved);
                if (changesSaved || removeSaved || primarySaved) {
                    if (changesSaved) {
                        resultCode = "0";
                    } else if (removeSaved) {
                        resultCode = "1";
                    } else if (primarySaved) {
                        resultCode = "2";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", resultCode);
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the map from the starting intent; every reader checks it for null.
     */
    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapData) {
        mparcel = mapData.getMap();
    }

    /**
     * Serves both the address-list and the registration request, told apart by
     * callListBillingAddress, which their hit methods set before sending.
     */
    @Override
    public void successPostGetData(Object object) {
        Timber.d(TAG + "SUCCESS_POST_GET_DATA - " + object.toString());
        Map map = new Gson().fromJson(object.toString(), Map.class);

        if (callListBillingAddress) {
            if ((Boolean) map.get("success")) {
                // Addresses are read only when data is an object, from its address array.
                if (map.get("data") instanceof ArrayList) {
                    ArrayList list = (ArrayList) map.get("data");
                } else {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    String jsonCreditCard = new Gson().toJson(data);
                    listMapAddress = (ArrayList) new Gson().fromJson(jsonCreditCard, Map.class).get("address");
                    if (listMapAddress.size() > 0) {
                        String billingAddress = "";
                        int i = 0;
                        // Each pass overwrites AddressID and the Stripe_address values, so after
                        // the loop they hold the last address in the list, not the primary one.
                        // The shown text is the primary address, or the first if none is primary,
                        // because billingAddress is set back on every pass after the first.
                        // accountID ends as the primary's id, or the first's.
                        for (Object obj : listMapAddress) {
                            String previousAddress = billingAddress;
                            Map map_ = (Map) obj;
                            Timber.d(TAG + "DATA_TO_MAP - " + map_);
                            Object address2 = map_.get("address2");
                            billingAddress = map_.get("address").toString() + (address2 == null ? "" : (" " + address2.toString())) + ", " +
                                    map_.get("city").toString() + ", " +
                                    map_.get("stateId").toString() + " " +
                                    map_.get("postalCode").toString();
                            String addressId = map_.get("id").toString();
                            // Gson reads JSON numbers into Double for a plain Map, hence the
                            // double cast and the comparison with 1.
                            double primary = (double) map_.get("primary");
                            AddressID = map_.get("id").toString();
                            Stripe_addressCity = map_.get("city").toString();
                            Stripe_addressLine1 = map_.get("address").toString();
                            Object line2 = map_.get("address2");
                            Stripe_addressLine2 = line2 == null ? "" : line2.toString();
                            Stripe_addressState = map_.get("stateName").toString();
                            Stripe_addressZip = map_.get("postalCode").toString();
                            Timber.d(TAG + "LIST_ADDRESS_ID > " + AddressID + " | ADDRESS_1 > " + Stripe_addressLine1);
                            if (primary == 1) {
                                textAddressNow.setText(billingAddress);
                                accountID = addressId;
                            }
                            if (i == 0) {
                                accountID = addressId;
                            } else {
                                // keep the first address as fallback text
                                billingAddress = previousAddress;
                            }
                            i++;
                        }
                        if (textAddressNow.getText().toString().equalsIgnoreCase("")) {
                            textAddressNow.setText(billingAddress);
                        }
                    }
                }
                // In edit mode the card's own address from the intent map then overrides whatever
                // the list set, for both the shown text and the values sent.
                if (mapCardAddress != null) {
                    Timber.d(TAG + "DATA_ADDRESS - " + mapCardAddress);
                    if (mapCardAddress.size() > 0) {
                        Object address2 = mapCardAddress.get("address2");
                        String billingAddress = mapCardAddress.get("address").toString() +
                                (address2 == null ? "" : (" " + address2.toString())) + ", " +
                                mapCardAddress.get("city").toString() + ", " +
                                mapCardAddress.get("stateId").toString() + " " +
                                mapCardAddress.get("postalCode").toString();
                        AddressID = mapCardAddress.get("id").toString();
                        Stripe_addressCity = mapCardAddress.get("city").toString();
                        Stripe_addressLine1 = mapCardAddress.get("address").toString();
                        Object line2 = mapCardAddress.get("address2");
                        Stripe_addressLine2 = line2 == null ? "" : line2.toString();
                        Stripe_addressState = mapCardAddress.get("stateName").toString();
                        Stripe_addressZip = mapCardAddress.get("postalCode").toString();
                        textAddressNow.setText(billingAddress);
                        Timber.d(TAG + "FROM_MAP_LIST_ADDRESS_ID > " + AddressID + " | ADDRESS_1 > " + Stripe_addressLine1);
                    }
                }
            } else {
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(object.toString()), layoutErrorInfo);
            }
        } else if (!callListBillingAddress) {
            boolean success = (boolean) map.get("success");
            if (mparcel == null) {
                if (success) {
                    FuncHelper.setMapStepRegistration(activity, "payment", true);
                    LinkedTreeMap data_payment = (LinkedTreeMap) map.get("data");
                    map = new Gson().fromJson(new Gson().toJson(data_payment), Map.class);
                    card_id = (String) map.get("id");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("USER-PROFILE", FuncHelper.DATA_NEW_CARD(card_id,
                            cc_brand_name, ccNumber, ccUserName, ccMonth, ccYear,
                            cvc, CCNumber_GetLast4, "default"));
                    Intent intent = new Intent(activity, FinishAddFundsMinimal.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(object.toString()), layoutErrorInfo,
                            text_SkipActivity);
                }
            } else {
                if (FuncHelper.getParamPaymentMethod(mparcel).equalsIgnoreCase("1")) {
                    setEnableOrDisabledEdit(layoutContinue, true);
                    if (success) {
                        FuncHelper.setMapStepRegistration(activity, "payment", true);
                        LinkedTreeMap data_payment = (LinkedTreeMap) map.get("data");
                        map = new Gson().fromJson(new Gson().toJson(data_payment), Map.class);
                        card_id = (String) map.get("id");
                        Timber.d(TAG + "SUCCESS_CARD_ID - " + card_id);
                        finish();
                    } else {
                        FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(object.toString()), layoutErrorInfo,
                                text_SkipActivity);
                    }
                }
            }
        }
    }

    /**
     * A failure of the address-list or registration request re-enables the continue control and
     * shows the extracted message together with the skip text.
     */
    @Override
    public void errorPostGetData(Object error) {
        Timber.d(TAG + "ERROR_POST_GET_DATA - " + error.toString());
        setEnableOrDisabledEdit(layoutContinue, true);
        FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(error.toString()), layoutErrorInfo, text_SkipActivity);
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean result) {
        return false;
    }

    /**
     * Animates an int from from to to over duration ms. value 0 drives the number row width and
     * value 1 the brand layout's left margin; other values change nothing.
     */
    private void smoothAnimateMarginChange(int from, int to, int duration, int value) {
        ValueAnimator animation = ValueAnimator.ofInt(from, to);
        animation.setDuration(duration);
        animation.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        switch (value) {
                            case 0:
                                layoutParamsCCNumber.width = (Integer) animator.getAnimatedValue();
                                layoutCCNumber.setLayoutParams(layoutParamsCCNumber);
                                layoutCCNumber.requestLayout();
                                break;
                            case 1:
                                layoutParamsCCBrands.leftMargin = (Integer) animator.getAnimatedValue();
                                layoutCCBrands.setLayoutParams(layoutParamsCCBrands);
                                layoutCCBrands.requestLayout();
                                break;
                        }
                    }
                });
        animation.start();
    }

    /**
     * Returns this activity as its own ActivityListener.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void getDeserialization(Object o) {

    }
}
