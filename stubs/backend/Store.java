package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.ApiServer.list;
import static backend.ApiServer.obj;

/**
 * Stands in for the app backend's database: accounts with their sessions, one-time codes,
 * addresses, payment methods, balance, transactions, vehicles, toll tag, orders, QR devices and
 * contact links, and the shared data (products, message card, tag price and stock, postal codes
 * and states, parking facilities, toll zones, highway alerts, accidents). Entities are kept as ordered maps in the key names
 * the API sends; the answers are built from them.
 */
final class Store {

    /** One user account and everything kept for it. */
    static final class Account {
        final String id;
        final String credential;
        final boolean byPhone;
        String email = "", contactEmail = "", phone = "", contactPhone = "", fullName = "", lastLogin = "";
        double balance, credits;
        String tollTag;
        boolean tagPlaced, transponderWaiting, summarySubscribed, initialFund, autoReload;
        String thresholdAmount = "0.00", autoReloadAmount = "0.00", autoReloadPaymentId = "";
        String appVersion = "", installedDate = "";
        final List<Map<String, Object>> addresses = new ArrayList<>(), payments = new ArrayList<>(),
                vehicles = new ArrayList<>(), transactions = new ArrayList<>(), orders = new ArrayList<>();
        /** QR devices by device id: {fcmToken, aes, iv, keys[{key, expiresAt}]}. */
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        final List<String> dismissedCards = new ArrayList<>();
        final Map<String, Long> lastToll = new HashMap<>();
        Integer bookedFacility;

        Account(String id, String credential, boolean byPhone) {
            this.id = id;
            this.credential = credential;
            this.byPhone = byPhone;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Pending one-time codes by credential key. */
    final Map<String, String> codes = new HashMap<>();
    /** The last code sent to each credential key, used or not. */
    final Map<String, String> sent = new HashMap<>();
    /** Access token to account id. */
    final Map<String, String> tokens = new HashMap<>();
    /** Contact links {inviterId, inviteeId, status "pending"|"accepted"}. */
    final List<String[]> links = new ArrayList<>();
    final List<Map<String, Object>> tickets = new ArrayList<>();
    /** Payment methods the Stripe stand-in made, by id (see StripeRoutes). */
    final Map<String, Map<String, Object>> stripeMethods = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    // ---- shared data ----
    /** Account amounts the sign-in answer carries. */
    final String initialTopUpAmount = "30.00", minAutoReloadAmount = "10.00", ifBalanceBelow = "10.00", maxTransactionLimit = "500.00";
    final String tagPriceId = "1";
    final int tagPrice = 15;
    int tagStock = 25;

    final List<Map<String, Object>> products = list(
            obj("id", "1", "product", "Request toll tag (Fullfilment)", "status", 1),
            obj("id", "2", "product", "Qr Code", "status", 1),
            obj("id", "3", "product", "Parking", "status", 1),
            obj("id", "4", "product", "Summary statement", "status", 1));

    final Map<String, Object> messageCard = obj("id", "1", "alias", "WELCOME", "icon", "",
            "detail", "Pay tolls, parking and more from one balance.", "message", "Welcome to your toll account", "title", "Hi!");

    /** State code to name. */
    final Map<String, String> states = new LinkedHashMap<>();
    /** Postal code to {city, stateId}. */
    final Map<String, String[]> zips = new HashMap<>();
    /** Parking facilities {id (int), name, address, latitude, longitude, price}. */
    final List<Map<String, Object>> facilities = list(
            obj("id", 1, "name", "Millennium Park Garage", "address", "5 S Columbus Dr, Chicago, IL 60603", "latitude", 41.8826, "longitude", -87.6226, "price", 24.0),
            obj("id", 2, "name", "Union Station Parking", "address", "210 S Canal St, Chicago, IL 60606", "latitude", 41.8786, "longitude", -87.6394, "price", 18.0),
            obj("id", 3, "name", "Navy Pier Lot", "address", "600 E Grand Ave, Chicago, IL 60611", "latitude", 41.8917, "longitude", -87.6086, "price", 30.0),
            obj("id", 4, "name", "O'Hare Economy Lot", "address", "10000 W Balmoral Ave, Chicago, IL 60666", "latitude", 41.9786, "longitude", -87.8870, "price", 12.0));
    /**
     * Toll facilities as circles, the five that the map cards are written for: {roadName, type
     * (bridge|timedbridge|tunnel|hotlane|expresslane), title, description, latitude, longitude,
     * radius (m), city, province, stateRoute} and their prices: a bridge's eastbound and westbound
     * toll; a time-of-day schedule of {hour, price} pairs from midnight, Pacific time; a lane's
     * northbound and southbound lower and upper bounds and hovMin, the riders that go free.
     */
    final List<Map<String, Object>> zones = list(
            obj("roadName", "Tacoma Narrows Bridge", "type", "bridge", "title", "Toll Bridge", "description", "",
                    "latitude", 47.2690, "longitude", -122.5510, "radius", 1200.0, "city", "Tacoma", "province", "WA", "stateRoute", "SR 16",
                    "eastbound", 5.50, "westbound", 4.25),
            obj("roadName", "SR 520 Bridge", "type", "timedbridge", "title", "Toll Bridge", "description", "Price varies by time of day",
                    "latitude", 47.6405, "longitude", -122.2590, "radius", 1500.0, "city", "Medina", "province", "WA", "stateRoute", "SR 520",
                    "schedule", new double[]{0, 1.25, 5, 2.50, 6, 3.75, 9, 3.00, 15, 4.30, 18, 2.75, 23, 1.25}),
            obj("roadName", "SR 99 Tunnel", "type", "tunnel", "title", "Toll Tunnel", "description", "Price varies by time of day",
                    "latitude", 47.6050, "longitude", -122.3370, "radius", 1000.0, "city", "Seattle", "province", "WA", "stateRoute", "SR 99",
                    "schedule", new double[]{0, 1.20, 6, 2.05, 9, 1.65, 15, 2.50, 18, 1.65, 23, 1.20}),
            obj("roadName", "SR 167 HOT Lanes", "type", "hotlane", "title", "Hot Lanes", "description", "Price varies based on traffic\nFree with 2+ people",
                    "latitude", 47.3800, "longitude", -122.2450, "radius", 3000.0, "city", "Kent", "province", "WA", "stateRoute", "SR 167",
                    "northboundLower", 1.00, "northboundUpper", 9.00, "southboundLower", 0.75, "southboundUpper", 6.50, "hovMin", "2"),
            obj("roadName", "I-405 Express Toll Lanes", "type", "expresslane", "title", "Express toll lanes", "description", "Price varies based on traffic\nFree with 3+ people",
                    "latitude", 47.7000, "longitude", -122.1850, "radius", 3000.0, "city", "Kirkland", "province", "WA", "stateRoute", "I-405",
                    "northboundLower", 0.75, "northboundUpper", 10.00, "southboundLower", 0.75, "southboundUpper", 8.25, "hovMin", "3"));
    /** Highway alerts (lane closures) as circles: {roadName (state route number), headlineDescription, latitude, longitude, radius (m), city, province, reported (ms)}. */
    final List<Map<String, Object>> highwayAlerts = list(
            obj("roadName", "522", "headlineDescription", "Left lane closed westbound near Kenmore for paving", "latitude", 47.7575, "longitude", -122.2440,
                    "radius", 400.0, "city", "Kenmore", "province", "WA", "reported", System.currentTimeMillis() - 25 * 60_000L),
            obj("roadName", "18", "headlineDescription", "Right lane closed eastbound at Auburn for bridge work", "latitude", 47.3075, "longitude", -122.2040,
                    "radius", 400.0, "city", "Auburn", "province", "WA", "reported", System.currentTimeMillis() - 90 * 60_000L),
            obj("roadName", "202", "headlineDescription", "Right lane closed near Redmond for utility work", "latitude", 47.6740, "longitude", -122.1210,
                    "radius", 400.0, "city", "Redmond", "province", "WA", "reported", System.currentTimeMillis() - 10 * 60_000L),
            obj("roadName", "509", "headlineDescription", "Two right lanes closed northbound at South Park for a water main repair", "latitude", 47.5270,
                    "longitude", -122.3230, "radius", 400.0, "city", "Seattle", "province", "WA", "reported", System.currentTimeMillis() - 45 * 60_000L));
    /** Accidents reported on the roads: {description, latitude, longitude}. */
    final List<Map<String, Object>> accidents = list(
            obj("description", "Two-car collision blocking the right lane", "latitude", 47.6100, "longitude", -122.3230),
            obj("description", "Stalled truck on the shoulder", "latitude", 47.3900, "longitude", -122.2300));

    Store() {
        String[] st = {"AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California", "CO", "Colorado",
                "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia", "FL", "Florida", "GA", "Georgia", "HI", "Hawaii",
                "ID", "Idaho", "IL", "Illinois", "IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
                "ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan", "MN", "Minnesota", "MS", "Mississippi",
                "MO", "Missouri", "MT", "Montana", "NE", "Nebraska", "NV", "Nevada", "NH", "New Hampshire", "NJ", "New Jersey",
                "NM", "New Mexico", "NY", "New York", "NC", "North Carolina", "ND", "North Dakota", "OH", "Ohio", "OK", "Oklahoma",
                "OR", "Oregon", "PA", "Pennsylvania", "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota",
                "TN", "Tennessee", "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia", "WA", "Washington",
                "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming"};
        for (int i = 0; i < st.length; i += 2) states.put(st[i], st[i + 1]);
        String[] z = {"60601", "Chicago", "IL", "60603", "Chicago", "IL", "60606", "Chicago", "IL", "60611", "Chicago", "IL",
                "60614", "Chicago", "IL", "60616", "Chicago", "IL", "60137", "Glen Ellyn", "IL", "60173", "Schaumburg", "IL",
                "60201", "Evanston", "IL", "60515", "Downers Grove", "IL", "46320", "Hammond", "IN", "10001", "New York", "NY",
                "02108", "Boston", "MA", "19103", "Philadelphia", "PA", "20001", "Washington", "DC", "30301", "Atlanta", "GA",
                "33101", "Miami", "FL", "48201", "Detroit", "MI", "53202", "Milwaukee", "WI", "75201", "Dallas", "TX",
                "77002", "Houston", "TX", "80202", "Denver", "CO", "85004", "Phoenix", "AZ", "90012", "Los Angeles", "CA",
                "94105", "San Francisco", "CA", "98101", "Seattle", "WA"};
        for (int i = 0; i < z.length; i += 3) zips.put(z[i], new String[]{z[i + 1], z[i + 2]});
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String randomText(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    // ---- credentials and people ----

    /** The lookup key of a phone number or e-mail: the e-mail lower-cased, or the phone's 10 digits. */
    static String key(String credential) {
        String c = credential == null ? "" : credential.trim().toLowerCase(Locale.US);
        if (c.contains("@")) return c;
        String d = c.replaceAll("\\D", "");
        return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
    }

    static boolean validCredential(String credential) {
        String k = key(credential);
        return k.contains("@") ? k.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : k.length() == 10;
    }

    /** A phone in the app's US form "+1 (212) 555 0100"; other text as given. */
    static String usPhone(String phone) {
        String k = key(phone);
        return k.length() == 10 && !k.contains("@") ? "+1 (" + k.substring(0, 3) + ") " + k.substring(3, 6) + " " + k.substring(6) : phone.trim();
    }

    Account byLogin(String credential) {
        String k = key(credential);
        for (Account a : accounts.values()) if (key(a.credential).equals(k)) return a;
        return null;
    }

    /** An account whose login, e-mail or phone matches. */
    Account bySearch(String text) {
        String k = key(text);
        if (k.isEmpty()) return null;
        for (Account a : accounts.values()) {
            for (String c : new String[]{a.credential, a.email, a.contactEmail, a.phone, a.contactPhone}) {
                if (!c.isEmpty() && key(c).equals(k)) return a;
            }
        }
        return null;
    }

    // ---- onboarding ----

    /** Step states: address, transponder, payment method, initial funds, vehicle, tag placed. */
    boolean[] steps(Account a) {
        return new boolean[]{primary(a.addresses) != null, a.tollTag != null || !a.orders.isEmpty(), !a.payments.isEmpty(),
                a.initialFund, !a.vehicles.isEmpty(), a.tagPlaced};
    }

    /** New until the mandatory steps (address, toll tag or order, payment method) are done. */
    boolean newUser(Account a) {
        boolean[] s = steps(a);
        return !(s[0] && s[1] && s[2]);
    }

    static Map<String, Object> primary(List<Map<String, Object>> items) {
        for (Map<String, Object> m : items) if (Boolean.TRUE.equals(m.get("primary"))) return m;
        return null;
    }

    static Map<String, Object> byId(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> m : items) if (String.valueOf(m.get("id")).equals(id)) return m;
        return null;
    }

    /** Makes the item the only primary one of its list. */
    static void makePrimary(List<Map<String, Object>> items, Map<String, Object> item) {
        for (Map<String, Object> m : items) m.put("primary", m == item);
    }

    /** After a removal, the first remaining item becomes primary when none is. */
    static void keepPrimary(List<Map<String, Object>> items) {
        if (!items.isEmpty() && primary(items) == null) makePrimary(items, items.get(0));
    }

    // ---- money ----

    /** A money text ("1,250.00", "$30") as a number; NaN when it is not one. */
    static double money(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Records a transaction (amounts positive; the type tells the direction) and returns it. */
    Map<String, Object> addTxn(Account a, String type, String description, double amount, String status) {
        boolean in = type.equals("Top Up") || type.equals("RECEIVED FUNDS");
        Map<String, Object> t = obj("transactionId", newId("t"), "amount", round(amount), "originalAmount", round(amount), "fee", 0.0,
                "usedBalance", in ? 0.0 : round(amount), "remaining", round(a.balance), "transactionTypes", type,
                "description", description, "tag", "Personal", "status", status, "createdAt", display(new Date()),
                "_time", System.currentTimeMillis());
        a.transactions.add(t);
        return t;
    }

    void topUp(Account a, double amount, String description) {
        a.balance = round(a.balance + amount);
        a.initialFund = true;
        addTxn(a, "Top Up", description, amount, "completed");
    }

    /** Auto-reloads once when it is on and a payment method is there. */
    private void autoReload(Account a) {
        double amount = money(a.autoReloadAmount);
        Map<String, Object> pm = byId(a.payments, a.autoReloadPaymentId);
        if (pm == null) pm = primary(a.payments);
        if (a.autoReload && pm != null && amount > 0) topUp(a, amount, "Auto reload from " + pm.get("cardNumber"));
    }

    /** Takes an amount from the balance (auto-reloading as set); null when the funds fall short. */
    Map<String, Object> charge(Account a, double amount, String type, String description) {
        if (a.balance < amount) autoReload(a);
        if (a.balance < amount) return null;
        a.balance = round(a.balance - amount);
        Map<String, Object> t = addTxn(a, type, description, amount, "completed");
        if (a.autoReload && a.balance < money(a.thresholdAmount)) autoReload(a);
        return t;
    }

    // ---- views in the dialects of the endpoints ----

    /** Dialects: LOGIN (default number), PROFILE (line2/zip, primary boolean), NEW (default boolean), LIST (primary number). */
    enum Dialect { LOGIN, PROFILE, NEW, LIST }

    static Map<String, Object> addressView(Map<String, Object> a, Dialect d) {
        boolean p = Boolean.TRUE.equals(a.get("primary"));
        Map<String, Object> m = obj("id", a.get("id"), "fullName", a.get("fullName"), "address", a.get("address"),
                "address2", a.get("address2"), "line2", a.get("address2"), "city", a.get("city"), "stateId", a.get("stateId"),
                "stateName", a.get("stateName"), "postalCode", a.get("postalCode"), "zip", a.get("postalCode"));
        if (d == Dialect.LOGIN) m.put("default", p ? 1 : 0);
        if (d == Dialect.NEW) m.put("default", p);
        if (d == Dialect.PROFILE) m.put("primary", p);
        if (d == Dialect.LIST) m.put("primary", p ? 1 : 0);
        return m;
    }

    static Map<String, Object> paymentView(Map<String, Object> p, boolean login) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        if (login) m.put("default", Boolean.TRUE.equals(m.remove("primary")) ? 1 : 0);
        return m;
    }

    /** A copy without the internal "_" keys. */
    static Map<String, Object> pub(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) if (!e.getKey().startsWith("_")) c.put(e.getKey(), e.getValue());
        return c;
    }

    static String[] names(String fullName) {
        String f = fullName.trim();
        int i = f.indexOf(' ');
        return i < 0 ? new String[]{f, ""} : new String[]{f.substring(0, i), f.substring(i + 1).trim()};
    }

    /** The user object of the sign-in answer. */
    Map<String, Object> loginUser(Account a) {
        List<Object> addresses = new ArrayList<>(), payments = new ArrayList<>();
        for (Map<String, Object> m : a.addresses) addresses.add(addressView(m, Dialect.LOGIN));
        for (Map<String, Object> m : a.payments) payments.add(paymentView(m, true));
        return obj("id", a.id, "email", a.email, "firstName", names(a.fullName)[0], "lastName", names(a.fullName)[1], "avatar", "",
                "fullName", a.fullName, "lastLogin", a.lastLogin, "newUser", newUser(a), "isLoginByPhone", a.byPhone,
                "contactEmail", a.contactEmail, "phone", a.phone, "contactPhone", a.contactPhone, "balance", a.balance,
                "credits", a.credits, "tollTag", a.tollTag, "vehicles", a.vehicles, "addresses", addresses, "payments", payments);
    }

    Map<String, Object> profileUser(Account a) {
        List<Object> addresses = new ArrayList<>();
        for (Map<String, Object> m : a.addresses) addresses.add(addressView(m, Dialect.PROFILE));
        return obj("id", a.id, "email", a.email, "contactEmail", a.contactEmail, "phone", a.phone, "contactPhone", a.contactPhone,
                "fullName", a.fullName, "avatar", "", "isLoginByPhone", a.byPhone, "addresses", addresses);
    }

    static Map<String, Object> contactView(Account a, String status) {
        Map<String, Object> m = obj("userId", a.id, "fullName", a.fullName, "email", a.email.isEmpty() ? a.contactEmail : a.email,
                "phone", a.phone.isEmpty() ? a.contactPhone : a.phone);
        if (status != null) m.put("status", status);
        return m;
    }

    // ---- dates and places ----

    static String format(String pattern, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** Display form of a date, e.g. "Fri, May 15, 2020 10:30 AM". */
    static String display(Date d) {
        return format("EEE, MMM d, yyyy h:mm a", d);
    }

    /** Distance in meters between two points (haversine). */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).doubleValue();
    }

    /** The place (a toll zone or a highway alert) whose circle contains the point, or null. */
    static Map<String, Object> at(List<Map<String, Object>> places, double lat, double lng) {
        for (Map<String, Object> z : places) {
            if (meters(lat, lng, num(z, "latitude"), num(z, "longitude")) <= num(z, "radius")) return z;
        }
        return null;
    }
}
