/*
 * Background service that tracks location and asks a server whether the user is inside a toll.
 * Each fix is saved to preferences and, while no request is pending, added to a path. Once ten or
 * more points span 100 m, a one-second Timer tick posts the latest saved fix. An inside answer
 * triggers a second post of the whole path, whose reply may show a notification. The path,
 * distance, counter and waitPingLoc flag are shared by the listeners, the timer thread and the
 * OkHttp callbacks.
 */
package com.solrobex.buildvariants.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.firebase.Notification;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VadoBackground extends Service {

    private final String TAG = getClass().getName() + "- VADO_BACKGROUND - ";
    private ApiServicePresent apiServicePresent;
    private HomeCallBack.Transactions transactionsListener;
    /**
     * Set by onTaskRemoved and cleared by startAll; destroyService only schedules a restart while
     * it is true.
     */
    private boolean IS_TASK_REMOVED = false;
    /**
     * Seconds since the last reset: the timer adds 1 per tick, and setNormalProcess, the home
     * branch and each ping put it back to 1.
     */
    private int counterTimer = 1;
    /**
     * Used both as the tick count destroyService requires before a restart and as the
     * CountDownTimer interval in milliseconds.
     */
    private long TIME_REFRESH_PING_LOCATION = 120;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Returned by onBind for any intent; Utils casts it to LocalBinder to reach this instance.
     */
    public final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback, and every preference read and write in this class, go through the static
        // DataStatic.STC_FRAGMENT_ACTIVITY rather than this service's own context.
        ServiceCallBack serviceCallBack = new ServiceCallBack(DataStatic.STC_FRAGMENT_ACTIVITY);
        // The list must exist before location updates are requested below, since setLocation
        // appends to it.
        listLatLng = new ArrayList<>();
        transactionsListener = serviceCallBack;

        waitPingLoc = false;

        initializeLocationManager();
        try {
            // Network fixes go to the listener at index 1. A SecurityException (permission not
            // granted) or a missing provider is only logged, so the service keeps running with
            // whichever provider did register.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Timber.d(TAG + "fail to request location update, ignore -> " + ex.getLocalizedMessage());
        } catch (IllegalArgumentException ex) {
            Timber.d(TAG + "network provider does not exist -> " + ex.getLocalizedMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Timber.d(TAG + "fail to request location update, ignore -> " + ex.getLocalizedMessage());
        } catch (IllegalArgumentException ex) {
            Timber.d(TAG + "gps provider does not exist -> " + ex.getLocalizedMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d(TAG + "OnStartService");
        startAll();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // startAll again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.d(TAG + "OnTaskRemoved");
        // This only records the removal; the restart decision waits for onDestroy.
        IS_TASK_REMOVED = true;
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Timber.d(TAG + "OnDestroy");
        destroyService();
        if (mLocationManager != null) {
            // Both listeners are removed even if one of the registrations in onCreate failed.
            for (LocationListener listener : mLocationListeners) {
                mLocationManager.removeUpdates(listener);
            }
        }
        super.onDestroy();
    }

    private void destroyService() {
        Timber.d(TAG + "OnDestroyService");

        if (DataStatic.COUNT_DOWN_TIMER != null)
            DataStatic.COUNT_DOWN_TIMER.cancel();

        stoptimertask();

        Timber.d(TAG + "IS_TASK_REMOVED - " + IS_TASK_REMOVED);

        // The restart runs only when the task was removed and counterTimer has reached
        // TIME_REFRESH_PING_LOCATION (120) at destroy time.
        if(IS_TASK_REMOVED && counterTimer >= TIME_REFRESH_PING_LOCATION){
            // This runs while this instance is being destroyed. stopMainService cancels the
            // countdown and, if the service is still listed as running, binds to drop its
            // notification and stop it.
            Utils.stopMainService(getApplicationContext(), true);

            // The running state is sampled now, not when the delayed task runs, so the restart two
            // seconds later acts on what was seen during onDestroy.
            final boolean isServiceMainRun = Utils.isMainServiceRunning(getApplicationContext());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Timber.d(TAG + "IS SERVICE RUNNING ? = " + isServiceMainRun);
                    if (!isServiceMainRun) {
                        // After a restart, the explicit broadcast makes RestartVadoBackground
                        // register the user with Intercom again.
                        Utils.startMainService(getApplicationContext());
                        getApplicationContext().sendBroadcast(new Intent(getApplicationContext(), RestartVadoBackground.class));
                    }
                }
            },2000);
        }
    }

    private void startAll() {
        IS_TASK_REMOVED = false;
        startRunService();
        startTimer();
    }

    private void startTimer() {
        // Cancels any previous Timer so that repeated onStartCommand calls never leave two tick
        // loops running.
        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        // The first tick runs at once, then one runs every 1000 ms on the Timer's own background
        // thread, not the main thread.
        timer.schedule(timerTask, 0, 1000);
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                counterTimer++;
                // While DataStatic.IS_USER_IN_VADO_HOME is true, no location is sent. The counter
                // also drops back to 1 whenever the service is listed as running, which keeps
                // destroyService from restarting.
                if (DataStatic.IS_USER_IN_VADO_HOME) {
                    if (Utils.isMainServiceRunning(DataStatic.STC_FRAGMENT_ACTIVITY)) {
                        counterTimer = 1;
                    }
                } else {
                    // A ping needs a measured path of at least 100 m and no request in flight. For
                    // example, ten fixes whose first and last points are 150 m apart set
                    // distanceLoc to 150, so the next tick posts.
                    if (distanceLoc >= 100d && !waitPingLoc) {
                        // waitPingLoc is set before the request so that setLocation stops adding
                        // points and later ticks skip this branch until setNormalProcess clears
                        // it.
                        waitPingLoc = true;
                        distanceLoc = 0d;
                        counterTimer = 1;
                        // The posted coordinates are the latest fix saved by setLocation, not the
                        // collected path; a missing key is sent as an empty string.
                        Map data = PrefHandler.getDataLocation(DataStatic.STC_FRAGMENT_ACTIVITY);
                        String LATITUDE = data.get("latitude") == null ? "" : data.get("latitude").toString();
                        String LONGITUDE = data.get("longitude") == null ? "" : data.get("longitude").toString();

                        Timber.d(TAG + "SEND UPDATE TO SERVER -> LAT - " + LATITUDE + " | LNG - " +LONGITUDE);
                        getData("https://location.service.example/", LATITUDE, LONGITUDE);
                    }
                }
                if(counterTimer > (60 * 1200)) counterTimer = 1; //reset after 20 hours of one-second ticks
            }
        };
    }

    private void getData(String url, String latitude, String longitude) {
        final OkHttpClient client = new OkHttpClient();
        Map tokenModel = PrefHandler.getAccessToken(DataStatic.STC_FRAGMENT_ACTIVITY);
        // With no saved token the Authorization header is an empty string; otherwise the stored
        // value is sent as is.
        String access_token = tokenModel != null ? tokenModel.get("access_token").toString() : "";

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("latitude", latitude);
        bodyJson.addProperty("longitude", longitude);
        bodyJson.addProperty("device", "android");

        String jsonString = bodyJson.toString();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", access_token)
                .url(ApiServicePresent.resolveUrl(url))
                .post(body)
                .build();

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread. Each outcome
        // has to reach setNormalProcess, directly or through getArrData, or waitPingLoc stays true
        // and no further ping is sent.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();
                    Timber.d(TAG + "SUCCESS_RES = " + res);
                    Map responseMap = new Gson().fromJson(res, Map.class);
                    // A missing or non-boolean success field throws on this cast and is handled by
                    // the RuntimeException catch below, which resets state as a failure does.
                    boolean statusInsideToll = (boolean) responseMap.get("success");
                    if (statusInsideToll) {
                        Map resFetchWithQuery = (LinkedTreeMap) responseMap.get("data");
                        Map dataRes = new Gson().fromJson(new Gson().toJson(resFetchWithQuery), Map.class);

                        boolean inside = (boolean) dataRes.get("inside");
                        String roadName = "";
                        // Every path except the inside one calls setNormalProcess here. On the
                        // inside path, resetting is left to getArrData's callbacks.
                        if (inside) {
                            roadName = (String) dataRes.get("roadName");
                            // waitPingLoc stays true here so that setLocation does not change the
                            // path list while getArrData serializes it.
                            getArrData("https://location.service.example/"); //get amount when user is inside toll
                        } else {
                            setNormalProcess();
                        }

                        Timber.d(TAG + "SUCCESS_INSIDE_ROADNAME = " + inside + " | " + roadName);

                    } else {
                        setNormalProcess();
                    }
                } catch (IOException e) {
                    setNormalProcess();
                    Timber.d(TAG + "ERROR_CALL_IO = " + e.getLocalizedMessage());
                } catch (JSONException e) {
                    setNormalProcess();
                    Timber.d(TAG + "JSON_ERROR_CALL_IO = " + e.getLocalizedMessage());
                } catch (RuntimeException e) {
                    setNormalProcess();
                    Timber.d(TAG + "PARSE_ERROR_CALL = " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                setNormalProcess();
                Timber.d(TAG + "ERROR_CALL = " + e.getLocalizedMessage());
            }
        });
    }

    private void setNormalProcess() {
        // Clearing the path, resetting the counter and lowering waitPingLoc together reopen
        // collection: the next ping needs ten new fixes spanning 100 m.
        listLatLng.clear();
        counterTimer = 1;
        waitPingLoc = false;
    }

    /**
     * Posts the whole collected path and, when the reply still says inside, shows a notification.
     * The JSONException comes from JSONObject.put and is caught in getData's onResponse.
     */
    private void getArrData(String url) throws JSONException {
        final OkHttpClient client = new OkHttpClient();
        Map tokenModel = PrefHandler.getAccessToken(DataStatic.STC_FRAGMENT_ACTIVITY);
        String access_token = tokenModel != null ? tokenModel.get("access_token").toString() : "";


        JSONArray jsonarr = new JSONArray();
        // setLocation stored each point as a boxed Double, so these casts hold; the values are
        // sent as strings in a JSON array of objects.
        for (Map data : listLatLng) {
            double arrLat = (double) data.get("lat");
            double arrLng = (double) data.get("lng");
            String latitude = String.valueOf(arrLat);
            String longitude = String.valueOf(arrLng);
            jsonarr.put(new JSONObject().put("longitude", longitude).put("latitude", latitude));
        }

        String jsonString = jsonarr.toString();
        Timber.d(TAG + "JSON_ARRAY_GET_TOLL_DETAIL - " + jsonString);
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .header("User-Agent", "OkHttp Headers.java")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", access_token)
                .url(ApiServicePresent.resolveUrl(url))
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // State is reset before parsing, so collection resumes even if the body cannot be
                // read or parsed.
                setNormalProcess();
                try {
                    String res = response.body().string();
                    Timber.d(TAG + "SUCCESS_RES = " + res);
                    Map responseMap = new Gson().fromJson(res, Map.class);
                    boolean statusInsideToll = (boolean) responseMap.get("success");
                    String message = (String) responseMap.get("messages");
                    if (statusInsideToll) {
                        Map resFetchWithQuery = (LinkedTreeMap) responseMap.get("data");
                        Map dataRes = new Gson().fromJson(new Gson().toJson(resFetchWithQuery), Map.class);

                        String roadName = (String) dataRes.get("roadName");
                        // A reply without inside counts as inside, and a missing Amount becomes an
                        // empty string that is only logged.
                        boolean inside = dataRes.get("inside") != null ? (boolean) dataRes.get("inside") : true;
                        String amount = dataRes.get("Amount") != null ? (String) dataRes.get("Amount") : "";
                        Timber.d(TAG + "SUCCESS_AMOUNT_ROADNAME = " + amount +" | " + roadName);
                        // Only an inside answer produces a notification; a success reply with
                        // inside false just ends the round.
                        if (inside) {
                            Notification notif = new Notification(DataStatic.STC_FRAGMENT_ACTIVITY);
                            notif.sendNotification("Hi..", "You're in toll\n" + roadName, "false", message, FuncHelper.getRandomNumber());
                        }

                    }
                } catch (IOException e) {
                    Timber.d(TAG + "ERROR_CALL_IO = " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                setNormalProcess();
                Timber.d(TAG + "ERROR_CALL = " + e.getLocalizedMessage());
            }
        });
    }

    private void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startRunService() {
        if (DataStatic.COUNT_DOWN_TIMER != null)
            DataStatic.COUNT_DOWN_TIMER.cancel();
        // millisInFuture is the current epoch time in milliseconds, so onFinish is that many
        // milliseconds away; ticks every 120 ms do nothing.
        DataStatic.COUNT_DOWN_TIMER = new CountDownTimer(System.currentTimeMillis(), TIME_REFRESH_PING_LOCATION) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Timber.d(TAG + "COUNT_DOWN_TIMER FINISH");
            }
        };
        DataStatic.COUNT_DOWN_TIMER.start();
    }

    private void hitFetchWithQueryPingLocation(String phone, String[] data) {
        ServicesListener servicesListener = new ServicesListener() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - RECENT_ACTIVITY_FRAGMENT - " + object.toString());
                Map responseMap = new Gson().fromJson(object.toString(), Map.class);
                boolean statusInsideToll = (boolean) responseMap.get("success");
                counterTimer = 1;
                waitPingLoc = false;
            }

            @Override
            public void errorPostGetData(Object object) {
                counterTimer = 1;
                waitPingLoc = false;
                Timber.d(TAG + "ERROR_POSTGET_DATA - RECENT_ACTIVITY_FRAGMENT- " + object.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean hideLoader) {
                return false;
            }
        };
        transactionsListener.fetchWithQueryPingLocation(DataStatic.STC_FRAGMENT_ACTIVITY, phone, data, servicesListener);
    }

    /**
     * Gives in-process clients such as Utils.stopMainService direct access to this instance
     * through the binder from onBind.
     */
    public class LocalBinder extends Binder {
        public VadoBackground getService() {
            return VadoBackground.this;
        }
    }

    //region location
    private static final int LOCATION_INTERVAL = 1000;
    /**
     * LOCATION_INTERVAL (milliseconds) and this distance (meters) are the minimum time and
     * distance passed to both requestLocationUpdates calls.
     */
    private static final float LOCATION_DISTANCE = 10;
    /**
     * Holds the path since the last reset; each entry is a HashMap with boxed Double lat and lng.
     */
    private List<Map> listLatLng;
    /**
     * True from the tick that sends a ping until setNormalProcess; while it is true, setLocation
     * records no points.
     */
    private boolean waitPingLoc;
    /**
     * Meters between the first and last points of listLatLng once it holds ten or more; zeroed
     * when a ping starts.
     */
    private double distanceLoc;

    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            Timber.d(TAG + "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Timber.d(TAG + "onLocationChanged: " + location + " | " + location.getProvider());
            // When DataStatic.isSupportGps is true, only fixes whose provider is gps (ignoring
            // case) are used, so network fixes are dropped; otherwise fixes from both listeners
            // are used.
            if (DataStatic.isSupportGps) {
                if (location.getProvider().equalsIgnoreCase("gps")) {
                    setLocation(mLastLocation, location);
                }
            } else {
                setLocation(mLastLocation, location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Timber.d(TAG + "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Timber.d(TAG + "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Timber.d(TAG + "onStatusChanged: " + provider);
        }
    }

    /**
     * Index 0 is the GPS listener and index 1 the network one; onCreate registers them by these
     * indices.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };
    private LocationManager mLocationManager = null;

    private void initializeLocationManager() {
        Timber.d(TAG + "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private void setLocation(Location mLastLocation, Location location) {
        mLastLocation.set(location);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // String copies of the coordinates are always saved below, even while a ping is pending,
        // so the timer sends the newest fix.
        Map hashmapLocation = new HashMap();
        hashmapLocation.put("latitude", Double.toString(latitude));
        hashmapLocation.put("longitude", Double.toString(longitude));
        Timber.d(TAG + " > LOCATION_USER LAT_LONGI - " + latitude + " | " + longitude);

        // While waitPingLoc is true, no point is added and distanceLoc is not recomputed.
        if (!waitPingLoc) {
            Map hashmapLatLng = new HashMap();
            hashmapLatLng.put("lat", latitude);
            hashmapLatLng.put("lng", longitude);
            listLatLng.add(hashmapLatLng);

            // From the tenth point on, every new fix re-measures from the first point to the
            // newest. For example, if ten points end 60 m from the start, distanceLoc is 60 and
            // collection continues with the eleventh.
            if (listLatLng.size() >= 10) {
                int loop = 0;
                double latAwal = 0d;
                double lngAwal = 0d;
                double latAkhir = 0d;
                double lngAkhir = 0d;
                for (Map data : listLatLng) {
                    if (loop == 0) { //cari lat long pertama
                        latAwal = (double) data.get("lat");
                        lngAwal = (double) data.get("lng");
                    }

                    if (loop == listLatLng.size() - 1) {
                        latAkhir = (double) data.get("lat");
                        lngAkhir = (double) data.get("lng");
                    }

                    loop++;
                }
                distanceLoc = FuncHelper.distanceTwoPointLocInMeters(latAwal, lngAwal, latAkhir, lngAkhir);
                Timber.d(TAG + "DISTANCE_LOC - " + distanceLoc);
            }
        }
        PrefHandler.setDataLocation(hashmapLocation, DataStatic.STC_FRAGMENT_ACTIVITY);
    }
    //endregion
}
