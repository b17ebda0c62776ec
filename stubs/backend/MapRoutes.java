package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import backend.ApiServer.Req;
import backend.ApiServer.Resp;
import backend.Store.Account;

import static backend.ApiServer.err;
import static backend.ApiServer.fieldErr;
import static backend.ApiServer.json;
import static backend.ApiServer.obj;
import static backend.ApiServer.ok;

/**
 * Stands in for the services around the map: toll information (the toll facilities, highway alerts
 * and accidents near a point), the location service
 * (https://location.service.example/, POST /) that tells whether a point is inside a toll zone and
 * charges the toll, the parking API (list, detail, booking), a directions service answering from
 * the two points given, and the FAQ and privacy pages.
 */
final class MapRoutes {

    /** A toll zone is charged once per passage: again only after this much time. */
    private static final long TOLL_PASSAGE_MS = 30L * 60 * 1000;
    /** The price fields of a toll zone that its map card reads. */
    private static final String[] PRICE_KEYS = {"eastbound", "westbound", "northboundLower", "northboundUpper", "southboundLower", "southboundUpper"};
    /** Driving speed the directions assume: 30 mph. */
    private static final double SPEED_M_S = 13.4112;

    private MapRoutes() {
    }

    static void register(ApiServer s) {
        final Store st = s.store;

        s.on("POST", "v1/toll/information", true, r -> {
            double lat = Store.money(r.t("latitude")), lng = Store.money(r.t("longitude")), radius = Store.money(r.t("radius"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) return fieldErr("latitude", "The latitude and longitude are required.");
            if (!(radius > 0)) radius = 10000;
            List<Map<String, Object>> tolls = near(st.zones, lat, lng, radius, MapRoutes::tollCard);
            List<Map<String, Object>> highways = near(st.highwayAlerts, lat, lng, radius, MapRoutes::alertCard);
            int accidents = near(st.accidents, lat, lng, radius, HashMap::new).size();
            int parking = near(st.facilities, lat, lng, radius, HashMap::new).size();
            Map<String, Object> here = Store.at(st.zones, lat, lng), alert = Store.at(st.highwayAlerts, lat, lng);
            return ok(obj("inside", here != null, "roadName", here == null ? "" : here.get("roadName"), "tolls", tolls,
                    "highways", highways, "atAlert", alert == null ? null : alertCard(alert),
                    "alerts", obj("tollroad", tolls.size(), "parking", parking, "highway", highways.size(), "accident", accidents)));
        });
        // The location service, and the ping endpoint the app declares for the same purpose.
        ApiServer.Handler location = r -> location(st, r);
        s.on("POST", "", true, location);
        s.on("POST", "v1/transactions", true, location);

        // ---- parking ----
        s.on("GET", "v1/parking/list", false, r -> ok(st.facilities));
        s.on("GET", "v1/parking/detail/id/*", false, r -> {
            Map<String, Object> f = facility(st, r.param(0));
            if (f == null) return err(404, "Parking not found");
            Map<String, Object> out = obj("success", true);
            out.putAll(f);
            out.put("booked", r.acc != null && f.get("id").equals(r.acc.bookedFacility));
            return json(200, out);
        });
        s.on("POST", "v1/payment-service/type/parking", true, r -> {
            Map<String, Object> f = facility(st, r.t("parkingId"));
            if (f == null) return fieldErr("parkingId", "Parking not found");
            Map<String, Object> t = st.charge(r.acc, Store.num(f, "price"), "Parking", (String) f.get("name"));
            if (t == null) return err(422, "Not funds: the balance is too low for this parking");
            r.acc.bookedFacility = (Integer) f.get("id");
            Map<String, Object> out = obj("success", true, "messages", "Parking booked");
            out.putAll(f);
            out.put("booked", true);
            out.put("data", obj("transactionId", t.get("transactionId"), "balance", r.acc.balance));
            return json(200, out);
        });

        // ---- directions and pages ----
        ApiServer.Handler directions = MapRoutes::directions;
        s.on("GET", "directions", false, directions);
        s.on("GET", "maps/api/directions/json", false, directions);
        s.on("GET", "v1/pages/faq", false, r -> ApiServer.html(page("Frequently asked questions",
                "<h3>How do I pay tolls?</h3><p>Pair your toll tag and keep funds in your balance. Tolls are taken from the balance as you drive.</p>"
                        + "<h3>What is auto-reload?</h3><p>When your balance falls below the amount you choose, the reload amount is added from your payment method.</p>"
                        + "<h3>How do I order a toll tag?</h3><p>During sign-up, pick the address to ship to; the tag arrives in about five days.</p>"
                        + "<h3>Can I separate business trips?</h3><p>Tag each transaction Personal or Business in Recent activity; the monthly statement totals both.</p>"
                        + "<h3>How do I send funds?</h3><p>Find the other account by phone or e-mail in Send funds and enter the amount.</p>")));
        s.on("GET", "v1/pages/privacy", false, r -> ApiServer.html(page("Privacy policy",
                "<p>We keep the data needed to run your account: your name, phone or e-mail, addresses, payment methods, vehicles, "
                        + "toll tag and transactions.</p><p>Locations are sent only while the toll-zone service runs, to tell whether you are "
                        + "inside a toll zone and to charge the toll.</p><p>We do not sell your data. You can ask us to delete your account at any time "
                        + "through Support.</p>")));
        s.on("GET", "v1/pages/terms", false, r -> ApiServer.html(page("Terms of use",
                "<p>The app charges tolls and parking from your balance. Keep your balance funded and your toll tag paired "
                        + "with the vehicle you drive.</p><p>Funds you add stay in your account until used; you can close the "
                        + "account through Support.</p>")));
    }

    /**
     * The cards of the places (toll zones, highway alerts, accidents, parking facilities) whose circle
     * (a point where a place has no radius) comes within radius of the point, nearest first, each with
     * its distance.
     */
    private static List<Map<String, Object>> near(List<Map<String, Object>> places, double lat, double lng, double radius,
                                                  Function<Map<String, Object>, Map<String, Object>> card) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> p : places) {
            double d = Store.meters(lat, lng, Store.num(p, "latitude"), Store.num(p, "longitude"));
            if (d <= radius + (p.containsKey("radius") ? Store.num(p, "radius") : 0)) {
                Map<String, Object> c = card.apply(p);
                c.put("distance", Math.round(d));
                int i = 0;
                while (i < cards.size() && ((Number) cards.get(i).get("distance")).longValue() <= Math.round(d)) i++;
                cards.add(i, c);
            }
        }
        return cards;
    }

    /** The map card of a toll zone: the price fields its card reads, as texts. */
    private static Map<String, Object> tollCard(Map<String, Object> z) {
        Map<String, Object> card = obj("roadName", z.get("roadName"), "title", z.get("title"), "type", z.get("type"),
                "description", z.get("description"), "lastUpdated", Store.format("MMM d, yyyy h:mm a", new Date()),
                "latitude", String.valueOf(z.get("latitude")), "longitude", String.valueOf(z.get("longitude")),
                "city", z.get("city"), "province", z.get("province"), "stateRoute", z.get("stateRoute"));
        for (String key : PRICE_KEYS) {
            if (z.containsKey(key)) card.put(key, Store.fmt(Store.num(z, key)));
        }
        if (z.containsKey("hovMin")) card.put("hovMin", z.get("hovMin"));
        if (z.containsKey("schedule")) card.putAll(timedPrices((double[]) z.get("schedule")));
        return card;
    }

    /** The map card of a highway alert: a lane closure on a state route. */
    private static Map<String, Object> alertCard(Map<String, Object> a) {
        Date reported = new Date(((Number) a.get("reported")).longValue());
        String lat = String.valueOf(a.get("latitude")), lng = String.valueOf(a.get("longitude"));
        return obj("roadName", a.get("roadName"), "headlineDescription", a.get("headlineDescription"),
                "lastUpdated", Store.format("MMM d, yyyy h:mm a", reported), "lastUpdatedTime", Store.format("h:mm a", reported),
                "latitude", lat, "longitude", lng, "startLatitude", lat, "startLongitude", lng, "city", a.get("city"), "province", a.get("province"));
    }

    /**
     * A time-of-day toll from its schedule ({hour, price} pairs from midnight, Pacific time): the
     * price now, the next one and the time until it applies ("2 hr 15 min").
     */
    private static Map<String, Object> timedPrices(double[] schedule) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), i = schedule.length - 2;
        while (schedule[i] * 60 > minute) i -= 2;
        int next = (i + 2) % schedule.length, until = ((int) schedule[next] * 60 - minute + 24 * 60) % (24 * 60);
        String in = until < 60 ? until + " min" : until / 60 + " hr" + (until % 60 == 0 ? "" : " " + until % 60 + " min");
        return obj("currentPrice", Store.fmt(schedule[i + 1]), "nextPrice", Store.fmt(schedule[next + 1]), "nextPriceIn", in);
    }

    /**
     * The toll of one passage through z, the way the fixes went (east or north when they rose): a
     * bridge's eastbound or westbound price, a time-of-day facility's price now, or a lane's lower
     * bound northbound or southbound (the replacement has no traffic to raise it).
     */
    private static double passagePrice(Map<String, Object> z, double[] first, double[] last) {
        if (z.containsKey("schedule")) return Store.money((String) timedPrices((double[]) z.get("schedule")).get("currentPrice"));
        if (z.containsKey("eastbound")) return Store.num(z, last[1] >= first[1] ? "eastbound" : "westbound");
        return Store.num(z, last[0] >= first[0] ? "northboundLower" : "southboundLower");
    }

    /**
     * A point ({latitude, longitude}) answers whether it lies in a toll zone; a list of points
     * answers the zone most of them lie in and charges its toll once per passage.
     */
    private static Resp location(Store st, Req r) {
        if (!r.json.isJsonArray()) {
            double lat = Store.money(r.t("latitude")), lng = Store.money(r.t("longitude"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) return fieldErr("latitude", "The latitude and longitude are required.");
            Map<String, Object> z = Store.at(st.zones, lat, lng);
            return ok(z == null ? "Outside toll zones" : "Inside " + z.get("roadName"), obj("inside", z != null, "roadName", z == null ? "" : z.get("roadName")));
        }
        Map<String, Integer> hits = new HashMap<>();
        // The first and the last fix in each zone, for the way the passage went.
        Map<String, double[][]> ends = new HashMap<>();
        Map<String, Object> best = null;
        for (JsonElement e : r.json.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonElement la = e.getAsJsonObject().get("latitude"), lo = e.getAsJsonObject().get("longitude");
            double lat = la == null ? Double.NaN : Store.money(la.getAsString()), lng = lo == null ? Double.NaN : Store.money(lo.getAsString());
            Map<String, Object> z = Double.isNaN(lat) || Double.isNaN(lng) ? null : Store.at(st.zones, lat, lng);
            if (z == null) continue;
            String name = (String) z.get("roadName");
            hits.put(name, hits.containsKey(name) ? hits.get(name) + 1 : 1);
            double[] fix = {lat, lng};
            if (ends.containsKey(name)) ends.get(name)[1] = fix;
            else ends.put(name, new double[][]{fix, fix});
            if (best == null || hits.get(name) > hits.get((String) best.get("roadName"))) best = z;
        }
        if (best == null) return ok("Outside toll zones", obj("inside", false, "roadName", "", "Amount", "0.00"));
        Account a = r.acc;
        String road = (String) best.get("roadName");
        double price = passagePrice(best, ends.get(road)[0], ends.get(road)[1]);
        Long last = a.lastToll.get(road);
        String msg;
        if (last != null && System.currentTimeMillis() - last < TOLL_PASSAGE_MS) {
            msg = "Toll of $" + Store.fmt(price) + " for " + road + " already charged";
        } else {
            a.lastToll.put(road, System.currentTimeMillis());
            if (st.charge(a, price, "Toll", road) != null) {
                msg = "Toll of $" + Store.fmt(price) + " charged for " + road;
            } else {
                st.addTxn(a, "Toll", road, price, "unpaid");
                msg = "Toll of $" + Store.fmt(price) + " for " + road + " is unpaid: the balance is too low";
            }
        }
        return ok(msg, obj("inside", true, "roadName", road, "Amount", Store.fmt(price)));
    }

    private static Map<String, Object> facility(Store st, String id) {
        double n = Store.money(id);
        for (Map<String, Object> f : st.facilities) if (Store.num(f, "id") == n) return f;
        return null;
    }

    /** A route between origin and destination ("lat,lng"): straight-line distance and its time at 30 mph. */
    private static Resp directions(Req r) {
        double[] o = point(r.query.get("origin")), d = point(r.query.get("destination"));
        if (o == null || d == null) return json(400, obj("status", "INVALID_REQUEST", "routes", new ArrayList<>()));
        long meters = Math.round(Store.meters(o[0], o[1], d[0], d[1]));
        long seconds = Math.round(meters / SPEED_M_S), mins = Math.max(1, Math.round(seconds / 60.0));
        double miles = meters / 1609.344;
        String distance = miles < 0.1 ? Math.round(meters * 3.28084) + " ft" : String.format(Locale.US, "%.1f mi", miles);
        String duration = mins < 60 ? mins + (mins == 1 ? " min" : " mins")
                : mins / 60 + (mins / 60 == 1 ? " hour" : " hours") + (mins % 60 == 0 ? "" : " " + mins % 60 + (mins % 60 == 1 ? " min" : " mins"));
        Map<String, Object> leg = obj("distance", obj("text", distance, "value", meters), "duration", obj("text", duration, "value", seconds),
                "start_address", r.query.get("origin").trim(), "end_address", r.query.get("destination").trim(),
                "start_location", obj("lat", o[0], "lng", o[1]), "end_location", obj("lat", d[0], "lng", d[1]));
        return json(200, obj("status", "OK", "routes", ApiServer.list(obj("legs", ApiServer.list(leg),
                "overview_polyline", obj("points", polyline(o, d))))));
    }

    private static double[] point(String s) {
        if (s == null || s.split(",").length != 2) return null;
        double lat = Store.money(s.split(",")[0]), lng = Store.money(s.split(",")[1]);
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
    }

    /** The points in the encoded polyline format. */
    private static String polyline(double[]... points) {
        StringBuilder b = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - prevLat, lng - prevLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    b.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                b.append((char) (v + 63));
            }
            prevLat = lat;
            prevLng = lng;
        }
        return b.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
