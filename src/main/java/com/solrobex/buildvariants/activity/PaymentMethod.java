/*
 * Lets the user pick how to add a payment method and hands the new method back to the caller.
 * paymentManual and paymentMyBank open the card and bank screens for results 33 and 34; Google Pay
 * only shows an unavailable message, and doLater just closes. onActivityMResult turns either
 * answer into a pipe string and a map, and returnMethod saves the map as JSON in the static
 * tempCardData, sets the two result values and finishes, so setResultIntent reports them. Closed
 * any other way, the page returns "0" for both.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Chooser of the kind of payment method to add: a card (SaveCardInformation), a bank account
 * (PaymentMyBank), Google Pay, or later. The new method comes back to the caller (request 32) as
 * "successSubmit" "1" with "data" = paymentTypes|cardNumber|id|paymentMethods, and as JSON in
 * tempCardData for FinishAddFundsMinimal.
 */
public class PaymentMethod extends BuildActivity<View> implements ActivityListener<Integer> {

    private final String TAG = getClass().getName() + "- PAYMENT_METHOD - ";
    /**
     * Request codes of the two screens this page opens; onActivityMResult ignores answers with
     * other codes.
     */
    private static final int REQUEST_CARD = 33, REQUEST_BANK = 34;

    /**
     * The last method added here, as JSON: {insName:"", card_id, card_brand, card_last4,
     * paymentMethods} for a card, {accountId, insName} for a bank account.
     */
    public static String tempCardData;

    /**
     * Filled by ButterKnife.bind in onCreateActivity, so they are null before it runs.
     */
    @BindView(R.id.title_payment_method)
    TextView textPaymentMethod;
    @BindView(R.id.text_pay_google)
    TextView textPayGoogle;
    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingLineProgressBar;
    @BindView(R.id.parent_setup_progress_layout)
    View layoutSetupProgress;

    private FragmentActivity activity;
    private Map mparcel;
    /**
     * Both stay "0" unless returnMethod runs.
     */
    private String successSubmitData = "0";
    private String submitData = "0";

    public void backToPreviousPage() {
        finish();
    }

    public void paymentPayGoogle() {
        // Shows an error message and leaves the page open.
        FuncHelper.setDefaultScreenErrorMessageLocal(activity, getString(R.string.google_pay_unavailable));
    }

    public void paymentManual() {
        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        parcel.put("paymentMethod", "1");
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAYMENT-METHOD", parcel);
        Intent intent = new Intent(activity, SaveCardInformation.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CARD);
    }

    public void paymentMyBank() {
        // The bank screen gets no parcel.
        startActivityForResult(new Intent(activity, PaymentMyBank.class), REQUEST_BANK);
    }

    public void doLater() {
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        loadingLineProgressBar.setVisibility(View.GONE);
        // Opened to pick a method for a payment ("getpm"), the onboarding progress is not shown.
        if (mparcel != null && mparcel.get("getpm") != null) {
            // Only the key's presence matters, not its value.
            layoutSetupProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A new card comes back as brand|last4|id|number|month|year|cvc|method, a bank account as
     * success_submit_new_data "1" with {accountId, insName}; both are handed on to the caller.
     */
    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "result " + requestCode + " | " + data);
        // resultCode is not checked: any answer with an intent is read, and one without an intent
        // is ignored.
        if (data == null) return;
        if (requestCode == REQUEST_CARD && data.getStringExtra("data") != null) {
            // split takes a regex, hence the escaped bar. For "visa|1234|c9|n|mm|yy|cvc|pm7" the
            // map gets brand visa, last4 1234, card_id c9 and paymentMethods pm7, and the pipe
            // data is "visa|1234|c9|pm7"; parts 3 to 6 are dropped. Fewer than eight parts throws
            // ArrayIndexOutOfBoundsException.
            String[] card = data.getStringExtra("data").split("\\|");
            Map<String, String> map = new HashMap<>();
            // insName is empty for a card; only bank accounts carry one.
            map.put("insName", "");
            map.put("card_id", card[2]);
            map.put("card_brand", card[0]);
            map.put("card_last4", card[1]);
            map.put("paymentMethods", card[7]);
            returnMethod(card[0] + "|" + card[1] + "|" + card[2] + "|" + card[7], map);
        } else if (requestCode == REQUEST_BANK && "1".equals(data.getStringExtra("success_submit_new_data"))) {
            // Gson reads JSON numbers into a Map as doubles, so a numeric accountId 7 becomes
            // "7.0". For example, {"accountId":"a1","insName":"Bank"} gives "ach|Bank|a1|ach".
            Map bank = new Gson().fromJson(data.getStringExtra("data"), Map.class);
            returnMethod("ach|" + bank.get("insName") + "|" + bank.get("accountId") + "|ach", bank);
        }
    }

    private void returnMethod(String pipeData, Map jsonData) {
        // Static, so it outlives this page for FinishAddFundsMinimal to read; each new method
        // overwrites it.
        tempCardData = new Gson().toJson(jsonData);
        successSubmitData = "1";
        submitData = pipeData;
        // Finishes only after both result values are set, so the result intent built from them
        // carries the new method.
        finish();
    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("successSubmit", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
        mparcel = data.getMap();
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "PAYMENT-METHOD-PAGE";
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_payment_method;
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
        // Ignores its arguments; closing always uses the smooth change pair.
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
