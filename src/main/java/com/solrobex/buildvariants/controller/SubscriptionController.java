/*
 * Sends subscribe and unsubscribe requests and reports the outcome to a ProcessData listener.
 * Success is reported with null and failure with a string. The first two methods go through
 * ServiceCallBack with an empty parameter array and decide the outcome from the reply's success
 * field. getUnsubscription2 calls the Retrofit client from ApiClient directly with a token, reads
 * the body or error body itself, and turns transport failures into an error string. No reply data
 * is passed back to callers.
 */
package com.solrobex.buildvariants.controller;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.ApiClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SubscriptionController {

    /**
     * On the success path listener may be null, but errorPostGetData calls it without a guard, so
     * a non-null listener is needed. TAG prefixes the log lines.
     */
    public static void getSubscription(final String      TAG,
                                       final FragmentActivity activity,
                                       final ProcessData listener) {

        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        serviceCallBack.postSubscribed(activity, "postSubscribed", new String[]{}, new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {

                Timber.d(TAG + "SUCCESS_POST_DATA - getSubscription - " + data.toString());

                Gson gson = new Gson();
                // The reply must be JSON with a boolean success field. A false value passes the
                // raw reply text to errorPostGetData.
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                Boolean isSuccess = (Boolean) map.get("success");

                if (isSuccess) {

                    if (listener != null)
                        listener.successPostGetData(null);

                } else {
                    if (listener != null)
                        listener.errorPostGetData(data.toString());
                }
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - postSubscribed- " + data.toString());

                listener.errorPostGetData(data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Same flow as getSubscription, but against the unsubscribe endpoint. The parameter named
     * location is the activity that ServiceCallBack uses.
     */
    public static void getUnsubscription(final String              TAG,
                                         final FragmentActivity location,
                                         final ProcessData listener) {

        ServiceCallBack serviceCallBack = new ServiceCallBack(location);
        serviceCallBack.postUnsubscribed(location, "postUnsubscribed", new String[]{}, new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {

                Timber.d(TAG + "SUCCESS_POST_DATA - postUnsubscribed - " + data.toString());

                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                Boolean isSuccess = (Boolean) map.get("success");

                if (isSuccess) {

                    if (listener != null)
                        listener.successPostGetData(null);

                } else {
                    if (listener != null)
                        listener.errorPostGetData(data.toString());
                }
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - postUnsubscribed- " + data.toString());

                listener.errorPostGetData(data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Does not use ServiceCallBack. Builds the client from five strings, among them an
     * Authorization header name with the token and a content type, and leaves their use to
     * ApiClient. Only listener calls in the response path are null-guarded.
     */
    public static void getUnsubscription2(final String TAG,
                                          String token,
                                          final ProcessData listener) {

        String[] parameter = new String[]{"Authorization", token, "https://api.service.example/v1/", "60000",
                "application/x-www-form-urlencoded"};

        // Sends an empty request body declared as application/json.
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), "");

        ApiClient.getClient(parameter).postUnsubscribed(body2).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();
                ResponseBody responseBody = response.body();
                ResponseBody errorBody;
                String responseParse;
                String errorParse;
                try {

                    // This fallback JSON stands in for whichever body is absent. For example, a
                    // 500 reply with no error body gives {"error":"error_code: 500"}.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("error", "error_code: " + responseCode);

                    if (responseBody == null) {
                        responseParse = jsonObject.toString();
                    } else {
                        // ResponseBody.string() reads and consumes the stream and can throw
                        // IOException. That exception is caught below.
                        responseParse = responseBody.string();
                    }


                    errorBody = response.errorBody();

                    if (errorBody == null) {
                        errorParse = jsonObject.toString();
                    } else {
                        errorParse = errorBody.string();
                    }

                    if (listener != null) {
                        // For a 2xx reply, the success field decides the outcome.
                        // Boolean.TRUE.equals treats a missing or non-true field as an error. Any
                        // other status passes errorParse on, which is either the server's error
                        // body or the fallback JSON.
                        if (response.isSuccessful()) {

                            Timber.d(TAG + "SUCCESS_POST_DATA - postUnsubscribed - " + responseParse.toString());

                            Gson gson = new Gson();
                            Map<String, Object> map = gson.fromJson(responseParse.toString(), Map.class);
                            Boolean isSuccess = (Boolean) map.get("success");

                            if (Boolean.TRUE.equals(isSuccess)) {

                                if (listener != null)
                                    listener.successPostGetData(null);

                            } else {
                                if (listener != null)
                                    listener.errorPostGetData(responseParse.toString());
                            }


                        } else {
                            listener.errorPostGetData(errorParse);
                        }
                    }

                } catch (IOException e) {
                    // If reading a body fails, the stack trace is printed and the error is passed
                    // to the listener.
                    e.printStackTrace();
                    if (listener != null)
                        listener.errorPostGetData(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport failure, where no HTTP reply exists. Nothing happens when
                // listener is null.
                if (listener != null) {

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("error", "error_info: Null Unknow");

                    String errorVal;
                    if (t == null) {
                        errorVal = jsonObject.toString();
                    } else {
                        // The message of the Throwable is passed on as it is, and it may itself be
                        // null.
                        errorVal = t.getMessage();
                    }
                    listener.errorPostGetData(errorVal);
                }
            }
        });
    }
}
