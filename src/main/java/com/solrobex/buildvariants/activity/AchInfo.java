/*
 * Shows one saved ACH bank entry read-only and lets the user remove it or make it primary. The
 * entry arrives as a map through getMapDataIntentFromActivity. init then masks the number and
 * fills the two locked fields, and for a primary entry it hides Remove and locks the primary
 * label. Each of the two click handlers sends a request through the HomeCallBack.Payment built in
 * activateListener, with an inline ServicesListener. A success reply sets a result code and
 * finishes the screen, and any other reply shows the error overlay; setResultIntent hands the code
 * back under two keys.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.Map;

import timber.log.Timber;

public class AchInfo extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
    private FragmentActivity activity;
    /**
     * Prefix for every Timber log line from this screen, built from the runtime class name.
     */
    private final String TAG =  getClass().getName() + "- ACH_INFO - ";

    // MAP-DATA
    private Map mparcel;

    // HOME-LISTENER
    private HomeCallBack.Payment paymentListener;

    // FEATURES-DATA
    private String cardId, successSubmitData, successData, achBankName, achNumber;
    /**
     * True when the shown entry is already the primary one; primaryCard checks it before sending
     * anything.
     */
    private boolean primary;

    // LAYOUT-PARAMS
    private LinearLayout.LayoutParams layoutParamsSubContent;
    private int posLayoutSubContent;

    // EDIT-DATA-LAYOUT
    @BindView(R.id.edit_ach_bank_name) EditText editAchBankName;
    @BindView(R.id.edit_ach_number) EditText editAchNumber;
    @BindView(R.id.text_overlay_error_info) TextView text_NumCardErrorInfo;
    @BindView(R.id.subcontent_layout) LinearLayout layoutSubContent;

    @BindView(R.id.text_makeprimary_card) TextView textPrimary;
    @BindView(R.id.text_remove_card) TextView textRemove;
    @BindView(R.id.layout_overlay_error_info) LinearLayout layoutErrorInfo;

    /**
     * Removal goes through the edit-card request, identified only by cardId.
     */
    @OnClick(R.id.text_remove_card)
    public void removeCard() {
        hitFetchWithQueryEditCard("fetchWithQueryEditCard", cardId);
    }

    @OnClick(R.id.text_makeprimary_card)
    public void primaryCard() {
        // An already-primary entry sends nothing; init also disables this label in that case.
        if(!primary) {
            hitFetchWithQueryMakePrimaryCard("fetchWithQueryMakePrimaryCard", cardId);
        }
    }

    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Views must be bound here, before init touches them in onBuildActivityCreated.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    private void init() {
        // Starts at the no-change code, so a plain back press returns "0" in both result extras.
        successSubmitData = "0";
        successData = "0";

        // The fields are made unfocusable, so the values can be shown but not typed over.
        setEnableView(editAchBankName, false);
        setEnableView(editAchNumber, false);

        // Must run before any click handler can fire, since both handlers call paymentListener.
        activateListener();

        if (mparcel != null) {
            // The cast unboxes the stored value, so a missing primary key throws here.
            primary = (boolean) mparcel.get("primary");
            cardId = (String) mparcel.get("card_id");
            achBankName = (String) mparcel.get("ach_bank_name");
            achNumber = (String) mparcel.get("ach_number");
            String achNumPlaceholder = "**** **** **** " ;
            // Masking keeps only the last four characters and needs at least four. For example,
            // "123456789" has length 9, substring(5, 9) gives "6789", and the field shows "****
            // **** **** 6789".
            int substrNum = achNumber.length();
            String camNum = achNumber.substring( substrNum - 4, achNumber.length() );
            String maskedAchNumber = achNumPlaceholder + camNum;
            // Only the masked number is logged, never the full one.
            Timber.d(TAG + "ID -> " + primary + " | " + cardId + " | achBankName -> " + achBankName + " | achNumber -> " +maskedAchNumber);
            editAchBankName.setText(achBankName);
            editAchNumber.setText(maskedAchNumber);

            // A primary entry cannot be removed from here, so Remove is hidden and the label
            // becomes a disabled "Primary" marker in the separator colour.
            if (primary) {
                textRemove.setVisibility(View.GONE);
                textPrimary.setText("Primary");
                textPrimary.setTextColor(activity.getColor(R.color.Setting_Separator_Bottom));
                textPrimary.setEnabled(false);
            }
        }
    }

    private void activateListener() {
        paymentListener = new ServiceCallBack(activity);
    }

    /**
     * Sends the remove request for card_id_act and handles the reply through the inline listener
     * below.
     */
    private void hitFetchWithQueryEditCard(String fetch_names, String card_id_act) {
        ServicesListener sublistener = new ServicesListener() {
            @Override
            public boolean verifyDataNonNullOrZero(boolean bool) {
                return false;
            }

            @Override
            public void errorPostGetData(Object o) {
                // A failed request shows the message picked out by FuncHelper.getErrorMsg in the
                // overlay, and the screen stays open.
                Timber.d(TAG + "ERROR_POSTGET_DATA - REMOVE_CARD- " + o.toString());
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(o.toString()), layoutErrorInfo);
            }

            @Override
            public void successPostGetData(Object o) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - REMOVE_CARD - " + o.toString());
                Gson gson = new Gson();
                // The reply is parsed as JSON into a Map, so a JSON boolean success arrives as a
                // Boolean that the cast unboxes. A reply without that key throws.
                Map map = gson.fromJson(o.toString(), Map.class);
                if(((boolean) map.get("success"))) {
                    // Code "1" marks a removal; finish then returns it to the opener through
                    // setResultIntent.
                    successSubmitData = "1";
                    successData = "1";
                    finish();
                }else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(o.toString()), layoutErrorInfo);
                }
            }
        };
        paymentListener.fetchWithQueryEditCard(activity, fetch_names, card_id_act, sublistener);
    }

    /**
     * Same flow as hitFetchWithQueryEditCard, but for the make-primary request.
     */
    private void hitFetchWithQueryMakePrimaryCard(String fetch_names, String card_id_act) {
        ServicesListener sublistener = new ServicesListener() {
            @Override
            public boolean verifyDataNonNullOrZero(boolean bool) {
                return false;
            }

            @Override
            public void errorPostGetData(Object o) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - PRIMARY_CARD - " + o.toString());
                FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(o.toString()), layoutErrorInfo);
            }

            @Override
            public void successPostGetData(Object o) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - PRIMARY_CARD - " + o.toString());
                Gson gson = new Gson();
                Map map = gson.fromJson(o.toString(), Map.class);
                if(((boolean) map.get("success"))) {
                    // Code "2" marks a new primary entry.
                    successSubmitData = "2";
                    successData = "2";
                    finish();
                }else {
                    FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, FuncHelper.getErrorMsg(o.toString()), layoutErrorInfo);
                }
            }
        };
        paymentListener.fetchWithQueryMakePrimaryCard(activity, fetch_names, card_id_act, sublistener);
    }

    /**
     * Sets both focus modes together, because setting only one would still let the field take
     * focus by key or by touch.
     */
    private void setEnableView(EditText editText, boolean bool) {
        editText.setFocusable(bool);
        editText.setFocusableInTouchMode(bool);
    }

    /**
     * The activity's own ServicesListener methods do nothing; replies are handled by the listener
     * built for each request.
     */
    @Override
    public boolean verifyDataNonNullOrZero(boolean bool) {
        return false;
    }

    @Override
    public void successPostGetData(Object o) {

    }

    @Override
    public void errorPostGetData(Object o) {

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer integer, Integer integer2) {
        overridePendingTransition(integer, integer2);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer integer, Integer integer2) {
        // Applies the app's smooth in/out transition pair when the screen closes.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", successData);
        return intent;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable parcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable parcelable) {
        // Stores the delivered map for init; it must arrive before onBuildActivityCreated, or the
        // fields stay empty.
        mparcel = parcelable.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "achinfo";
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_ach_info;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityKeyDown(int i, KeyEvent keyEvent) {

    }

    @Override
    public void onActivityMResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int i, String[] strings, int[] ints) {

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
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        // The activity serves as its own ActivityListener.
        return this;
    }
}
