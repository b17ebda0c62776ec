/*
 * Builds a directions request URL from an origin, a destination and a key, and sends it
 * asynchronously with OkHttp. The reply JSON is parsed into Route objects on OkHttp's worker
 * thread. execute reports the start on the caller's thread. deliver then moves the result onto the
 * main looper, and both the failure and the response callback go through it. decodePolyLine turns
 * each route's overview string into LatLng points by keeping running sums of the deltas.
 */
package com.solrobex.buildvariants.utils.map;

import android.os.Handler;
import android.os.Looper;

import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Asks the directions service for the routes between an origin and a destination ("lat,lng" or an
 * address) and hands them to the listener on the main thread: distance, duration, end points and
 * the decoded overview polyline of each. A failed request or an answer without routes gives an
 * empty list.
 */
public class DirectionFinder {

    private static final String TAG = "- DIRECTION_FINDER - ";
    private static final String DIRECTION_URL_API = "https://maps.googleapis.com/maps/api/directions/json?";

    private final DirectionFinderListener listener;
    private final String origin;
    private final String destination;
    private final String key;

    public DirectionFinder(DirectionFinderListener listener, String origin, String destination, String key) {
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
        this.key = key;
    }

    /**
     * Calls onDirectionFinderStart at once, then onDirectionFinderSuccess when the answer is in.
     */
    public void execute() throws UnsupportedEncodingException {
        listener.onDirectionFinderStart();
        // Origin and destination are URL-encoded as UTF-8 because they may be addresses with
        // spaces or commas, while the key is appended as it is. The whole string then goes through
        // ApiServicePresent.resolveUrl.
        String url = ApiServicePresent.resolveUrl(DIRECTION_URL_API + "origin=" + URLEncoder.encode(origin, "utf-8")
                + "&destination=" + URLEncoder.encode(destination, "utf-8") + "&key=" + key);
        Timber.d(TAG + "URL - " + url);
        // A new client is made for each call, and enqueue returns at once, so execute does not
        // wait for the network.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d(TAG + "ERROR_CALL = " + e.getLocalizedMessage());
                // A failed call still goes through deliver, so the listener hears back on the main
                // thread.
                deliver(new ArrayList<Route>());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the body is not valid JSON or lacks a required key, the JSONException is
                // caught before routes is reassigned, so the listener gets this empty list.
                List<Route> routes = new ArrayList<>();
                try {
                    routes = parseJson(response.body().string());
                } catch (JSONException e) {
                    Timber.d(TAG + "JSON_ERROR = " + e.getLocalizedMessage());
                }
                deliver(routes);
            }
        });
    }

    private void deliver(final List<Route> routes) {
        // OkHttp callbacks run off the main thread, and posting to the main looper lets the
        // listener touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDirectionFinderSuccess(routes);
            }
        });
    }

    /**
     * One Route per entry of "routes", read from its first leg.
     */
    private List<Route> parseJson(String data) throws JSONException {
        List<Route> routes = new ArrayList<>();
        JSONArray jsonRoutes = new JSONObject(data).optJSONArray("routes");
        // optJSONArray gives null when "routes" is absent, and the null check turns that into zero
        // passes instead of an exception.
        for (int i = 0; jsonRoutes != null && i < jsonRoutes.length(); i++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
            // Only leg 0 is read. A missing or empty legs array throws JSONException, which drops
            // every route parsed before it.
            JSONObject leg = jsonRoute.getJSONArray("legs").getJSONObject(0);
            JSONObject distance = leg.getJSONObject("distance");
            JSONObject duration = leg.getJSONObject("duration");
            JSONObject start = leg.getJSONObject("start_location");
            JSONObject end = leg.getJSONObject("end_location");

            Route route = new Route();
            route.distance = new Distance(distance.getString("text"), distance.getInt("value"));
            route.duration = new Duration(duration.getString("text"), duration.getInt("value"));
            route.startLocation = new LatLng(start.getDouble("lat"), start.getDouble("lng"));
            route.endLocation = new LatLng(end.getDouble("lat"), end.getDouble("lng"));
            route.points = decodePolyLine(jsonRoute.getJSONObject("overview_polyline").getString("points"));
            routes.add(route);
        }
        return routes;
    }

    /**
     * Decodes the encoded polyline format: per point, latitude then longitude deltas in 1e-5
     * degrees, each in 5-bit chunks offset by 63.
     */
    private List<LatLng> decodePolyLine(String poly) {
        List<LatLng> decoded = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // lat and lng carry over between points because each point is stored as an offset from the
        // one before, and the first is an offset from 0,0.
        while (index < poly.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    // Each character minus 63 gives a 6-bit value. Its low 5 bits are data, placed
                    // at shifts of 0, 5, 10 and so on, and a set 0x20 bit means another chunk
                    // follows.
                    b = poly.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Undoes the sign folding, where the low bit marks a negative value: a result of 3
                // gives ~(1) = -2, and a result of 4 gives 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // The integer sums are scaled back to degrees, so 3850000 becomes 38.5.
            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        return decoded;
    }
}
