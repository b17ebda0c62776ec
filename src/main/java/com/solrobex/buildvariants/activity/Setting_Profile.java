/*
 * Shows the user's profile and saved addresses. init fetches the account profile through
 * ServiceCallBack. The response listener parses the JSON with Gson, stores the user's id, name,
 * email and phone, rebuilds the address list with the primary address first, replaces the local
 * AddressModel records, and hides the add button when there are exactly five addresses. The child
 * screens are started with request codes 21, 22 and 34, and their results come back in
 * onActivityMResult, which shows an overlay and refetches the profile 500 ms later.
 * setResultIntent reports "1" and "address" only after a new address has been added.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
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
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerSettingProfile;
import com.solrobex.buildvariants.controller.AddressController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Setting_Profile extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener{

    @BindView(R.id.title_header_view)
    TextView titleHeaderView;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.layout_add_address)
    VADOButton addAddress;

    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;

    @BindView(R.id.item_layout1)
    LinearLayout layoutItem;


    private RecyclerSettingProfile settingProfileAdapter;
    private ListObject listProfile;
    private ServiceCallBack serviceCallBack;
    /**
     * This is the same ServiceCallBack object as serviceCallBack, viewed through the
     * account-profile interface; both are set in init.
     */
    private HomeCallBack.AccountProfile profileListener;

    /**
     * These are filled by the latest successful profile fetch and are null before it, so openName
     * puts whatever they hold at that moment into the store.
     */
    private String ProID, ProName, ProPhone, ProEmail;
    private FragmentActivity fragmentActivity;
    /**
     * Returned through setResultIntent. The default is "0", and it becomes "1" (with submitData
     * set to "address") only in the add-address branch.
     */
    private String successSubmitData;
    private String submitData;

    private final String TAG = this.getClass().getName()+"- SETTING_PROFILE - ";

    @OnClick(R.id.ic_back)
    public void backPreviousPage() { backToPreviousPage(); }

    @OnClick(R.id.layout_add_address)
    public void openAddress(){

        // The button is disabled for 500 ms so a double tap cannot open two address screens.
        addAddress.setEnabled(false);

        // Request code 22 is matched by the add-new-address case in onActivityMResult.
        FuncHelper.OPEN_NEW_BILLING_ADDRESS_PAGE(fragmentActivity, 22);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                addAddress.setEnabled(true);
            }
        },500);

    }

    @OnClick(R.id.item_layout1)
    public void openName(){

        layoutItem.setEnabled(false);

        Bundle bundle = new Bundle();
        // The id, name, email and phone from the last fetch are passed to ChangeAccount under the
        // "USER-PROFILE" key.
        MapDataParcelable store = new MapDataParcelable();
        store.put("id", ProID);
        store.put("name", ProName);
        store.put("email", ProEmail);
        store.put("phone", ProPhone);

        Intent intent = new Intent(fragmentActivity, ChangeAccount.class);
        bundle.putParcelable("USER-PROFILE", store);
        intent.putExtras(bundle);
        // Request code 34 leads to the "Your information is updated." overlay when the child
        // reports "1".
        startActivityForResult(intent, 34);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutItem.setEnabled(true);
            }
        },500);

    }


    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_profile;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        fragmentActivity = Setting_Profile.this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() { init();}

    @Override
    public Intent setResultIntent() {
        // The caller reads these two extras; both stay "0" unless an address was added.
        Intent showData = new Intent();
        showData.putExtra("success_submit_new_data", successSubmitData);
        showData.putExtra("data", submitData);
        return showData;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable store) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable store) {
        return null;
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
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(fragmentActivity);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(animIn, animOut);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    private void backToPreviousPage() {
        finish();
    }


    private void init() {

        // The database is initialized before any AddressController call that the fetch listener
        // makes.
        AppDataBase.init(fragmentActivity);

        // set default value of the state (return value)
        successSubmitData = "0";
        submitData = "0";

        // ServiceCallBack is created with this activity and then used through the account-profile
        // interface below.
        serviceCallBack = new ServiceCallBack(fragmentActivity);
        profileListener = serviceCallBack;

        titleHeaderView.setText("Profile");


        // Tapping a row passes that row's text4 to the same FuncHelper page opener that
        // openAddress uses.
        RecyclerSettingProfile.CommRecyclerSettingProfile listSettingProfileItem = new RecyclerSettingProfile.CommRecyclerSettingProfile() {
            @Override
            public void setViewHolder(View v, int position, ListObject val) {

                FuncHelper.OPEN_NEW_BILLING_ADDRESS_PAGE(fragmentActivity, val.text4);

            }
        };

        // The adapter is built over this one list object; the fetch and the add-address result
        // both change it and then call updateListItems.
        listProfile = new ListObject();

        settingProfileAdapter = new RecyclerSettingProfile(fragmentActivity, fragmentActivity, listSettingProfileItem, R.layout.list_item_setting_profile, listProfile,"");
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragmentActivity);
        listView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls together with its parent.
        FuncHelper.setNestedScroll(listView, false);
        listView.setAdapter(settingProfileAdapter);

        // This is the first load; showOverlayInfo repeats the same call after every child result.
        hitFetchWithQueryListAccountProfile("fetchWithQueryListAccountProfile", "profile");

    }


    private void hitFetchWithQueryListAccountProfile(String methodName, String param) {

        // The results of this request arrive at this anonymous listener, not at the activity's own
        // ServicesListener methods, which only log.
        ServicesListener instanceServices = new ServicesListener() {

            @Override
            public void successPostGetData(Object resultData) {

                Timber.d(TAG+"SUCCESS_POSTGET_DATA - GET_ACCOUNT_PROFILE - "+resultData.toString());

                // Gson turns the JSON into plain maps and lists; booleans come back as Boolean and
                // are unboxed by the (boolean) casts.
                Map<String, Object> mapContent = new Gson().fromJson(resultData.toString(), Map.class);

                if ((boolean) mapContent.get("success")) {

                    LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) mapContent.get("data");

                    // data is serialized again and parsed once more, so that "user" can be read as
                    // a plain Map.
                    String jsonData = new Gson().toJson(data);
                    Object userObject = new Gson().fromJson(jsonData, Map.class).get("user");
                    String userJson = new Gson().toJson(userObject);
                    Map<String, Object> userMap = new Gson().fromJson(userJson, Map.class);

                    Timber.d(TAG+"successPostGetData - MapContent - "+userMap);

                    ProID = (String) userMap.get("id");
                    ProEmail = (String) userMap.get("contactEmail");
                    if(ProEmail.equalsIgnoreCase("")){
                        ProEmail = (String) userMap.get("email");
                    }
                    ProPhone = (String) userMap.get("phone");
                    // The phone order is the reverse of the email order: phone comes first, and
                    // contactPhone is used only when phone is an empty string.
                    if(ProPhone.equalsIgnoreCase("")){
                        ProPhone = (String) userMap.get("contactPhone");
                    }
                    ProName = (String) userMap.get("fullName");
                    String proAvatar = (String) userMap.get("avatar");

                    // Each address map produces two things: an AddressModel for the local table
                    // and a ListObject row for the adapter.
                    List<Map<String, Object>> address = (List<Map<String, Object>>) userMap.get("addresses");
                    List<AddressModel> listProfiles = new ArrayList<>();

                    // DELETE ALL RECORD
                    new AddressController().deleteAll();

                    // The local table was emptied just above, so after the insert below it holds
                    // only this response's addresses; when the list is empty, the table stays
                    // empty.
                    if(address.size() > 0){

                        listProfile.clear();

                        // BUILD YOUR LISTING CARD.
                        ArrayList<ListObject> accountList = new ArrayList<ListObject>();
                        ListObject listObjectPrimary = null;

                        for (Map<String, Object> mapCard: address) {

                            AddressModel listProfile = new AddressModel((String) mapCard.get("id"));
                            listProfile.setAddress((String)mapCard.get("address"));
                            listProfile.setAddress2((String)mapCard.get("line2"));
                            listProfile.setStateId((String)mapCard.get("stateId"));
                            listProfile.setStateName((String)mapCard.get("stateName"));
                            listProfile.setCity((String)mapCard.get("city"));
                            listProfile.setPostalCode((String)mapCard.get("zip"));
                            listProfile.setPrimary((boolean)mapCard.get("primary"));

                            listProfiles.add(listProfile);

                            // fullName is written into each address map so the row's JSON has the
                            // same shape as the address data handled in case 22.
                            mapCard.put("fullName", ProName);

                            String id = (String) mapCard.get("id");
                            String addressLine = (String) mapCard.get("address");
                            String address2 = (String) mapCard.get("line2");
                            String stateId = (String) mapCard.get("stateId");
                            String stateName = (String) mapCard.get("stateName");
                            String city = (String) mapCard.get("city");
                            String zipCode = (String) mapCard.get("zip");
                            boolean isPrimary = (boolean) mapCard.get("primary");

                            // IF PRIMARY CHANGE TEXT2 INTO (TRUE) WORDING PRIMARY
                            String setPrimary = "";
                            if(isPrimary) setPrimary = "Primary";

                            // ADDRESS WITH FILTER ADDRESS2
                            String txtAddress = addressLine+(address2 == null?"":" "+address2);

                            // The whole address map, serialized as JSON, becomes the row's fourth
                            // value.
                            String str = new Gson().toJson(mapCard);

                            // The row holds: the display address, "Primary" or "", the address id,
                            // the JSON, and 0.
                            ListObject strData = new ListObject(txtAddress, setPrimary, id, str, 0);

                            accountList.add(strData);

                        }

                        // SETUP PRIMARY TOP LIST
                        for(ListObject listCard: accountList){
                            // If several rows are marked Primary, the last one wins. For example,
                            // rows A, B(Primary), C are shown in the order B, A, C.
                            if(listCard.text2.equalsIgnoreCase("Primary")){
                                listObjectPrimary = listCard;
                            }
                        }
                        listProfile.add(listObjectPrimary);

                        // SETUP SECONDARY UNDER LIST
                        for(ListObject listCard: accountList){
                            if(!listCard.text2.equalsIgnoreCase("Primary")){
                                listProfile.add(listCard);
                            }
                        }

                        settingProfileAdapter.updateListItems(listProfile);

                    } else {
                        listProfile.clear();
                        settingProfileAdapter.updateListItems(listProfile);
                    }

                    // listProfiles also drives the add-button check below: a count of exactly 5
                    // hides the button, and any other count shows it.
                    if(listProfiles.size() != 0) {
                        new AddressController().insertAll(listProfiles);
                    }

                    // SHOW AND HIDE BUTTON ADD NEW ADDRESS
                    // BUT MAX. SAVE ADDRESS IS 5
                    if(listProfiles.size() == 5)
                        addAddress.setVisibility(View.GONE);
                    else
                        addAddress.setVisibility(View.VISIBLE);

                } else {
                    // When success is false, the raw response string is handed to FuncHelper's
                    // default error screen.
                    FuncHelper.setDefaultScreenErrorMessage(fragmentActivity, resultData.toString());
                }

            }

            @Override
            public void errorPostGetData(Object resultData) {

                Timber.d(TAG+"ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- "+resultData.toString());
                // A failed call uses the same error screen as a response with success false.
                FuncHelper.setDefaultScreenErrorMessage(fragmentActivity, resultData.toString());

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean countList) {
                return false;
            }
        };

        // The request is sent here, and its outcome comes back through instanceServices.
        profileListener.fetchWithQueryListAccountProfile(fragmentActivity, methodName, param, instanceServices);

    }


    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

        // The literal 21 is logged next to the incoming request code for comparison.
        Timber.d(TAG + "RequestCode - " + requestCode + " ; " + 21 + " | resultCode - " + resultCode);

        // RESET RETURN VALUE
        successSubmitData = "0";
        // Resetting here means setResultIntent reflects only the most recent child result; only
        // case 22 sets the values again.
        submitData = "0";

        // Request code 21 covers address update, removal or primary change, 22 covers a newly
        // added address, and 34 covers an account change.
        switch (requestCode) {
            case 21:
                if (data != null) {
                    if (data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                        Timber.d(TAG + "DATA_RESULT - " + data);

                        String isValue = data.getStringExtra("data");
                        String strShowText = null;

                        // A data value of "0" means updated, "1" means removed and "2" means
                        // primary changed; any other value leaves strShowText null before it is
                        // passed to the overlay.
                        if(isValue.equalsIgnoreCase("0")){
                            strShowText = "Address updated.";
                        } else if(isValue.equalsIgnoreCase("1")){
                            strShowText = "The address has been removed.";
                        } else if(isValue.equalsIgnoreCase("2")){
                            strShowText = "Primary address updated.";
                        }

                        // SHOW OVERLAY SUCCESS TO USER
                        showOverlayInfo(strShowText);
                    }
                }

                break;

            case 22:    // add new address
                if (data != null) {
                    if (data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                        successSubmitData = "1";
                        submitData = "address";

                        // The child's "data" extra is JSON for the new address, read with the same
                        // keys the fetch path uses.
                        Map<String, Object> mapContent = new Gson().fromJson(data.getStringExtra("data"), Map.class);

                        Timber.d(TAG + "data_update_address - " + mapContent);

                        String fullName = (String) mapContent.get("fullName");
                        String addressId = (String) mapContent.get("id");
                        String address1 = (String) mapContent.get("address");
                        String address2 = (String) mapContent.get("line2");
                        String stateId = (String) mapContent.get("stateId");
                        String stateName = (String) mapContent.get("stateName");
                        String city = (String) mapContent.get("city");
                        String zipCode = (String) mapContent.get("zip");
                        boolean isPrimary = (boolean) mapContent.get("primary");

                        // IF PRIMARY CHANGE TEXT2 INTO (TRUE) WORDING PRIMARY
                        String setPrimary = "";
                        if(isPrimary) setPrimary = "Primary";

                        // Unlike the fetch path, an empty line2 is skipped here too. For example,
                        // "12 Main St" with "" gives "12 Main St", and with "Apt 4" gives "12 Main
                        // St Apt 4".
                        String txtAddress = address1+((address2 == null || address2.equalsIgnoreCase(""))?"":" "+address2);

                        // ADD NEW LISTPROFILE TO ADAPTER AND SHOW SUCCESS
                        AddressModel modelListProfile = new  AddressModel(addressId);
                        modelListProfile.setAddress(address1);
                        modelListProfile.setAddress2(address2);
                        modelListProfile.setStateId(stateId);
                        modelListProfile.setStateName(stateName);
                        modelListProfile.setCity(city);
                        modelListProfile.setPostalCode(zipCode);
                        modelListProfile.setPrimary((boolean) mapContent.get("primary"));

                        // SQL_LITE - INSERT ADDRESS
                        new AddressController().insert(modelListProfile);

                        String strText = new Gson().toJson(mapContent);

                        // The new row is appended at the end, even if it is primary; the refetch
                        // that follows the overlay rebuilds the list with the primary address
                        // first.
                        listProfile.add(new ListObject(txtAddress, setPrimary, addressId, strText, 0));

                        settingProfileAdapter.updateListItems(listProfile);

                        // SHOW OVERLAY SUCCESS TO USER
                        showOverlayInfo("Address added.");

                    }
                }
                break;

            case 34:
                if (data != null) {
                    if (data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                        showOverlayInfo("Your information is updated.");
                    }
                }
                break;
        }
    }

    /**
     * The overlay appears first, and 500 ms later the profile is fetched again, so the list and
     * the local table are rebuilt from the server after every child result.
     */
    private void showOverlayInfo(String text) {
        // SHOW OVERLAY SUCCESS TO USER
        FuncHelper.showErrorOverlayInsertPayment(fragmentActivity, text_NumCardErrorInfo, text, layoutErrorInfo);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hitFetchWithQueryListAccountProfile("fetchWithQueryListAccountProfile", "profile");
            }
        }, 500);
    }


    /**
     * These activity-level callbacks only log; the profile request uses its own listener.
     */
    @Override
    public void successPostGetData(Object resultData) {

        Timber.d(TAG+"successPostGetData - "+resultData.toString());

    }

    @Override
    public void errorPostGetData(Object resultData) {

        Timber.d(TAG+"errorPostGetData - "+resultData.toString());

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean countList) {
        return false;
    }

}
