/*
 * Declares the Retrofit endpoints for a backend covering payments, addresses, vehicles,
 * transponders, QR codes, contacts, parking, summaries and purchases. Retrofit.create turns it
 * into a proxy that resolves each relative path against the base URL. Every method yields the raw
 * ResponseBody, so callers parse the JSON or file bytes themselves. Most reads and deletes return
 * RxJava Singles that emit once or fail, which needs the RxJava call adapter registered. Most
 * writes take a prebuilt RequestBody and return a Call that must be executed or enqueued before
 * anything is sent.
 */
package com.solrobex.buildvariants.apiservice;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RetrofitApiService {

    @GET("applications/{currentVersion}")
    Single<ResponseBody> fetchWithRequestCurrentVersion(@Path("currentVersion") String currentVersion);

    /**
     * The whole relative path is the argument, URL-encoded as a path value, so the caller decides
     * which route is hit.
     */
    @GET("{steps}")
    Single<ResponseBody> fetchWithQuerySteps(@Path("steps") String steps);

    /**
     * Shares its name with the PUT below, and the argument list picks the method: one string
     * deletes the payment, while a body plus an id updates it.
     */
    @DELETE("payments/{payment_id}")
    Single<ResponseBody> fetchWithQueryEditCard(@Path("payment_id") String payment_id);

    @PUT("payments/{payment_id}")
    Call<ResponseBody> fetchWithQueryEditCard(@Body RequestBody credential, @Path("payment_id") String payment_id);

    @POST("payments/ach")
    Call<ResponseBody> fetchWithRequestBodyAch(@Body RequestBody credential);

    /**
     * Removes the QR code named by key and returns a Single, so nothing is sent until it is
     * subscribed.
     */
    @DELETE("qr/codes/{key}")
    Single<ResponseBody> fetchDeleteKey(@Path("key") String key);

    @DELETE("addresses/{addressId}")
    Single<ResponseBody> fetchWithQueryRemoveAddress(@Path("addressId") String addressId);

    @GET("account/{profile}")
    Single<ResponseBody> fetchWithQueryListAccountProfile(@Path("profile") String profile);

    @POST("addresses/registration")
    Call<ResponseBody> fetchWithRequestBodyAccountAddress(@Body RequestBody credential);

    @PUT("addresses/{addressId}")
    Call<ResponseBody> fetchWithQueryUpdateAddress(@Body RequestBody credential, @Path("addressId") String addressId);

    /**
     * A PUT with no body, so the address id in the path is all the server receives.
     */
    @PUT("addresses/primary/{addressId}")
    Single<ResponseBody> fetchWithQueryMakePrimaryAddress(@Path("addressId") String addressId);

    @PUT("profile")
    Call<ResponseBody> fetchWithRequestBodyChangeAccount(@Body RequestBody credential);

    @POST("vehicle/registration")
    Call<ResponseBody> fetchWithRequestBodyVehicleRegistration(@Body RequestBody credential);

    /**
     * Fetches images for one vehicle; the response arrives as raw bytes or JSON in the
     * ResponseBody.
     */
    @GET("vehicle/mantis/images/{vehicleId}")
    Single<ResponseBody> fetchMantisVehicleImage(@Path("vehicleId") String vehicleId);

    @PUT("vehicle/{id}")
    Call<ResponseBody> fetchWithRequestChangeVehicle(@Body RequestBody credential, @Path("id") String id);

    @GET("vehicle/{account}")
    Single<ResponseBody> fetchWithRequestGetVehicle(@Path("account") String account);

    @DELETE("card/account/{id}")
    Single<ResponseBody> fetchWithDeleteListDynamicCard(@Path("id") String id);

    @GET("card/{account}")
    Single<ResponseBody> fetchWithQueryListDynamicCard(@Path("account") String account);

    /**
     * As with fetchWithQuerySteps, the full path comes from the argument rather than from a fixed
     * segment.
     */
    @GET("{payments}")
    Single<ResponseBody> fetchWithQueryListCards(@Path("payments") String payments);

    /**
     * Marks a payment method as default with an empty PUT, in the same way addresses are made
     * primary.
     */
    @PUT("payments/{payment_id}/default")
    Single<ResponseBody> fetchWithQueryMakePrimaryCard(@Path("payment_id") String payment_id);

    /**
     * The caller supplies the whole path here too.
     */
    @GET("{addresses}")
    Single<ResponseBody> fetchWithQueryListAddress(@Path("addresses") String addresses);

    @POST("addresses/newBillingAddress")
    Call<ResponseBody> fetchWithRequestBodyNewBillingAddress(@Body RequestBody credential);

    @POST("tickets")
    Call<ResponseBody> fetchWithRequestTickets(@Body RequestBody credential);

    /**
     * Whatever string is passed becomes the segment after payments/, whatever the word in braces
     * says.
     */
    @GET("payments/{balance}")
    Single<ResponseBody> fetchWithQueryBalance(@Path("balance") String currentVersion);

    /**
     * The string passed fills the segment after payments/, so the caller must pass the route name
     * itself.
     */
    @GET("payments/{auto-reload}")
    Single<ResponseBody> fetchWithQueryAutoReload(@Path("auto-reload") String mQuery);

    @POST("payments/auto-reload")
    Call<ResponseBody> fetchWithRequestBodyAutoReload(@Body RequestBody credential);

    /**
     * Like the balance and auto-reload reads, the caller's string is the segment after payments/.
     */
    @GET("payments/{activities}")
    Single<ResponseBody> fetchWithQueryActivities(@Path("activities") String mQuery);

    @POST("payments/top-up")
    Call<ResponseBody> fetchWithRequestBodyTopup(@Body RequestBody credential);

    @PUT("transponder/{transponderId}")
    Call<ResponseBody> fetchWithRequestUpdateTransponder(@Body RequestBody credential, @Path("transponderId") String transponderId);

    /**
     * The entire path comes from the argument, and the PUT carries no body.
     */
    @PUT("{attach}")
    Single<ResponseBody> fetchWithRequestTransponderAttach(@Path("attach") String attach);

    @POST("transponder/registration")
    Call<ResponseBody> fetchWithRequestBodyTransponderRegistration(@Body RequestBody credential);

    @GET("transponder/{account}")
    Single<ResponseBody> fetchWithRequestGetTolltag(@Path("account") String account);

    @PUT("accounts/transactions/tag/{id}")
    Call<ResponseBody> fetchWithQueryUpdateTranscTag(@Body RequestBody credential, @Path("id") String id);

    @POST("toll/information")
    Call<ResponseBody> fetchWithRequestBodyTollInfo(@Body RequestBody credential);

    @GET("qr/codes/{deviceId}")
    Single<ResponseBody> fetchWithQR(@Path("deviceId") String deviceId);

    @POST("qr/payment")
    Call<ResponseBody> fetchWithQRPayment(@Body RequestBody credential);

    @POST("credentials")
    Call<ResponseBody> fetchWithRequestBodySendCredential(@Body RequestBody credential);

    @POST("social/facebook")
    Call<ResponseBody> fetchWithRequestBodySocialMediaFacebook(@Body RequestBody credential);

    @POST("social/google")
    Call<ResponseBody> fetchWithRequestBodySocialMediaGoogle(@Body RequestBody credential);

    @POST("oneTimePassword")
    Call<ResponseBody> fetchWithRequestBodySMSVerification(@Body RequestBody credential);

    /**
     * The full path is the argument, so one method can serve any profile route.
     */
    @GET("{profile}")
    Single<ResponseBody> fetchWithQueryUserProfile(@Path("profile") String mQuery);

    @POST("summary/email/month")
    Call<ResponseBody> getSendSummaryByMonth(@Body RequestBody credential);

    @GET("summary/{month}")
    Call<ResponseBody> fetchDownloadPdf(@Path("month") String month);

    @GET("summary/transactions/month/{month}")
    Single<ResponseBody> getSummaryByMonth(@Path("month") String month);

    @GET("summary/month/{month}")
    Single<ResponseBody> getTotalMonthly(@Path("month") String month);

    @GET("accounts/reports/{weekly-usage}")
    Single<ResponseBody> fetchWithQueryWeeklyUsage(@Path("weekly-usage") String mQuery);

    /**
     * The month is appended directly after list with no slash, so passing 03 requests
     * summary/historical/list03.
     */
    @GET("summary/historical/list{month}")
    Single<ResponseBody> getHistSummary(@Path("month") String month);

    /**
     * The caller passes the whole logout path.
     */
    @GET("{logout}")
    Single<ResponseBody> fetchWithQueryLogout(@Path("logout") String mQuery);

    @POST("settings/account")
    Call<ResponseBody> fetchWithRequestBodySettingsAccount(@Body RequestBody credential);

    @GET("settings/account/{get}")
    Single<ResponseBody> fetchWithRequestGetSettingsAccount(@Path("get") String currentVersion);

    /**
     * This and the next method post to the same endpoint; only the body the caller builds decides
     * whether one location or an array is sent.
     */
    @POST("transactions")
    Call<ResponseBody> fetchWithQueryPingLocationArray(@Body RequestBody credential);

    @POST("transactions")
    Call<ResponseBody> fetchWithQueryPingLocation(@Body RequestBody credential);

    /**
     * The whole path comes from the argument.
     */
    @GET("{products-config}")
    Single<ResponseBody> getProductsConfig(@Path("products-config") String mQuery);

    @GET("{contacts}")
    Single<ResponseBody> getContacts(@Path("contacts") String mQuery);

    @GET("contacts/{invitations}")
    Single<ResponseBody> getInvitations(@Path("invitations") String mQuery);

    @POST("contacts")
    Call<ResponseBody> saveContact(@Body RequestBody credential);

    /**
     * Accepting an invitation is a PUT on the contact id, while declining and deleting use DELETE
     * on different paths.
     */
    @PUT("contacts/id/{id}")
    Call<ResponseBody> acceptContactInvitation(@Body RequestBody credential, @Path("id") String id);

    @DELETE("contacts/rejected/id/{id}")
    Single<ResponseBody> declineContactInvitation(@Path("id") String id);

    @GET("contacts/search/{search}")
    Single<ResponseBody> getSearchContacts(@Path("search") String id);

    @DELETE("contacts/id/{id}")
    Single<ResponseBody> deleteContactInvitation(@Path("id") String id);

    @POST("payment-service/type/parking")
    Call<ResponseBody> reservation(@Body RequestBody credential);

    @GET("parking/{list}")
    Single<ResponseBody> getFacilities(@Path("list") String mQuery);

    @GET("parking/detail/id/{id}")
    Single<ResponseBody> getFacilityDetail(@Path("id") String id);

    @POST("payment-service/share-funds")
    Call<ResponseBody> shareFunds(@Body RequestBody credential);

    /**
     * The token is URL-encoded into the path before the lookup.
     */
    @GET("qr/device/id/{fireToken}")
    Single<ResponseBody> getDeviceId(@Path("fireToken") String fireToken);

    @GET("postalCodes/{zipcode}")
    Single<ResponseBody> fetchWithQueryZipCode(@Path("zipcode") String mQuery);

    @GET("transponder/{price}")
    Single<ResponseBody> fetchTransponderPrice(@Path("price") String price);

    @POST("purchase")
    Call<ResponseBody> fetchWithRequestBodyOrderTag(@Body RequestBody credential);

    @GET("purchase/{orderId}")
    Single<ResponseBody> fetchOrderDetails(@Path("orderId") String orderId);

    /**
     * Updates the status of the order named in the path using the supplied body.
     */
    @PUT("purchase/{orderId}")
    Call<ResponseBody> fetchWithRequestBodyChangeOrderStatus(@Body RequestBody credential, @Path("orderId") String orderId);

    /**
     * Subscribe and unsubscribe are separate POSTs, and each takes its own body.
     */
    @POST("subscription/subscribed")
    Call<ResponseBody> postSubscribed(@Body RequestBody body);

    @POST("subscription/unsubscribed")
    Call<ResponseBody> postUnsubscribed(@Body RequestBody body);

    @POST("transponder-waiting")
    Call<ResponseBody> fetchSubscribeNotifyToll(@Body RequestBody body);

    /**
     * The message route is the argument itself.
     */
    @GET("{message}")
    Single<ResponseBody> getMessagesCard(@Path("message") String mQuery);

    /**
     * The path segment is the caller's string and the body holds the new status.
     */
    @PUT("transponder-waiting/status/{readed}")
    Call<ResponseBody> fetchChangeStatusTollCard(@Body RequestBody body, @Path("readed") String readed);

    /**
     * The full registration-status path is passed by the caller.
     */
    @GET("{registrationStatus}")
    Single<ResponseBody> fetchWithQueryRegistrationStatus(@Path("registrationStatus") String mQuery);

    @POST("payments")
    Call<ResponseBody> fetchWithRequestBodyPaymentRegistration(@Body RequestBody credential);

    @POST("vehicle/mantis")
    Call<ResponseBody> fetchWithRequestBodyNewMantisAnalysis(@Body RequestBody credential);

}
