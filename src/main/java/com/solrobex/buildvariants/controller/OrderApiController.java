/*
 * Wraps the server calls for transponder orders, prices, toll-tag notifications and balance
 * settings. Each static method builds a ServiceCallBack, names the request with a string key and
 * handles the reply in an anonymous ServicesListener. Most success handlers parse the reply text
 * with Gson into a Map and branch on its boolean "success" entry. They then store values through
 * PrefHandler, forward the outcome to a ProcessData listener, or show the reply through FuncHelper
 * as an error. hitFetchOrderDetails chains into hitFetchWithRequestBodyChangeOrderStatus, and
 * price compares against stock state saved by its own previous call, so the order of those
 * preference reads and writes matters.
 */
package com.solrobex.buildvariants.controller;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds no fields; the state the callbacks share lives in PrefHandler preferences, which these
 * methods read and overwrite.
 */
public class OrderApiController {

    /**
     * Sends the status change described by dataReq for orderId. If the reply's "success" is true
     * it stores "delivered" as the order status; otherwise it shows the raw reply text as the
     * screen error.
     */
    public static void hitFetchWithRequestBodyChangeOrderStatus(FragmentActivity main, String[] dataReq, String orderId){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchWithRequestBodyChangeOrderStatus(main, "fetchWithRequestBodyChangeOrderStatus", dataReq, orderId, new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                // The reply's toString() must be JSON with a boolean "success" entry; unboxing a
                // missing key throws NullPointerException, and a non-boolean value throws
                // ClassCastException.
                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");
                if (isSuccess) {

                    PrefHandler.setTagOrderStatus("delivered", main);

                } else {
                    FuncHelper.setDefaultScreenErrorMessage(main, result.toString());
                }

            }

            @Override
            public void errorPostGetData(Object errorMessage) {

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

    /**
     * Fetches the order by orderId and, when the reply's data holds a "Purchase" object, saves its
     * status and then requests a status change. That change targets the order id stored in
     * preferences, not the orderId argument, and carries the given serialNumber.
     */
    public static void hitFetchOrderDetails(FragmentActivity main, String orderId, String serialNumber){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchOrderDetails(main, "fetchOrderDetails", orderId, new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {


                Map mapRPrice = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapRPrice.get("success");

                if (isSuccess) {
                    LinkedTreeMap data = (LinkedTreeMap) mapRPrice.get("data");

                    // Round-trips the LinkedTreeMap through Gson so the key lookups below run on a
                    // plain Map.
                    Map newMap = new Gson().fromJson(new Gson().toJson(data), Map.class);

                    if (newMap.containsKey("Purchase")) {
                        // Re-serialises the purchase entry to JSON text so org.json can read it
                        // with typed getters; getString throws JSONException for any absent key,
                        // which lands in the catch below.
                        String TransponderPrice = new Gson().toJson(newMap.get("Purchase"));
                        JSONObject jsonObject = null;

                        try {

                            jsonObject = new JSONObject(TransponderPrice);

                            PrefHandler.setTagOrderStatus(jsonObject.getString("status"), main);

                            // Request fields by position: userId, addressId, the given serial
                            // number, transponderPriceId, deliveryProviderId, trackId, the literal
                            // "delivered", created, and the literal "pending".
                            String[] dataReq = {jsonObject.getString("userId"), jsonObject.getString("addressId"), serialNumber,
                                jsonObject.getString("transponderPriceId"), jsonObject.getString("deliveryProviderId"),
                                jsonObject.getString("trackId"), "delivered", jsonObject.getString("created"), "pending"
                            };

                            // The status just saved from the purchase is replaced with "delivered"
                            // only if this second call reports success.
                            hitFetchWithRequestBodyChangeOrderStatus(main, dataReq, PrefHandler.getTagOrderID(main));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FuncHelper.setDefaultScreenErrorMessage(main, result.toString());
                        }

                        // Logged whether or not the parsing above succeeded.
                        Log.d("Price", TransponderPrice);
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(main, result.toString());
                }
            }

            @Override
            public void errorPostGetData(Object errorMessage) {

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

    /**
     * Posts the registration fields in data and turns the reply into ProcessData callbacks.
     * Success is reported only when "success" is true; a false flag or a transport error goes to
     * the error path, and the raw reply or error object is passed through.
     */
    public static void hitFetchWithRequestBodyTransponderRegistration(FragmentActivity main, String TAG, String[] data, ProcessData listener){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchWithRequestBodyTransponderRegistration(main, "fetchWithRequestBodyTransponderRegistration", data, new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {


                Timber.d(TAG + "successPostGetData - " + result.toString());

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");
                if (isSuccess) {

                    // Forwards the whole reply object, not the parsed map, so the listener must
                    // parse it again if it needs fields.
                    listener.successPostGetData(result);

                } else {
                    listener.errorPostGetData(result);
                }

            }

            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d(TAG + "errorPostGetData - " + errorMessage.toString());

                listener.errorPostGetData(errorMessage);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });
    }

    /**
     * Fetches the transponder price, stores price, price id and stock flags in preferences, then
     * hands the parsed JSONObject to listener, which may be null. A reply whose "success" is
     * false, or whose data lacks "TransponderPrice", produces no callback at all.
     */
    public static void price(FragmentActivity main, String TAG, ProcessData listener){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchTransponderPrice(main, "fetchTransponderPrice", "price", new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                Timber.d(TAG + "SUCCESS_POSTGET_DATA - CHECK_CURRENT_VERSION - " + result.toString());

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");

                if (isSuccess) {
                    LinkedTreeMap data = (LinkedTreeMap) mapR.get("data");

                    Map newMap = new Gson().fromJson(new Gson().toJson(data), Map.class);

                    if (newMap.containsKey("TransponderPrice")) {
                        String TransponderPrice = new Gson().toJson(newMap.get("TransponderPrice"));
                        JSONObject jsonObject = null;

                        try {

                            // the price entry may come wrapped in an array; strip the brackets to parse it as an object
                            jsonObject = new JSONObject(TransponderPrice.replace("[", "").replace("]", ""));

                            // getInt accepts a double and truncates it. Gson writes numbers as
                            // doubles, so a price of 25 arrives as 25.0 and is stored as 25.
                            PrefHandler.setTagPrice(jsonObject.getInt("price"), main);
                            PrefHandler.setTagPriceID(jsonObject.getString("id"), main);

                            Timber.d("Transponder: " + !PrefHandler.getAvailableToll(main) + " " + (jsonObject.getInt("availableTransponder") > 0) + " " + PrefHandler.getPrefNotifyTollTag(main));

                            // Sets the "now available" flag only on a change from no stock to
                            // stock, and only for users who asked to be notified. This reads the
                            // stock state saved by the previous call, so it must stay before the
                            // setAvailableToll below.
                            if(!PrefHandler.getAvailableToll(main) && jsonObject.getInt("availableTransponder") > 0 && PrefHandler.getPrefNotifyTollTag(main)){

                                PrefHandler.setIsAvailableToll(true, main);

                            }

                            // Clears the "now available" flag whenever stock is zero. For stock
                            // going 0, then 3, then 0 with notifications on, the flag goes false,
                            // true, false.
                            if(jsonObject.getInt("availableTransponder") == 0){
                                PrefHandler.setIsAvailableToll(false, main);
                            }

                            // Saves the current stock state, which the next call compares against
                            // in the check above.
                            PrefHandler.setAvailableToll(jsonObject.getInt("availableTransponder") > 0, main);

                            // With a null listener, the preference updates above still happen.
                            if(listener != null){
                                listener.successPostGetData(jsonObject);
                            }

                        } catch (JSONException e) {

                            // A missing or non-numeric price, id or availableTransponder ends
                            // here; values stored before the failing key stay stored, e.g. the
                            // price is kept if only "id" is missing.
                            e.printStackTrace();

                            if(listener != null){
                                listener.errorPostGetData(result);
                            }

                        }
                    }
                }

            }

            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d(TAG + "ERROR_POSTGET_DATA - CHECK_CURRENT_VERSION - " + errorMessage.toString());

                if(listener != null){
                    listener.errorPostGetData(errorMessage);
                }

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

    /**
     * Subscribes the user to availability notifications with an empty request array. Unlike price,
     * listener is called without a null check, so callers must pass one.
     */
    public static void notifyTollTags(FragmentActivity main, String TAG, ProcessData listener){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchSubscribeNotifyToll(main, "fetchSubscribeNotifyToll", new String[]{}, new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                Timber.d(TAG + "successPostGetData - notifyTollTags - " + result.toString());

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");
                if (isSuccess) {

                    listener.successPostGetData(result);

                } else {
                    listener.errorPostGetData(result);
                }

            }

            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d(TAG + "errorPostGetData - notifyTollTags - " + errorMessage.toString());

                listener.errorPostGetData(errorMessage);

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

    /**
     * Marks the toll card status as "readed"; the outcome is only logged, and no listener or
     * preference is touched.
     */
    public static void changeStatusTollCard(FragmentActivity main){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchChangeStatusTollCard(main, "fetchChangeStatusTollCard", new String[]{}, "readed", new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                Timber.d("changeStatusTollCard:" + result.toString());

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");

            }

            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d("changeStatusTollCard:" + errorMessage.toString());

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

    /**
     * Queries the account balance and copies balance, credits, initialTopUpAmount,
     * minAutoReloadAmount and ifBalanceBelow into preferences; credits are copied only when the
     * hasPostPay resource flag is true. Each field may arrive as a number, which Gson reads as
     * Double, or as a string, which is used as is. processData receives null in both the success
     * and error paths.
     */
    public static void balanceUpdate(FragmentActivity main, ProcessData processData){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchWithQueryBalance(main, "fetchWithQueryBalance", "balance", new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                Timber.d("balanceUpdate - " + result.toString());

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");
                if(isSuccess){

                    // If "data" is not an object, no preference changes, but success is still
                    // reported below.
                    if(mapR.get("data") instanceof LinkedTreeMap) {
                        LinkedTreeMap data = (LinkedTreeMap) mapR.get("data");

                        Timber.d("balanceUpdate - " + data);

                        Map map = new Gson().fromJson(new Gson().toJson(data), Map.class);
                        // Defaults kept when map is null or a numeric value is 0.0.
                        String balanceStr = "0.0";
                        String credits = "0";

                        if (map != null) {



                            if (map.get("balance") instanceof Double) {
                                Double balance = (Double) map.get("balance");

                                if(balance != 0.0){
                                    balanceStr = String.valueOf(balance);
                                }
                            } else {
                                // A string balance is taken as is; a missing key gives null, which
                                // skips the setUserBalance call below.
                                balanceStr = (String) map.get("balance");
                            }

                            // hasPostPay is a boolean resource, so credits handling depends on how
                            // the app resources are configured.
                            if(main.getResources().getBoolean(R.bool.hasPostPay)){
                                if (map.get("credits") instanceof Double) {
                                    Double balance = (Double) map.get("credits");

                                    if(balance == 0.0){
                                        credits = "0";
                                    }else{
                                        credits = String.valueOf(balance);
                                    }
                                } else {
                                    credits = (String) map.get("credits");
                                }


                                if (credits != null) {
                                    // Credits are stored as a rounded int, e.g. "12.6" becomes 13;
                                    // a string that is not a number throws NumberFormatException.
                                    PrefHandler.setCredits((int) Math.round(Double.parseDouble(credits)), main);
                                }
                            }


                            String initialTopUpAmount = "";

                            // Zero is written as "0" instead of "0.0", e.g. 0.0 gives "0" and 50.0
                            // gives "50.0"; a null value from a missing key skips the store.
                            if (map.get("initialTopUpAmount") instanceof Double) {
                                Double balance = (Double) map.get("initialTopUpAmount");

                                if(balance == 0.0){
                                    initialTopUpAmount = "0";
                                }else{
                                    initialTopUpAmount = String.valueOf(balance);
                                }
                            } else {
                                initialTopUpAmount = (String) map.get("initialTopUpAmount");
                            }

                            if (initialTopUpAmount != null) {
                                PrefHandler.setAutoReloadAmount(initialTopUpAmount, main);
                            }

                            String minAutoReloadAmount = "";

                            if (map.get("minAutoReloadAmount") instanceof Double) {
                                Double balance = (Double) map.get("minAutoReloadAmount");

                                if(balance == 0.0){
                                    minAutoReloadAmount = "0";
                                }else{
                                    minAutoReloadAmount = String.valueOf(balance);
                                }
                            } else {
                                minAutoReloadAmount = (String) map.get("minAutoReloadAmount");
                            }

                            if (minAutoReloadAmount != null) {
                                PrefHandler.setMinAutoReloadAmount(minAutoReloadAmount, main);
                            }

                            // Same zero handling as above, written with a default: 0.0 keeps "0"
                            // and 20.0 gives "20.0".
                            String ifBalanceBelow = "0";

                            if (map.get("ifBalanceBelow") instanceof Double) {
                                Double balance = (Double) map.get("ifBalanceBelow");

                                if(balance != 0.0){
                                    ifBalanceBelow = String.valueOf(balance);
                                }
                            } else {
                                ifBalanceBelow = (String) map.get("ifBalanceBelow");
                            }

                            if (ifBalanceBelow != null) {
                                PrefHandler.setIfBalanceBelow(ifBalanceBelow, main);
                            }

                        }

                        String finalCredits = credits;
                        Timber.d("Data_Success ###################### BALANCE " + balanceStr + " Credits: " + finalCredits);

                        if (balanceStr != null) {
                            Timber.d("Data_Success ###################### SET HOME BALANCE " + balanceStr);
                            PrefHandler.setUserBalance(balanceStr, main);
                        }
                    }

                    // Reached for every reply whose "success" is true, including one whose data is
                    // not an object.
                    processData.successPostGetData(null);

                } else {
                    processData.errorPostGetData(null);
                }
            }

            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d("balanceUpdate error- " + errorMessage.toString());

                processData.errorPostGetData(null);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });
    }

    /**
     * Sends the auto-reload setting and, on success, stores a map holding auto_reload and the two
     * thresholds. Code 1 stores it as on with the given thresholds; any other code stores it as
     * off.
     */
    public static void autoReloadUpdate(FragmentActivity main, int code, int minimum_balance_below, int minimum_balance_reload, ProcessData processData){

        int autoReload = code;

        // Request fields by position: the code, the balance-below threshold, the reload amount,
        // and an empty fourth entry; multiplying by 1 leaves the values unchanged.
        String[] data = {String.valueOf(autoReload), String.valueOf(minimum_balance_below * 1), String.valueOf(minimum_balance_reload * 1), ""};

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchWithRequestBodyAutoReload(main, "fetchWithRequestBodyAutoReload", data, new ServicesListener() {
            @Override
            public void successPostGetData(Object result) {

                Map mapR = new Gson().fromJson(result.toString(), Map.class);
                boolean isSuccess = (boolean) mapR.get("success");
                if(isSuccess){

                    Map data = new HashMap();

                    if(code == 1){
                        data.put("auto_reload", true);
                        data.put("minimal_balance_below", minimum_balance_below);
                        data.put("minimal_balance_reload", minimum_balance_reload);
                    }else{

                        // Turning auto-reload off keeps the previously stored thresholds, e.g.
                        // stored 10 and 50 stay 10 and 50 with auto_reload false, or 0 and 0 if
                        // nothing was stored.
                        Map oldData = PrefHandler.getBalanceAutoReload(main);
                        data.put("auto_reload", false);
                        data.put("minimal_balance_below", oldData == null ? 0 : oldData.get("minimal_balance_below"));
                        data.put("minimal_balance_reload", oldData == null ? 0 : oldData.get("minimal_balance_reload"));
                    }

                    PrefHandler.setBalanceAutoReload(data,main);
                }

                // Success is reported only when the server reported success; otherwise the error
                // path is used.
                if (isSuccess) {
                    processData.successPostGetData(null);
                } else {
                    processData.errorPostGetData(null);
                }
            }

            @Override
            public void errorPostGetData(Object errorMessage) {
                Timber.d("balanceUpdate error- " + errorMessage.toString());
                processData.errorPostGetData(null);
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });
    }

}
