/*
 * Lists the account's vehicles on a settings screen and opens a shared vehicle page for adding or
 * editing one. Each resume asks ServiceCallBack, held as a HomeCallBack.Vehicle, to fetch
 * vehicles. The reply arrives in successPostGetData, which stores each vehicle locally through
 * VehicleController and fills the RecyclerSettingVehicle list with a title plus the vehicle's raw
 * JSON. Tapping a row parses that JSON back into a map for the edit page, while the add button
 * sends a map of empty fields. A result with request code 35 that reports a save changes the
 * result extras, shows an overlay and fetches again.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.solrobex.buildvariants.adapter.RecyclerSettingVehicle;
import com.solrobex.buildvariants.controller.VehicleController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.VehicleModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Setting_Vehicle extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener {

    /**
     * Log prefix built from the runtime class name, so every Timber line from this screen can be
     * filtered together.
     */
    private final String TAG = getClass().getName() + "- SETTING_VEHICLE - ";
    /**
     * Set to this activity in onCreateActivity and used as the context for every helper, adapter
     * and service call; it is null before that.
     */
    private FragmentActivity f;
    private ServiceCallBack sc;

    private RecyclerSettingVehicle vehicleAdapter;

    /**
     * Both start as "0" in init and change only in onActivityMResult.
     */
    private String successSubmitData, submitData;
    /**
     * Overwritten for each vehicle in successPostGetData, so after a fetch they hold the values of
     * the last vehicle in the reply.
     */
    private String ID, Nickname, patch, overview, LicensePlateNumber, LicensePlateState, brand, color, type, brandPercent, typePercent, colorPercent;
    private ListObject listVehicle;

    @BindView(R.id.parent_layout1)
    LinearLayout layoutParentShowVehicle;
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;

    /**
     * Text view and container handed to FuncHelper when the post-save overlay message is shown.
     */
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;

    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * Add button; it is disabled for one second after each tap so a quick second tap cannot open
     * the vehicle page twice.
     */
    @BindView(R.id.layout_add_vehicle)
    LinearLayout addVehicle;
    /**
     * Holds the add button; shown when there are no vehicles or after a save, and hidden once a
     * non-empty list is loaded.
     */
    @BindView(R.id.layout_parent_add_vehicle)
    LinearLayout layoutParentAddVehicle;

    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    @OnClick(R.id.layout_add_vehicle)
    public void addVehicle() {

        // The add page gets the same keys as the edit path, all empty, so the vehicle page can
        // read one shape for both; only the title text and the empty id set it apart from an edit.
        Map map = new HashMap();
        map.put("title", "Add a vehicle");
        map.put("titleButton", "SAVE VEHICLE");
        map.put("id", "");
        map.put("licensePlateNumber", "");
        map.put("licensePlateState", "");
        map.put("nickname", "");
        map.put("patch", "");
        map.put("overview", "");
        map.put("make", "");
        map.put("type", "");
        map.put("color", "");
        map.put("make_percent", "");
        map.put("type_percent", "");
        map.put("color_percent", "");
        map.put("fromSettings", "");

        FuncHelper.OPEN_VEHICLE_PAGE(f, map);

        addVehicle.setEnabled(false);
        // Re-enables the button on the main thread after 1000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                addVehicle.setEnabled(true);
            }
        }, 1000L);
    }


    /**
     * Service side of the fetch; it is assigned the ServiceCallBack in init, so it is null until
     * init has run.
     */
    private HomeCallBack.Vehicle vehicleListener;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        f = Setting_Vehicle.this;
        // Binds the @BindView fields and click handlers; this must happen before init touches
        // titleHeaderView or listView.
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    private void init() {
        // Initialises the local database before any fetch result is inserted through
        // VehicleController.
        AppDataBase.init(f);

        successSubmitData = "0";
        submitData = "0";

        titleHeaderView.setText("Vehicle");

        RecyclerSettingVehicle.CommRecyclerSettingVehicle commListener =
                new RecyclerSettingVehicle.CommRecyclerSettingVehicle() {
                    @Override
                    public void setViewHolder(final View v, final int position, final ListObject object) {
                        // Gson reads JSON numbers into a raw Map as Double, so the percent values
                        // are cast to Double and truncated. For example, makePercent 87.9 becomes
                        // "87", and an absent percent becomes "".
                        Gson gson = new Gson();
                        String json = object.text2;
                        Map jsonMap = gson.fromJson(json, Map.class);

                        String id = (String) jsonMap.get("id");
                        String licensePlateNumber = (String) jsonMap.get("licensePlateNumber");
                        String licensePlateState = (String) jsonMap.get("licensePlateState");
                        String nickname = (String) jsonMap.get("nickname");
                        String patch = (String) jsonMap.get("patch");
                        String overview = (String) jsonMap.get("overview");
                        String make = (String) jsonMap.get("make");
                        String type = (String) jsonMap.get("type");
                        String color = (String) jsonMap.get("color");
                        double make_percent = jsonMap.get("makePercent") == null ? 0.0 : (Double) jsonMap.get("makePercent");
                        double type_percent = jsonMap.get("typePercent") == null ? 0.0 : (Double) jsonMap.get("typePercent");
                        double color_percent = jsonMap.get("colorPercent") == null ? 0.0 : (Double) jsonMap.get("colorPercent");

                        String make_percentStr, type_percentStr, color_percentStr;
                        if (jsonMap.get("makePercent") == null) {
                            make_percentStr = "";
                        } else {
                            make_percentStr = Integer.toString((int) make_percent);
                        }
                        if (jsonMap.get("typePercent") == null) {
                            type_percentStr = "";
                        } else {
                            type_percentStr = Integer.toString((int) type_percent);
                        }
                        if (jsonMap.get("colorPercent") == null) {
                            color_percentStr = "";
                        } else {
                            color_percentStr = Integer.toString((int) color_percent);
                        }

                        // The parsed vehicle data is reused and extended with the page fields
                        Map map = jsonMap;
                        // Because jsonMap is reused, the original keys such as makePercent stay in
                        // the map next to the added make_percent keys.
                        map.put("title", "Edit vehicle");
                        map.put("titleButton", "SAVE VEHICLE");
                        map.put("id", id);
                        map.put("licensePlateNumber", licensePlateNumber);
                        map.put("licensePlateState", licensePlateState);
                        map.put("nickname", nickname);
                        map.put("patch", patch == null ? "" : patch);
                        map.put("overview", overview == null ? "" : overview);
                        // Make, type and color lose any double quotes and are upper-cased, so a
                        // stored type of sedan wrapped in quotes reaches the page as SEDAN;
                        // missing values become empty strings.
                        map.put("make", make == null ? "" : make.replace("\"", "").toUpperCase());
                        map.put("type", type == null ? "" : type.replace("\"", "").toUpperCase());
                        map.put("color", color == null ? "" : color.replace("\"", "").toUpperCase());
                        map.put("make_percent", make_percentStr == null ? "" : make_percentStr);
                        map.put("type_percent", type_percentStr == null ? "" : type_percentStr);
                        map.put("color_percent", color_percentStr == null ? "" : color_percentStr);
                        map.put("fromSettings", "");

                        FuncHelper.OPEN_VEHICLE_PAGE(f, map);

                        // Disables the tapped row view for one second to block a double open of
                        // the edit page.
                        v.setEnabled(false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 1000L);
                    }
                };

        // Starts with an empty ListObject; rows arrive later through updateListItems in
        // successPostGetData.
        listVehicle = new ListObject();
        vehicleAdapter = new RecyclerSettingVehicle(f, f, commListener, R.layout.list_item_setting_vehicle, listVehicle, "");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(f);
        listView.setLayoutManager(mLayoutManager);
        FuncHelper.setNestedScroll(listView, false);
        listView.setAdapter(vehicleAdapter);

        // ServiceCallBack gets this activity as its context; its replies are expected through this
        // class's ServicesListener methods.
        sc = new ServiceCallBack(f);
        vehicleListener = sc;
    }

    private void hitFetchWithRequestGetVehicle(String className, String filter_options) {
        // Requests the account's vehicles; the reply is handled in successPostGetData or
        // errorPostGetData.
        vehicleListener.fetchWithRequestGetVehicle(f, className, "account", null);
    }

    @Override
    public void onActivityResume() {
        // Fetches on every resume, so returning from the vehicle page refreshes the list even when
        // no save was reported.
        hitFetchWithRequestGetVehicle("fetchWithRequestGetVehicle", "account");
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "GET_DATA_FROM_REQCODE REQCode- " + requestCode + " = 35 | " + data);
        // Only request code 35 is handled. When the extras carry success_submit_new_data "1" and
        // data "1", the result extras become "1" and "vehicle", the list is hidden behind the add
        // button, and the overlay starts a refetch. Any other combination changes nothing.
        if (requestCode == 35) {
            if (data != null) {
                String SUCCESS_DATA = data.getStringExtra("success_submit_new_data");
                Timber.d(TAG + "GET_DATA_FROM_REQCODE SUCCESS_DATA - " + data);
                Timber.d(TAG + "GET_DATA_FROM_REQCODE SUCCESS_DATA - " + SUCCESS_DATA);
                if (SUCCESS_DATA != null) {
                    if (SUCCESS_DATA.equalsIgnoreCase("1")) {
                        String dataStr = data.getStringExtra("data");
                        Timber.d(TAG + "GET_DATA_FROM_REQCODE - " + dataStr);
                        if (dataStr.equalsIgnoreCase("1")) {
                            successSubmitData = "1";
                            submitData = "vehicle";

                            showVehicleButton(false);
                            showOverlayInfo("Vehicle changes saved.");
                        }
                    }
                }
            }
        }
    }

    private void showOverlayInfo(String msg) {
        // Shows the message through FuncHelper, then fetches again 500 ms later on the main
        // thread, which brings the list back if vehicles remain.
        FuncHelper.showErrorOverlayInsertPayment(f, text_NumCardErrorInfo, msg, layoutErrorInfo);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hitFetchWithRequestGetVehicle("fetchWithRequestGetVehicle", "account");
            }
        }, 500L);
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public boolean onActivitySecure() {
        // FuncHelper.SecureActivity decides for this activity whether the screen is secured.
        return FuncHelper.SecureActivity(f);
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer anim1, Integer anim2) {
        // Applies the given enter and exit animations to the pending transition.
        overridePendingTransition(anim1, anim2);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer anim1, Integer anim2) {
        // Uses a fixed pair of transition animations when closing.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_vehicle;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable data) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {

    }

    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        // Result extras: "0" and "0" until a save is reported in onActivityMResult, then "1" and
        // "vehicle".
        intent.putExtra("success_submit_new_data", successSubmitData);
        intent.putExtra("data", submitData);
        return intent;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void successPostGetData(Object message) {
        // Parses the reply as a generic map. A false success flag shows the raw message as a
        // screen error. On success, the data object is serialised back to JSON and read again to
        // get its vehicle list; an empty list hides the list area and shows the add button.
        Timber.d(TAG + "successPostGetData - " + message.toString());

        Gson gson = new Gson();
        String json = message.toString();
        Map jsonMap = gson.fromJson(json, Map.class);

        // Casts the success value to boolean, so the reply must carry a success key.
        boolean success = (boolean) jsonMap.get("success");

        if (success) {
            LinkedTreeMap jsonObject = (LinkedTreeMap) jsonMap.get("data");

            List vehicleObject = (ArrayList) new Gson().fromJson(new Gson().toJson(jsonObject), Map.class).get("vehicle");
            Timber.d(TAG + "successPostGetData - Vehicle Size - " + vehicleObject.size());
            if (vehicleObject.size() > 0) {
                layoutParentShowVehicle.setVisibility(View.VISIBLE);

                ListObject object = new ListObject();
                // Each vehicle is saved locally and added as a row whose title and raw JSON feed
                // the edit handler in init.
                for (Object mapObject : vehicleObject) {

                    //Getting object from the above json object
                    Map vleObject = (Map) mapObject;

                    //Getting data from the vehicle object
                    ID = (String) vleObject.get("id");
                    LicensePlateNumber = (String) vleObject.get("licensePlateNumber");
                    LicensePlateState = (String) vleObject.get("licensePlateState");
                    Nickname = (String) vleObject.get("nickname");
                    patch = (String) vleObject.get("patch");
                    overview = (String) vleObject.get("overview");
                    brand = (String) vleObject.get("make");
                    type = (String) vleObject.get("type");
                    color = (String) vleObject.get("color");

                    // Missing percents become 0.0 here and so "0" in the stored model, unlike the
                    // edit path, where they become empty. For example, makePercent 64.5 is stored
                    // as "64".
                    double make_percent = vleObject.get("makePercent") == null ? 0.0 : (Double) vleObject.get("makePercent");
                    double type_percent = vleObject.get("typePercent") == null ? 0.0 : (Double) vleObject.get("typePercent");
                    double color_percent = vleObject.get("colorPercent") == null ? 0.0 : (Double) vleObject.get("colorPercent");

                    brandPercent = Integer.toString((int) make_percent);
                    typePercent = Integer.toString((int) type_percent);
                    colorPercent = Integer.toString((int) color_percent);

                    Timber.d(TAG + "License_Plate_Number - " + LicensePlateNumber);

                    // The row title is the nickname, falling back to the plate number when the
                    // nickname is null or empty: nickname "" and plate "ABC123" give "ABC123".
                    String Nickname_List_Title = Nickname != null ? ("".equalsIgnoreCase(Nickname) ? LicensePlateNumber : Nickname) : LicensePlateNumber;

                    VehicleModel vm = new VehicleModel(ID);
                    vm.setLicensePlateNumber(LicensePlateNumber);
                    vm.setLicensePlateState(LicensePlateState);
                    vm.setNickname(Nickname);
                    // Null patches, and patches that contain a dot, are stored as empty strings.
                    vm.setPatch(patch == null || patch.contains(".") ? "" : patch);
                    vm.setOverview(overview);
                    vm.setMake(brand);
                    vm.setType(type);
                    vm.setColor(color);
                    vm.setMakePercent(brandPercent);
                    vm.setTypePercent(typePercent);
                    vm.setColorPercent(colorPercent);

                    // A new controller is made for each vehicle, and each insert writes one
                    // VehicleModel built from that vehicle's id.
                    VehicleController vc = new VehicleController();
                    vc.insert(vm);

                    Map datas = (Map) mapObject;
                    // The vehicle map is serialised again unchanged, so the row keeps every server
                    // field, including the makePercent-style keys that the edit path reads.
                    String datasJsonStr = new Gson().toJson(datas);

                    object.add(new ListObject(Nickname_List_Title, datasJsonStr));

                }
                // Replaces the adapter contents with the new rows and hides the add button area
                // while vehicles exist.
                vehicleAdapter.updateListItems(object);
                layoutParentAddVehicle.setVisibility(View.GONE);
            } else {
                showVehicleButton(false);
            }
        } else { // Has Error
            FuncHelper.setDefaultScreenErrorMessage(f, message.toString());
        }
    }

    @Override
    public void errorPostGetData(Object message) {
        Timber.d(TAG + "errorPostGetData - " + message.toString());
        // Error replies show the message text as a screen error, the same as a reply with success
        // false.
        FuncHelper.setDefaultScreenErrorMessage(f, message.toString());
    }

    private void requestFocustEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }

    private void showVehicleButton(boolean isBtnShow) {
        // With false, the list area is hidden; in every case the add button area is shown.
        if (!isBtnShow) {
            layoutParentShowVehicle.setVisibility(View.GONE);
        }
        layoutParentAddVehicle.setVisibility(View.VISIBLE);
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
    public boolean verifyDataNonNullOrZero(boolean isRequired) {
        return false;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }
}
