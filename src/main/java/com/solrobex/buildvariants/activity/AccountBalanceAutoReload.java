/*
 * Lets the user view and change the account's auto-reload settings: an on/off switch, a balance
 * threshold, a reload amount and the payment method to charge. newIntent packs the cards into a
 * parcel under "AUTO-RELOAD", getMapDataIntentFromActivity stores that map, and
 * onBuildActivityCreated runs init, which fills the card label, minimums and amounts from the
 * parcel and preferences, then wires typing callbacks that keep the amount fields current. Saving
 * sends the switch code, both amounts and paymentID through paymentListener; successPostGetData
 * writes the settings to preferences and finishes, and setResultIntent reports the outcome.
 * Payment methods chosen on other screens return through onActivityMResult into addReqFunds, which
 * updates the shared paymentID and the list of newly added methods.
 */
package com.solrobex.buildvariants.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.view.FreeDialog;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerPaymentMethod;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceAddFundsMinimal;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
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
 * Implements both listener interfaces itself, and createListenerForActivity hands this same object
 * out, so the lifecycle hooks and the save-response callbacks below all act on the fields of this
 * one activity.
 */
public class AccountBalanceAutoReload extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener {

    @BindView(R.id.switch_auto_reload)
    SwitchButton switchAutoReload;
    @BindView(R.id.img_brand)
    ImageView imgBrand;
    @BindView(R.id.text_card_brand)
    TextView textCardBrand;
    @BindView(R.id.edit_balance_below)
    EditText editBalanceBelow;
    @BindView(R.id.edit_balance_reload)
    EditText editBalanceReload;
    @BindView(R.id.layout_balance_reload)
    LinearLayout layoutBalanceReload;
    @BindView(R.id.minimum_reload)
    TextView minimumReload;
    @BindView(R.id.minimum_below)
    TextView minimumBelow;
    @BindView(R.id.title_balance_below_prefix)
    TextView titleBalanceBelowPrefix;
    @BindView(R.id.title_balance_below_suffix)
    TextView titleBalanceBelowSuffix;
    @BindView(R.id.title_balance_reload_prefix)
    TextView titleBalanceReloadPrefix;
    @BindView(R.id.title_balance_reload_suffix)
    TextView titleBalanceReloadSuffix;
    /**
     * Prefix for every Timber log line here; it includes the runtime class name.
     */
    private final String TAG = this.getClass().getName() + "- AUTO_RELOAD - ";
    private RecyclerPaymentMethod adapter;
    private ListObject listPm;
    private HomeCallBack.Payment paymentListener;
    /**
     * listMapPm holds the cards passed in the parcel, and listNewMapPm holds methods added during
     * this visit by addReqFunds; the picker dialog lists the parcel cards first, then the added
     * ones.
     */
    private List listMapPm, listNewMapPm;
    /**
     * Set by getMapDataIntentFromActivity and dereferenced at once in init, so it must be filled
     * before init runs or init throws a NullPointerException.
     */
    private Map mparcel;
    private ServiceCallBack sc;
    /**
     * The two isInEdit flags are set as a pair, so at most one is true, and they choose which
     * amount a text change updates. isUserAutoReload follows the switch and decides the saved
     * code. isSaved turns true only after a successful save response.
     */
    private boolean isInEdit_MinimalBalanceBelow, isInEdit_MinimalBalanceReload, isUserAutoReload, isSaved;
    private FragmentActivity activity;

    /**
     * Current threshold and reload amounts as doubles; backToPreviousPage truncates them to whole
     * numbers before sending.
     */
    private double minimalBalanceBelow, minimalBalanceReload;
    /**
     * The comparators are the rounded minimums from preferences, shown as hints and labels.
     * codeAutoReload is 1 when the save requests auto reload on and 0 otherwise;
     * successPostGetData and setResultIntent both read it.
     */
    private int minimalBalanceReloadComparator, minimalBalanceBelowComparator, codeAutoReload = 0;

    /**
     * Gap handed to VerticalSpaceItemDecoration between rows of the payment method list.
     */
    private final int VERTICAL_ITEM_SPACE = 30;
    private ServiceAddFundsMinimal service;
    /**
     * paymentID is the method id sent on save. cardId is the last id picked in the list dialog.
     * dataNewCard is the raw "|"-separated string from the last added method, returned to the
     * caller.
     */
    private String paymentID, cardId = "", dataNewCard, successSubmitData;

    /**
     * Opens this screen with the parcel init() reads: the account's cards ("list_card") and the
     * primary one, else the first, as the preselected method.
     */
    public static Intent newIntent(Activity activity, List cards) {
        // Starts from the first card, so cards must hold at least one element or get(0) throws.
        Map card = (Map) cards.get(0);
        for (Object o : cards) {
            // Boolean.TRUE.equals tolerates a missing or non-boolean "primary". The loop never
            // breaks, so if several cards are primary, the last one wins.
            if (Boolean.TRUE.equals(((Map) o).get("primary"))) {
                card = (Map) o;
            }
        }
        String number = String.valueOf(card.get("cardNumber"));
        MapDataParcelable parcel = new MapDataParcelable();
        parcel.put("list_card", cards);
        parcel.put("cc_brand", card.get("paymentTypes"));
        parcel.put("cc_number", number);
        // Math.max keeps short numbers whole: "1234567812345678" gives "5678", while "123" stays
        // "123".
        parcel.put("last_4number", number.substring(Math.max(0, number.length() - 4)));
        parcel.put("card_id", card.get("id"));
        // The extra key matches getTagDataIntentFromActivity, which is how the parcel finds its
        // way back to this screen.
        return new Intent(activity, AccountBalanceAutoReload.class).putExtra("AUTO-RELOAD", parcel);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Dialogs, listeners, init and the service all use this field as their context, so it must
        // be set before any of them run.
        this.activity = this;
        // Binds the @BindView fields; init reads and writes these views, so binding must come
        // first.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void backTo_Page() {
        backToPage();
    }

    @OnClick(R.id.save)
    public void saveSettings() {
        // Save does not close the screen itself; the screen closes only when successPostGetData
        // sees a successful response.
        backToPreviousPage();
    }

    @OnClick(R.id.text_card_brand)
    public void showPm() {
        openSettingPayment();
    }

    @OnClick(R.id.select_brand)
    public void showPm2() {
        openSettingPayment();
    }

    @OnClick(R.id.info_balance)
    public void aboutAutoReload() {
        // Passing true opens the informational variant of the dialog rather than the disable
        // confirmation.
        showDialogDisabledAutoReload(true);
    }

    private void backToPage() {
        // Clearing dataNewCard means that leaving by back, or by the back key, reports no new card
        // even if one was added.
        dataNewCard = "";
        finish();
    }

    private void backToPreviousPage() {
        // The code is 1 only when the switch is on and at least one amount is positive. For
        // example, switch on with below 0 and reload 30 gives 1; switch off gives 0 whatever the
        // amounts are.
        if (isUserAutoReload) {
            Timber.d(TAG+"DATA_USER_AUTO_RELOAD = "+minimalBalanceBelow+" | "+minimalBalanceReload);
            if (minimalBalanceBelow > 0 || minimalBalanceReload > 0) {
                codeAutoReload = 1;
            } else {
                codeAutoReload = 0;
            }
        } else {
            codeAutoReload = 0;
        }

        // The int cast drops any fraction, so 8.75 is sent as "8".
        int minimalBalanceBelowInt = (int) minimalBalanceBelow;
        int minimalBalanceReloadInt = (int) minimalBalanceReload;

        // Post- Request Body
        hittFetchWithRequestBodyAutoReload("fetchWithRequestBodyAutoReload",
                new String[]{
                        String.valueOf(codeAutoReload), String.valueOf(minimalBalanceBelowInt * 1),
                        String.valueOf(minimalBalanceReloadInt * 1), paymentID == null ? "" : paymentID
                });

    }

    /**
     * aboutAR true shows an info dialog with one OK button; false asks the user to confirm turning
     * auto reload off.
     */
    private void showDialogDisabledAutoReload(boolean aboutAR) {
        // Only the info dialog can be dismissed by back or an outside touch; the disable
        // confirmation must be answered with one of its buttons.
        new FreeDialog.BuilderFreeDialog().setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(aboutAR)
                .setCancelableOnTouchOutside(aboutAR)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_auto_reload)
                .showTransparentDarkBackground(true)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, FreeDialog dialog) {
                        TextView title = v.findViewById(R.id.title_text);
                        TextView body = v.findViewById(R.id.body_text);
                        TextView body2 = v.findViewById(R.id.body_text2);
                        TextView txtNot = v.findViewById(R.id.text_not);
                        LinearLayout not = v.findViewById(R.id.not);
                        LinearLayout yes = v.findViewById(R.id.yes);
                        ImageView icAutoreload = v.findViewById(R.id.ic_autoreload);
                        // The texts start with the disable wording and are overwritten in the info
                        // case just below.
                        title.setText(activity.getString(R.string.title_dialog_autoreload_off));
                        body.setText(activity.getString(R.string.body1_dialog_autoreload_off));
                        body2.setText(activity.getString(R.string.body2_dialog_autoreload_off));
                        if (aboutAR) {
                            title.setText(activity.getString(R.string.title_dialog_autoreload_about));
                            body.setText(activity.getString(R.string.title_dialog_autoreload_body));
                            body2.setVisibility(View.GONE);
                            yes.setVisibility(View.GONE);
                            icAutoreload.setImageDrawable(activity.getDrawable(R.drawable.ic_auto_reload_about_title));
                            // In info mode the "yes" row is hidden, so "not" is the only button,
                            // relabelled OK.
                            txtNot.setText("OK");
                        }

                        not.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In disable mode "not" means keep auto reload, so the switch is
                                // set back on. In info mode the switch is left as it was.
                                if (!aboutAR) {
                                    switchAutoReload.setChecked(true);
                                }
                                dialog.dismiss();
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming hides the amounts layout with the overlay-out
                                // animation. isUserAutoReload is already false from the switch
                                // listener, so the next save sends code 0.
                                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload,
                                        null, R.anim.overlay_out_to_top_fast1,
                                        false, 0);
                                dialog.dismiss();
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    private void openSettingPayment() {
        Map map = new HashMap();
        map.put("fpage", "1");
        // Request code 41 is matched in onActivityMResult, which accepts the result only when
        // "success_submit_new_data" is "1".
        FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, map);
    }

    /**
     * Builds a picker listing the parcel cards and the methods added here; choosing a row updates
     * the label and paymentID through pmListener.
     */
    private void showDialogListPaymentMethod() {
        new FreeDialog.BuilderFreeDialog().setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_list_payment_method)
                .showTransparentDarkBackground(false)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, FreeDialog dialog) {
                        TextView newPm = v.findViewById(R.id.text_new_pm);
                        RecyclerView listView = v.findViewById(R.id.listView);
                        listView.addItemDecoration(
                                new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
                        listView.setLayoutManager(
                                new LinearLayoutManager(activity));
                        FuncHelper.setNestedScroll(listView, false);

                        // A new list is built each time the dialog opens, replacing the field, so
                        // entries never pile up across openings.
                        listPm = new ListObject();

                        RecyclerPaymentMethod.CommRecyclerPaymentMethod pmListener = new RecyclerPaymentMethod.CommRecyclerPaymentMethod() {
                            @Override
                            public void setViewHolder(View view, int position,
                                                      ListObject data) {
                                // Reads back the JSON that the loops below built from each map.
                                // Picking an entry sets cardId, the paymentID that is saved,
                                // and the label. substring here requires cardNumber to have at
                                // least four characters.
                                Map map = new Gson().fromJson(data.text4, Map.class);
                                Timber.d(TAG + "MAP_PM - " + map);
                                cardId = map.get("id").toString();
                                paymentID = cardId;
                                Timber.d(TAG + "MAP_PM_CARD_ID - " + cardId);
                                String cardNumber = map.get("cardNumber").toString();
                                String paymentTypes = map.get("paymentTypes").toString();
                                String paymentMethods = map.get("paymentMethods").toString();
                                String last4_number = cardNumber.substring(cardNumber.length() - 4);
                                String capCardType = FuncHelper.capitalizeStartChar(paymentTypes);
                                String res = capCardType + " " + last4_number;
                                if (paymentMethods.equalsIgnoreCase("googlePay")) {
                                    imgBrand.setVisibility(View.VISIBLE);
                                    textCardBrand.setVisibility(View.GONE);
                                } else {
                                    imgBrand.setVisibility(View.GONE);
                                    textCardBrand.setVisibility(View.VISIBLE);
                                }

                                if (paymentMethods.equalsIgnoreCase("ach")) {
                                    textCardBrand.setText(cardNumber);
                                } else {
                                    textCardBrand.setText(res);
                                }
                                dialog.dismiss();
                            }
                        };

                        // listMapPm is null when the parcel had no "list_card". listNewMapPm is
                        // created in init, so init must run before this dialog is shown.
                        if (listMapPm != null) {
                            for (Object objectContent : listMapPm) {
                                Map map = (Map) objectContent;
                                Timber.d(TAG + "LIST_PM - MapContent - " + map);
                                String id = map.get("id").toString();
                                String cardNumber = map.get("cardNumber").toString();
                                String paymentTypes = map.get("paymentTypes").toString();
                                String paymentMethods = map.get("paymentMethods").toString();
                                Timber.d(TAG + "PAYMENT_METHODS_POPUP A - " + paymentMethods);
                                // The label keeps only the last four characters when the number is
                                // longer: "12345678" becomes "5678", while "1234" is left
                                // unchanged. The id goes in as the row key, and the full map goes
                                // in as JSON.
                                if (cardNumber.length() > 4) {
                                    cardNumber = cardNumber.substring(cardNumber.length() - 4);
                                }

                                String capCardType = FuncHelper.capitalizeStartChar(paymentTypes);
                                String res = capCardType + " " + cardNumber;
                                String data = new Gson().toJson(map);

                                ListObject mObject = new ListObject(res, "", id, data, 0);
                                listPm.add(mObject);

                            }
                        }
                        // Same row building for methods added during this visit, appended after
                        // the parcel cards.
                        if (listNewMapPm.size() > 0) {
                            for (Object objectContent : listNewMapPm) {
                                Map map = (Map) objectContent;
                                String id = map.get("id").toString();
                                String cardNumber = map.get("cardNumber").toString();
                                String paymentTypes = map.get("paymentTypes").toString();
                                String paymentMethods = map.get("paymentMethods").toString();
                                Timber.d(TAG + "PAYMENT_METHODS_POPUP B - " + paymentMethods);
                                if (cardNumber.length() > 4) {
                                    cardNumber = cardNumber.substring(cardNumber.length() - 4);
                                }

                                String capCardType = FuncHelper.capitalizeStartChar(paymentTypes);
                                String res = capCardType + " " + cardNumber;
                                String data = new Gson().toJson(map);

                                ListObject mObject = new ListObject(res, "", id, data, 0);
                                listPm.add(mObject);

                            }
                        }

                        adapter = new RecyclerPaymentMethod(activity, activity,
                                pmListener, R.layout.list_item_payment_method, listPm, "");
                        listView.setAdapter(adapter);

                        //set the layout based on the number of contents
                        int contentSize = listPm.size();
                        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                        // The height is 59 dp per row for one to four rows (3 rows → 177 dp), a
                        // fixed 245 dp beyond four (the list scrolls), and 0 when the list is
                        // empty.
                        if (contentSize >= 1 && contentSize <= 4) {
                            layoutParams.height = PixelCalc.DpToPixel(contentSize * 59, activity);
                        } else if (contentSize > 4) {
                            layoutParams.height = PixelCalc.DpToPixel(245, activity);
                        } else {
                            layoutParams.height = 0;
                        }
                        listView.setLayoutParams(layoutParams);

                        newPm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismisses before opening the add-method page; its result returns
                                // as request code 32.
                                dialog.dismiss();
                                // Open payment method page
                                Map map = new HashMap();
                                map.put("getpm", "1");
                                FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity, map, 32);
                            }
                        });

                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public int baseContentView() {
        // Layout resource that supplies every @BindView view above.
        return R.layout.activity_account_balance_auto_reload;
    }

    @Override
    public void onBuildActivityCreated() {
        // init must run first: it creates paymentListener and listNewMapPm and sets the starting
        // field texts before the service receives the edit texts.
        init();

        // Service
        service = new ServiceAddFundsMinimal();
        service.setTopupListener(activity);

        final ServiceAddFundsMinimal.CommServiceAddFundMinimal varsParam = new ServiceAddFundsMinimal.CommServiceAddFundMinimal() {
            @Override
            public String setText_AfterTextChanged(String editable, Object view) {
                Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE = " + editable.length() + " | " + editable);
                // Whitespace is stripped before anything else, so "1 5" is treated as "15", and
                // the cleaned text is what gets returned.
                String out = editable.replaceAll("\\s", "");
                // If neither flag has been set yet, the text is returned without touching either
                // amount.
                if (isInEdit_MinimalBalanceBelow) {
                    if (out.length() > 0) {
                        // 0 and 8 are the values of View.VISIBLE and View.GONE. Non-empty text
                        // shows the "$" prefix; empty text hides it and shows the minimum as a
                        // hint.
                        showHidePreSuffixBalanceBelowFunds(0);
                        // The amount changes only for non-empty text, so clearing a field keeps
                        // the previous amount instead of setting it to zero.
                        minimalBalanceBelow = FuncHelper.parseAmount(out, minimalBalanceBelow);
                    } else {
                        showHidePreSuffixBalanceBelowFunds(8);
                    }
                } else if (isInEdit_MinimalBalanceReload) {
                    if (out.length() > 0) {
                        showHidePreSuffixBalanceReloadFunds(0);
                        minimalBalanceReload = FuncHelper.parseAmount(out, minimalBalanceReload);
                    } else {
                        showHidePreSuffixBalanceReloadFunds(8);
                    }
                }
                return out;
            }

            @Override
            public String setParamVal2(String string, Object arg) {
                // Marks the threshold field as the one being edited, so later text changes update
                // minimalBalanceBelow.
                isInEdit_MinimalBalanceBelow = true;
                isInEdit_MinimalBalanceReload = false;
                return string;
            }

            @Override
            public String setParamVal3(String string, Object arg) {
                // Marks the reload field as the one being edited, so later text changes update
                // minimalBalanceReload.
                isInEdit_MinimalBalanceBelow = false;
                isInEdit_MinimalBalanceReload = true;
                return string;
            }

            @Override
            public String setParamVal1(String string, Object arg) {
                return string;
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

        service.setProcessData(varsParam, null, editBalanceBelow, editBalanceReload);

        editBalanceBelow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                boolean handled = false;
                // Next or Done on the threshold field moves the keyboard to the reload field and
                // consumes the action; any other action returns false and gets default handling.
                if (id == EditorInfo.IME_ACTION_NEXT || id == EditorInfo.IME_ACTION_DONE) {
                    FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                    handled = true;
                }
                return handled;
            }
        });

        editBalanceReload.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_NEXT || id == EditorInfo.IME_ACTION_DONE) {
                    // The reload field is the last input, so Next or Done closes the keyboard.
                    FuncHelper.closeSoftKeyboard(textView);
                    handled = true;
                }
                return handled;
            }
        });

        editBalanceBelow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus empties the field so a fresh amount can be typed. Per the
                // after-change callback above, empty text leaves the stored amount as it was and
                // shows the minimum as a hint.
                if (hasFocus) {
                    editBalanceBelow.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceBelow, activity);
                }
            }
        });

        editBalanceReload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editBalanceReload.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                }
            }
        });
    }

    /**
     * Takes View visibility values. VISIBLE (0) clears the hint; anything else sets a hint such as
     * "$8" from the rounded minimum. The prefix view gets the same visibility, and the suffix
     * views are not touched.
     */
    private void showHidePreSuffixBalanceBelowFunds(int visble) {
        if (visble == 0) {
            editBalanceBelow.setHint("");
        } else {
            editBalanceBelow.setHint("$" + minimalBalanceBelowComparator);
        }
        titleBalanceBelowPrefix.setVisibility(visble);
    }

    private void showHidePreSuffixBalanceReloadFunds(int visble) {
        if (visble == 0) {
            editBalanceReload.setHint("");
        } else {
            editBalanceReload.setHint("$" + minimalBalanceReloadComparator);
        }
        titleBalanceReloadPrefix.setVisibility(visble);
    }

    private void hittFetchWithRequestBodyAutoReload(String callSource, String[] data) {
        // The callSource names the request, and data carries code, threshold, reload amount and
        // payment id in that order.
        paymentListener.fetchWithRequestBodyAutoReload(activity, callSource, data, null);
    }

    /**
     * Needs mparcel set and the views bound. It reads cc_brand, cc_number and card_id from the
     * parcel, so a parcel built by newIntent supplies them all.
     */
    private void init() {

        // Both fields refer to the same ServiceCallBack instance.
        paymentListener = sc = new ServiceCallBack(activity);
        listNewMapPm = new ArrayList<>();
        listMapPm = (List) mparcel.get("list_card");
        dataNewCard = "";
        Timber.d(TAG + "MPARCEL -> " + mparcel);

        // CARD PM DETAIL
        String cc_brand = (String) mparcel.get("cc_brand");
        String last_4number = (String) mparcel.get("last_4number");
        String cc_number = (String) mparcel.get("cc_number");
        paymentID = (String) mparcel.get("card_id");
        // cc_brand must be a non-null String. googlePay keeps the image already in the layout,
        // while applePay swaps in its own drawable.
        if (cc_brand.equalsIgnoreCase("googlePay")) {
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else if (cc_brand.equalsIgnoreCase("applePay")) {
            imgBrand.setImageDrawable(activity.getDrawable(R.drawable.ic_cc_applepay));
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else {
            imgBrand.setVisibility(View.GONE);
            textCardBrand.setVisibility(View.VISIBLE);
            if (cc_brand.equalsIgnoreCase("ach")) {
                textCardBrand.setText(cc_number);
            } else {
                // Needs cc_number to have at least four characters. A "visa" brand with number
                // ending "5678" shows capitalizeStartChar("visa") followed by " 5678".
                String last_4 = cc_number.substring(cc_number.length() - 4);
                String capCardType = FuncHelper.capitalizeStartChar(cc_brand);
                String res = capCardType + " " + last_4;
                textCardBrand.setText(res);
            }
        }

        // Minimum amounts
        minimalBalanceReloadComparator =
                (int) Math.round(PrefHandler.getMinAutoReloadAmount(activity) + .49);
        // Adding .49 before rounding lifts most fractional minimums to the next whole amount: 7.2
        // gives 8, 7.51 gives 8, and 7.0 stays 7.
        minimalBalanceBelowComparator =
                (int) Math.round(PrefHandler.getIfBalanceBelow(activity) + .49);


        // The amounts start at the minimums but are replaced just below, once the fields have
        // text.
        minimalBalanceBelow = minimalBalanceBelowComparator;
        minimalBalanceReload = minimalBalanceReloadComparator;
        minimumBelow.setText(getString(R.string.minimum) + minimalBalanceBelowComparator);
        minimumReload.setText(getString(R.string.minimum) + minimalBalanceReloadComparator);

        // USER DATA
        final Map mAutoReload = PrefHandler.getBalanceAutoReload(activity);
        // When stored settings exist, "auto_reload" must be a Boolean or this cast fails.
        boolean isShowLayoutReload = mAutoReload == null ? false
                : (boolean) mAutoReload.get("auto_reload");
        // Removing a trailing ".0" turns a stored 25.0 into "25"; other amounts keep their
        // decimals.
        String belowBal = mAutoReload == null ? "" :
                FuncHelper.storedAmountText(mAutoReload.get("minimal_balance_below"));
        String reloadBal = mAutoReload == null ? "" :
                FuncHelper.storedAmountText(mAutoReload.get("minimal_balance_reload"));
        // "8" and "30" are used when nothing is stored, or when the stored amount parses to zero.
        editBalanceBelow.setText(mAutoReload == null ? "8" : Double.parseDouble(belowBal) == 0 ?
                "8" : belowBal);
        editBalanceReload.setText(mAutoReload == null ? "30" :
                Double.parseDouble(reloadBal) == 0 ? "30" : reloadBal);
        // Both fields were just given text that passed Double.parseDouble, so this branch runs,
        // the prefixes show, and the amounts are read back from the fields.
        if (editBalanceBelow.getText().toString().length() > 0) {
            showHidePreSuffixBalanceBelowFunds(0);
            minimalBalanceBelow = Double.parseDouble(editBalanceBelow.getText().toString());
        }
        if (editBalanceReload.getText().toString().length() > 0) {
            showHidePreSuffixBalanceReloadFunds(0);
            minimalBalanceReload = Double.parseDouble(editBalanceReload.getText().toString());
        }
        // With stored auto reload on, setOnAutoReload marks the user as enabled and replaces the
        // amounts with the stored doubles.
        if (isShowLayoutReload) {
            setOnAutoReload(mAutoReload);
        }

        // SwitchButton
        switchAutoReload.setChecked(isShowLayoutReload);
        // Both toggles run before the listener is attached below, so they never reach
        // onCheckedChanged.
        switchAutoReload.toggle();    //switch state
        switchAutoReload.toggle(true);
        switchAutoReload.setShadowEffect(true);
        switchAutoReload.setEnabled(true);
        switchAutoReload.setEnableEffect(true);
        // The listener is attached last, so the setup above cannot trigger the disable dialog.
        switchAutoReload.setOnCheckedChangeListener(
                new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (isChecked) {
                            isUserAutoReload = true;
                            // The layout may already be visible at start, so it is animated in
                            // only when it is gone.
                            if (layoutBalanceReload.getVisibility() == View.GONE) {
                                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload
                                        , null, R.anim.overlay_in_from_top,
                                        true, 0);
                            }
                            if (mAutoReload != null) {
                                // Only a zero amount is refilled from the stored settings; the
                                // casts require the stored values to be Doubles.
                                minimalBalanceBelow = minimalBalanceBelow == 0 ?
                                        (double) mAutoReload.get("minimal_balance_below") :
                                        minimalBalanceBelow;
                                minimalBalanceReload = minimalBalanceReload == 0 ?
                                        (double) mAutoReload.get("minimal_balance_reload") :
                                        minimalBalanceReload;
                            }
                        } else {
                            isUserAutoReload = false;
                            // Switching off opens the confirmation; its "not" button turns the
                            // switch back on.
                            showDialogDisabledAutoReload(false);
                        }
                    }
                });

        // At start, the amounts layout is animated in only when the stored settings have auto
        // reload on.
        if (isShowLayoutReload) {
            FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload
                    , null, R.anim.overlay_in_from_top,
                    true, 0);
        }
    }

    /**
     * Reads the stored amounts directly; each value must be a Double or the cast throws
     * ClassCastException.
     */
    private void setOnAutoReload(Map map) {
        isUserAutoReload = true;
        minimalBalanceBelow = (double) map.get("minimal_balance_below");
        minimalBalanceReload = (double) map.get("minimal_balance_reload");
    }

    @Override
    public void getViewTreeObserverActivity() {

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
    public void onActivityKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not repeats from a held key; it exits without
        // saving, like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            backToPage();
        }
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "ACT_RESULT_reqcode_resultcode = " + requestCode + " | " + resultCode);
        // Code 32 comes from the add-method page opened in the picker, and 41 from
        // openSettingPayment; each checks its own success extra. A null data intent is ignored.
        switch (requestCode) {
            case 32:
                if (data != null && data.getStringExtra("successSubmit").equalsIgnoreCase("1")) {
                    addReqFunds(data);
                }
                break;
            case 41:
                if (data != null && data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                    Timber.d(TAG + "DATA_REQUEST_CHANGE_PM - " + data);
                    addReqFunds(data);
                }
                break;
        }

    }

    /**
     * Expects data formatted as type|label|id|method; for example "visa|Visa 5678|id1|card" sets
     * the label to "Visa 5678" and paymentID to "id1". Fewer than four fields throws
     * ArrayIndexOutOfBoundsException.
     */
    private void addReqFunds(Intent data) {
        String mData = data.getStringExtra("data");
        dataNewCard = mData;
        Timber.d(TAG + "REQUEST_TO_ADD_FUND - " + mData);
        // The pipe is escaped because a bare "|" is an empty regex alternation and would split the
        // string between every character.
        String[] mdata = mData.split("\\|");
        String strCard = mdata[1];
        textCardBrand.setText(strCard);
        // Only googlePay switches to the image; every other method shows the text label set above.
        if (mdata[3].equalsIgnoreCase("googlePay")) {
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else {
            imgBrand.setVisibility(View.GONE);
            textCardBrand.setVisibility(View.VISIBLE);
        }

        Map map = new HashMap();
        map.put("paymentTypes", mdata[0]);
        map.put("cardNumber", mdata[1]);
        map.put("id", mdata[2]);
        map.put("paymentMethods", mdata[3]);
        Timber.d(TAG + "REQUEST_CARD_ID - " + mdata[2]);
        // The added method becomes the one sent on the next save.
        paymentID = mdata[2];
        // Keeps the added method so the picker dialog can list it alongside the parcel cards.
        listNewMapPm.add(map);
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
    public void setAnimationOnOpenActivity(Integer enterAnimation, Integer exitAnimation) {
        overridePendingTransition(enterAnimation, exitAnimation);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnimation, Integer exitAnimation) {
        // The passed animations are ignored, and the same fixed pair is always used on close.
        overridePendingTransition(R.anim.smooth_change_activity_in,
                R.anim.smooth_change_activity_out);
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
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public boolean onActivitySecure() {
        // Delegates the decision to FuncHelper.SecureActivity for this activity.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * After a successful save this reports whether auto reload was saved as enabled. Otherwise it reports
     * the stored flag, or false when nothing is stored. dataNewCard is "" unless a method was
     * added and the screen did not exit through backToPage.
     */
    @Override
    public Intent setResultIntent() {
        Intent webIntent = new Intent();
        if (isSaved) {
            webIntent.putExtra("data", codeAutoReload == 1);
        } else {
            // Without a successful save, the stored flag is reported, so leaving without saving
            // returns the state from before the visit.
            final Map mAutoReload = PrefHandler.getBalanceAutoReload(activity);
            boolean autoBalance_reload =
                    mAutoReload == null ? false : (boolean) mAutoReload.get("auto_reload");
            webIntent.putExtra("data", autoBalance_reload);
        }
        webIntent.putExtra("data_new_card", dataNewCard);
        return webIntent;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Must equal the extra key used in newIntent for the parcel to be read.
        return "AUTO-RELOAD";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        // The only place mparcel is set; init depends on it.
        this.mparcel = mapDataParcelable.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean stopTracking) {
        return false;
    }

    @Override
    public void successPostGetData(Object anyObjectContent) {
        // The response text is parsed as a JSON object, whose "success" must be a boolean; a
        // missing key makes the unboxing throw.
        String response = anyObjectContent.toString();
        Timber.d(TAG + "successPostGetData: " + response);
        Map map = new Gson().fromJson(response, Map.class);
        boolean mSuccess = (boolean) map.get("success");
        if (mSuccess) {
            Map map1 = new HashMap();
            // When enabling, the current amounts are stored. When disabling, the flag is stored
            // false and the previously stored amounts are kept, or 0 when nothing was stored.
            if (codeAutoReload == 1) {
                map1.put("auto_reload", true);
                map1.put("minimal_balance_below", minimalBalanceBelow);
                map1.put("minimal_balance_reload", minimalBalanceReload);
            } else {
                final Map mAutoReload = PrefHandler.getBalanceAutoReload(activity);
                map1.put("auto_reload", false);
                map1.put("minimal_balance_below", mAutoReload == null ? 0 :
                        mAutoReload.get("minimal_balance_below"));
                map1.put("minimal_balance_reload", mAutoReload == null ? 0 :
                        mAutoReload.get("minimal_balance_reload"));
            }
            PrefHandler.setBalanceAutoReload(map1, activity);
            // isSaved is set before finish so that setResultIntent reports codeAutoReload instead
            // of the stored flag.
            isSaved = true;
            finish();
        } else {
            // On failure the screen stays open with its values, so the user can save again.
            FuncHelper.setDefaultScreenErrorMessage(activity, response);
        }
    }

    @Override
    public void errorPostGetData(Object anyObjectContent) {
        String response = anyObjectContent.toString();
        Timber.d(TAG + "errorPostGetData: " + response);
        // Any error response is shown as-is through the default error message, and the screen
        // stays open.
        FuncHelper.setDefaultScreenErrorMessage(activity, response);
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

}
