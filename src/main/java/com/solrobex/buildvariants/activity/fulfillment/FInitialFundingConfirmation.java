/*
 * Confirms the free toll tag and places the order for it. Once the views are bound, it shows the
 * tag price from preferences and fetches the account profile. For each address marked primary, it
 * saves that address and sends an order with a UTC timestamp. The same order is sent again when
 * the confirm button is tapped. The activity's own successPostGetData handles a response that
 * holds a "Purchase" object. It saves the order details in PrefHandler, marks the registration
 * step done, and opens FFinishOrderTransponder. The order request's own listener only logs
 * success, but shows errors on screen.
 */
package com.solrobex.buildvariants.activity.fulfillment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FInitialFundingConfirmation extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    private FragmentActivity activity;
    private ServiceCallBack serviceCallBack;
    /**
     * Both listeners are the same ServiceCallBack instance, seen through two interfaces: one for
     * profile requests, one for order requests.
     */
    private HomeCallBack.AccountProfile profileListener;
    private HomeCallBack.Order orderListener;

    @BindView(R.id.tagPriceText) TextView tagPriceText;
    @BindView(R.id.layout_confirm_payment) LinearLayout layout_confirm_payment;

    // For Order Tag
    int tagPrice = 0;
    String tagPriceID = "";
    String addressID = "";
    /**
     * status and notifyStatus are sent as fixed values with each order; status is also saved as
     * the order status after a purchase.
     */
    String status = "ordered";
    String notifyStatus = "pending";
    String created = "";
    /**
     * Set together with created in setDate from the same Date, so both strings describe the same
     * instant in different formats.
     */
    private String created2;

    private Map mparcel;

    /**
     * Log prefix built from the runtime class name plus a fixed suffix.
     */
    private final String TAG = getClass().getName() + "- REGISTER_LOG - ";

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityDestroy() {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {

    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public boolean setAnalytics() {
        return false;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_f_initial_funding_confirmation;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {

    }

    @Override
    public void onBuildActivityCreated() {
        // All service calls go through serviceCallBack, so it must be created here, before the
        // profile request below.
        serviceCallBack = new ServiceCallBack(activity);
        profileListener = serviceCallBack;
        orderListener = serviceCallBack;

        tagPrice = PrefHandler.getTagPrice( activity );
        tagPriceID = PrefHandler.getTagPriceID( activity );
        // The price is shown as whole dollars with ".00" added. For example, tagPrice 20 gives
        // "regular cost is $20.00".
        tagPriceText.setText("Your toll tag is $0.00 (regular cost is $" + tagPrice + ".00).");
        // The order can go out as soon as this request returns a primary address, without any tap
        // from the user.
        hitFetchWithQueryListAccountProfile("fetchWithQueryListAccountProfile", "profile");
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(activity);
    }

    @OnClick(R.id.layout_confirm_payment) public void orderTagFinish() {
        // setDate must run first so that created holds a current timestamp; otherwise the order
        // would carry "" or the time of an earlier call. addressID is still "" if no primary
        // address has been found yet.
        setDate();
        sendData();
    }

    private void hitFetchWithQueryListAccountProfile(String serviceName, String details) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(FInitialFundingConfirmation.this.TAG + "SUCCESS_POSTGET_DATA - GET_ACCOUNT_PROFILE - " + response.toString());

                // Expects a JSON body with a boolean "success" key. If the key is missing, the
                // unboxing cast fails.
                Map finalResponseMap = new Gson().fromJson(response.toString(), Map.class);
                boolean successRes = (boolean) finalResponseMap.get("success");
                if ( ! successRes ) {
                    FuncHelper.setDefaultScreenErrorMessage( activity, response.toString() );
                } else {
                    LinkedTreeMap dataRes = (LinkedTreeMap) finalResponseMap.get("data");
                    // Nested objects are converted back to JSON and parsed again as Maps, to move
                    // step by step from data to user.
                    LinkedTreeMap userRes = (LinkedTreeMap) new Gson().fromJson(new Gson().toJson(dataRes), Map.class).get("user");
                    Map userMap = new Gson().fromJson(new Gson().toJson(userRes), Map.class);
                    Timber.d(FInitialFundingConfirmation.this.TAG + "successPostGetData - MapContent - " + userMap);

                    List addresses = (List) userMap.get("addresses");
                    String fullName = (String) userMap.get("fullName");
                    // With an empty list, or with no address marked primary, no order is sent and
                    // addressID stays "".
                    if ( addresses.size() > 0 ) {
                        for (Map address : (List<Map>) addresses) {
                            // Each address must have a non-null "primary" Boolean; a null value
                            // would fail on unboxing.
                            String isPrimary = ((Boolean) address.get("primary")) ? "Primary" : "";
                            String id = (String) address.get("id");
                            String street = (String) address.get("address");
                            String line2 = (String) address.get("line2");
                            String stateId = (String) address.get("stateId");
                            String stateName = (String) address.get("stateName");
                            String city = (String) address.get("city");
                            String zip = (String) address.get("zip");
                            if ( isPrimary == "Primary" ) {
                                addressID = (String) address.get("id");
                                // The saved display string has the form name, newline, "street,
                                // city stateId, zip".
                                String currentAddress = fullName + "\n" + street + ", " + city + " " + stateId + ", " + zip;
                                PrefHandler.setAddressID( addressID, activity );
                                PrefHandler.setAddressCurrent( currentAddress, activity );
                                // the tag is ordered right away to the primary address
                                setDate();
                                sendData();
                            }
                        }
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(FInitialFundingConfirmation.this.TAG + "ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- " + response.toString());
                FuncHelper.setDefaultScreenErrorMessage( activity, response.toString() );
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean value) {
                return false;
            }
        };
        // The anonymous listener, not the activity itself, receives this profile response.
        profileListener.fetchWithQueryListAccountProfile(activity, serviceName, details, servicesListener);
    }

    private void hitFetchWithRequestBodyOrderTag(String serviceName, String[] details) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                // A successful order request is only logged here; navigation happens in the
                // activity's own successPostGetData.
                Timber.d("FInitialFundingConfirmation " + response.toString());
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(FInitialFundingConfirmation.this.TAG + "ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- " + response.toString());
                FuncHelper.setDefaultScreenErrorMessage( activity, response.toString() );
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean value) {
                return false;
            }
        };
        orderListener.fetchWithRequestBodyOrderTag(activity, serviceName, details, servicesListener);
    }

    public void sendData() {
        // The entries are positional, so their order is the only thing that gives each value its
        // meaning; reordering them changes what is sent.
        String[] paramsData = { addressID, tagPriceID, created, status, notifyStatus };
        hitFetchWithRequestBodyOrderTag("fetchWithRequestBodyOrderTag", paramsData);
    }

    public void setDate() {
        Date d = new Date();
        // created uses a fixed pattern, year-month-day with 24-hour time, in UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        created = df.format( d );

        SimpleDateFormat df2 = new SimpleDateFormat(FuncHelper.DATE_FORMAT_7);
        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
        created2 = df2.format( d );
    }

    // SERVICES
    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "SUCCESS_POSTGET_DATA - GET_ACCOUNT_PROFILE only - " + response.toString());

        // Uses the same "success" check as the profile listener; on failure the raw response is
        // shown through FuncHelper.
        Map finalResponseMap = new Gson().fromJson(response.toString(), Map.class);
        boolean successRes = (boolean) finalResponseMap.get("success");
        if ( ! successRes ) {
            FuncHelper.setDefaultScreenErrorMessage( activity, response.toString() );
        } else {
            LinkedTreeMap dataRes = (LinkedTreeMap) finalResponseMap.get("data");

            Map responseData = new Gson().fromJson(new Gson().toJson(dataRes), Map.class);
            // Returns without any change when the data has no "Purchase" entry.
            if ( ! responseData.containsKey("Purchase") )
                return;

            // The Purchase map is turned back into JSON so that org.json can read it with isNull
            // and getString.
            String dataPurchase = new Gson().toJson(responseData.get("Purchase"));
            try {
                JSONObject obj = new JSONObject( dataPurchase );
                Map stepRegistration = PrefHandler.getStepRegistration(activity);
                // The registration step map is changed in memory here and saved below.
                stepRegistration.put("transponder_order_completed", true);

                PrefHandler.setTagOrderDate( created2, activity );
                PrefHandler.setStepRegistration(stepRegistration, activity);
                PrefHandler.setTagOrderStatus( status, activity );
                // Each optional field falls back to a stored value when it is null or missing: the
                // address falls back to the saved current address, and the payment method to the
                // saved pre-payment value.
                PrefHandler.setTagOrderAddress( ( ! obj.isNull("address") ) ? obj.getString("address") : PrefHandler.getAddressCurrent( activity ), activity );
                String tempPymntMethod = ( ! obj.isNull("paymentMethod") ) ? obj.getString("paymentMethod") : PrefHandler.getTagOrderPrePayment( activity );
                PrefHandler.setTagOrderPayment( tempPymntMethod, activity );
                // With no deliveryTime, null is stored, and FFinishOrderTransponder then shows
                // that stored estimate.
                String tempDT = ( ! obj.isNull("deliveryTime") ) ? obj.getString("deliveryTime") : null;
                PrefHandler.setTagOrderEstimateDate( tempDT, activity );

                // getString throws if "id" is missing. In that case the preferences written above
                // are already saved, but no ID is stored and the screen does not move on.
                String orderID = obj.getString("id");
                PrefHandler.setTagOrderID( orderID, activity );
                Intent intent;
                // Opens the finish screen and closes this one, so Back does not return to the
                // confirmation.
                intent = new Intent(activity, FFinishOrderTransponder.class);
                activity.startActivity(intent);
                finish();
            } catch (JSONException err){
                err.printStackTrace();
            }

            // Runs whether or not the JSON parse succeeded.
            Log.d("Price", dataPurchase);
        }

    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d("FInitialFundingConfirmation error general " + response.toString());
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean value) {
        return false;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "USER-PROFILE"; // GET REQUESTED DATA FROM INTENT
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
        // Keeps the map from the incoming intent data; data must be non-null here.
        mparcel = data.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable newMAPData) {
        return null;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

}
