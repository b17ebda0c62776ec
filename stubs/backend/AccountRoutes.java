/*
 * Registers account handlers on an ApiServer, and every handler reads and changes the one shared
 * Store: its accounts, pending codes, tokens and toll tag stock. Sign-in takes two calls in order:
 * oneTimePassword stores a six-digit code under the credential's key and prints it, then
 * credentials uses that code once, creates the account on first use, and maps a new random token
 * to the account id. The routes registered with true work on the caller's account, r.acc. The
 * address and vehicle helpers check the body in a fixed order and return the first error answer,
 * or null, before they fill the map in place. Toll tag numbers lose whitespace and up to four
 * leading zeros before the 8 to 16 digit check, and a tag or a plate in the same state that
 * another account already holds is refused.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.ApiServer.Resp;
import backend.Store.Account;
import backend.Store.Dialect;

import static backend.ApiServer.err;
import static backend.ApiServer.fieldErr;
import static backend.ApiServer.json;
import static backend.ApiServer.obj;
import static backend.ApiServer.ok;

/**
 * Stands in for the backend's account side: one-time codes and sign-in, onboarding steps,
 * configuration, profile, addresses, vehicles, the toll tag and tag orders, settings and tickets.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        final Store st = s.store;

        // ---- session ----
        s.on("POST", "v1/oneTimePassword", false, r -> {
            String c = r.t("credentials");
            if (!Store.validCredential(c)) return fieldErr("credentials", "The credentials must be a valid phone number or e-mail.");
            String code = st.randomDigits(6);
            st.codes.put(Store.key(c), code);
            st.sent.put(Store.key(c), code);
            System.out.println("[backend] one-time code for " + c + ": " + code);
            boolean isNew = st.byLogin(c) == null;
            return ok("The code was sent to " + c, obj("credentials", c, "newUser", isNew, "isNewUser", isNew, "is_new_user", isNew));
        });
        s.on("POST", "v1/credentials", false, r -> {
            String c = r.t("credentials"), k = Store.key(c), code = st.codes.get(k);
            if (code == null || !code.equals(r.t("oneTimePassword"))) {
                return json(422, obj("success", false, "errors", obj("messages", "Invalid code", "oneTimePassword", "Invalid code")));
            }
            st.codes.remove(k);
            Account a = st.byLogin(c);
            if (a == null) {
                a = new Account(st.newId("u"), c, !k.contains("@"));
                if (a.byPhone) a.phone = Store.usPhone(c);
                else a.email = k;
                st.accounts.put(a.id, a);
            }
            String token = st.randomText(40);
            st.tokens.put(token, a.id);
            Map<String, Object> order = a.orders.isEmpty() ? null : a.orders.get(a.orders.size() - 1);
            Map<String, Object> data = obj("initialTopUpAmount", st.initialTopUpAmount, "minAutoReloadAmount", st.minAutoReloadAmount,
                    "ifBalanceBelow", st.ifBalanceBelow, "maxTransactionLimit", st.maxTransactionLimit,
                    "orderInfo", order == null ? null : obj("orderId", order.get("id"), "price", order.get("price"), "date", order.get("created"),
                            "status", order.get("status"), "address", order.get("address"), "paymentMethod", order.get("paymentMethod")),
                    "transponderWaiting", a.transponderWaiting ? obj("status", "waiting") : null, "user", st.loginUser(a));
            a.lastLogin = Store.format("yyyy-MM-dd HH:mm:ss", new Date());
            return json(200, obj("success", true, "accessToken", token, "refreshToken", st.randomText(40),
                    "expiredAt", System.currentTimeMillis() / 1000 + 365L * 24 * 3600, "data", data));
        });
        s.on("POST", "v1/social/facebook", false, r -> err(400, "Social sign-in is not available"));
        s.on("POST", "v1/social/google", false, r -> err(400, "Social sign-in is not available"));
        s.on("GET", "v1/logout", true, r -> {
            st.tokens.remove(r.token);
            return ok("Logged out", obj());
        });
        s.on("GET", "v1/stepsNew", true, r -> {
            boolean[] d = st.steps(r.acc);
            String[] names = {"addressRegistration", "transponderRegistration", "paymentMethodRegistration", "initialFundRegistration",
                    "vehicleRegistration", "placeTollTag"};
            int[] fulfil = {1, -1, 2, 3, 4, 5};
            List<Object> steps = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                steps.add(obj("name", names[i], "priorityOnBoarding", i + 1, "priorityFulfillment", fulfil[i], "status", d[i],
                        "optionalOnBoarding", i >= 3, "optionalFulfillment", i != 0 && i != 2));
            }
            return ok(obj("transponder_order_completed", !r.acc.orders.isEmpty(), "transponder_requested", !r.acc.orders.isEmpty(),
                    "linking_transponder", r.acc.tollTag != null, "payment", d[2], "vehicle_registration", d[4],
                    "setup_wsl_transponder", d[5], "steps", steps));
        });
        s.on("GET", "v1/registrationStatus", true, r -> ok(obj("newUser", st.newUser(r.acc))));
        s.on("GET", "v1/products-config", true, r -> ok(obj("productsConfig", st.products)));
        s.on("GET", "v1/messages-card-control", true, r -> {
            // The card's icon is a picture this server serves (the app loads it with Picasso).
            Map<String, Object> card = new LinkedHashMap<>(st.messageCard);
            card.put("icon", s.baseUrl() + "/images/welcome.png");
            return ok(obj("messageCardControl", card));
        });
        s.on("GET", "images/*", false, r -> new Resp(200, "image/png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")));
        s.on("GET", "v1/applications/*", false, r -> ok(obj("version", r.param(0), "supported", true)));

        // ---- profile ----
        s.on("GET", "v1/account/*", true, r -> ok(obj("user", st.profileUser(r.acc))));
        s.on("PUT", "v1/profile", true, r -> {
            Account a = r.acc;
            String email = r.t("email"), phone = r.t("phone"), name = r.t("fullName");
            if (!email.isEmpty() && !Store.validCredential(email)) return fieldErr("email", "The email must be a valid email address.");
            if (!phone.isEmpty() && !Store.validCredential(phone)) return fieldErr("phone", "The phone field contains an invalid number.");
            if (!name.isEmpty()) a.fullName = name;
            if (a.byPhone) a.contactEmail = email.toLowerCase();
            else a.contactPhone = phone.isEmpty() ? "" : Store.usPhone(phone);
            return ok("Profile updated", obj("user", st.profileUser(a)));
        });

        // ---- addresses ----
        s.on("GET", "v1/postalCodes/*", true, r -> {
            String[] z = st.zips.get(r.param(0).trim());
            if (z == null) return err(404, "Postal code not found");
            return ok(obj("postalCode", r.param(0).trim(), "city", z[0], "stateId", z[1], "stateName", st.states.get(z[1])));
        });
        s.on("POST", "v1/addresses/registration", true, r -> {
            if (Store.names(r.t("fullName"))[1].isEmpty()) return fieldErr("fullName", "Please enter your first and last name");
            Resp bad = badAddress(st, r);
            if (bad != null) return bad;
            Map<String, Object> a = newAddress(st, r);
            r.acc.fullName = r.t("fullName");
            a.put("fullName", r.acc.fullName);
            Store.makePrimary(r.acc.addresses, a);
            return ok(obj("address", Store.addressView(a, Dialect.NEW)));
        });
        s.on("POST", "v1/addresses/newBillingAddress", true, r -> {
            Resp bad = badAddress(st, r);
            if (bad != null) return bad;
            for (Map<String, Object> old : r.acc.addresses) {
                if (r.t("address").equalsIgnoreCase((String) old.get("address")) && r.t("postalCode").equals(old.get("postalCode"))) {
                    return fieldErr("address", "It looks like we already have this address. Did you mean to enter another one?");
                }
            }
            Map<String, Object> a = newAddress(st, r);
            Store.keepPrimary(r.acc.addresses);
            return ok(obj("address", Store.addressView(a, Dialect.NEW)));
        });
        s.on("PUT", "v1/addresses/primary/*", true, r -> {
            Map<String, Object> a = Store.byId(r.acc.addresses, r.param(0));
            if (a == null) return err(404, "Address not found");
            Store.makePrimary(r.acc.addresses, a);
            return ok(obj("address", Store.addressView(a, Dialect.NEW)));
        });
        s.on("PUT", "v1/addresses/*", true, r -> {
            Map<String, Object> a = Store.byId(r.acc.addresses, r.param(0));
            if (a == null) return err(404, "Address not found");
            Resp bad = badAddress(st, r);
            if (bad != null) return bad;
            fillAddress(st, r, a);
            if (!r.t("fullName").isEmpty()) r.acc.fullName = r.t("fullName");
            return ok(obj("address", Store.addressView(a, Dialect.NEW)));
        });
        s.on("GET", "v1/addresses", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : r.acc.addresses) out.add(Store.addressView(a, Dialect.LIST));
            return ok(obj("address", out));
        });
        s.on("DELETE", "v1/addresses/*", true, r -> {
            Map<String, Object> a = Store.byId(r.acc.addresses, r.param(0));
            if (a == null) return err(404, "Address not found");
            r.acc.addresses.remove(a);
            Store.keepPrimary(r.acc.addresses);
            return ok("Address deleted", obj());
        });

        // ---- vehicles ----
        s.on("POST", "v1/vehicle/registration", true, r -> {
            Map<String, Object> v = obj("id", st.newId("v"));
            Resp bad = saveVehicle(st, r, v);
            if (bad != null) return bad;
            r.acc.vehicles.add(v);
            return ok(obj("vehicle", v));
        });
        s.on("PUT", "v1/vehicle/*", true, r -> {
            Map<String, Object> v = Store.byId(r.acc.vehicles, r.param(0));
            if (v == null) return err(404, "Vehicle not found");
            Resp bad = saveVehicle(st, r, v);
            return bad != null ? bad : ok(obj("vehicle", v));
        });
        s.on("GET", "v1/vehicle/account", true, r -> ok(obj("vehicle", r.acc.vehicles)));
        s.on("GET", "v1/vehicle/mantis/images/*", true, r -> {
            Map<String, Object> v = Store.byId(r.acc.vehicles, r.param(0));
            return v == null ? err(404, "Vehicle not found") : ok(obj("vehicle", obj("id", v.get("id"), "patch", v.get("patch"))));
        });
        // No plate reader stands behind this: every photo answers "no plate", and the user types it.
        s.on("POST", "v1/vehicle/mantis", true, r -> r.t("overview").isEmpty() ? fieldErr("overview", "The overview field is required.")
                : ok(obj("mantisResult", ApiServer.GSON.toJson(obj("LPN", "NOPLATE", "patch", "", "mantis", null)))));

        // ---- toll tag and orders ----
        s.on("POST", "v1/transponder/registration", true, r -> {
            String n = tagNumber(r.t("transponderNumber"));
            if (!n.matches("\\d{8,16}")) return fieldErr("transponderNumber", "The number format is invalid");
            for (Account o : st.accounts.values()) {
                if (o != r.acc && n.equals(o.tollTag)) {
                    return json(409, obj("success", false, "data", obj("duplicate", true),
                            "errors", obj("messages", "This toll tag is already paired with another account")));
                }
            }
            r.acc.tollTag = n;
            return ok("Toll tag paired", obj("transponderNumber", n));
        });
        s.on("PUT", "v1/attach", true, r -> {
            if (r.acc.tollTag == null) return err(422, "No toll tag is paired with this account");
            r.acc.tagPlaced = true;
            return ok("Toll tag placed", obj("transponderNumber", r.acc.tollTag, "placed", true));
        });
        s.on("GET", "v1/transponder/price", true, r -> ok(obj("TransponderPrice",
                obj("id", st.tagPriceId, "price", st.tagPrice, "availableTransponder", st.tagStock))));
        s.on("GET", "v1/transponder/*", true, r -> ok(obj("transponderNumber", r.acc.tollTag == null ? "" : r.acc.tollTag,
                "placed", r.acc.tagPlaced)));
        s.on("PUT", "v1/transponder/*", true, r -> {
            String n = tagNumber(r.t("transponderNumber"));
            if (!n.matches("\\d{8,16}")) return fieldErr("transponderNumber", "The number format is invalid");
            r.acc.tollTag = n;
            r.acc.tagPlaced = false;
            return ok(obj("transponderNumber", n));
        });
        s.on("POST", "v1/transponder-waiting", true, r -> {
            r.acc.transponderWaiting = true;
            return ok("You will be notified when toll tags are available", obj("transponderWaiting", true));
        });
        s.on("PUT", "v1/transponder-waiting/status/*", true, r -> {
            r.acc.transponderWaiting = false;
            return ok(obj("status", r.param(0)));
        });
        s.on("POST", "v1/purchase", true, r -> {
            Account a = r.acc;
            Map<String, Object> addr = Store.byId(a.addresses, r.t("addressId"));
            if (addr == null) return fieldErr("addressId", "Address not found");
            if (!st.tagPriceId.equals(r.t("transponderPriceId"))) return fieldErr("transponderPriceId", "Unknown toll tag price");
            if (st.tagStock <= 0) return err(422, "No toll tags are available");
            st.tagStock--;
            Date now = new Date();
            Map<String, Object> pm = Store.primary(a.payments);
            String created = r.t("created").isEmpty() ? Store.format("yyyy-MM-dd HH:mm:ss", now) : r.t("created");
            Map<String, Object> order = obj("id", st.newId("o"), "userId", a.id, "addressId", addr.get("id"),
                    "transponderPriceId", st.tagPriceId, "transponderId", "", "deliveryProviderId", "1", "trackId", "TRK" + st.randomDigits(10),
                    "created", created, "status", r.t("status").isEmpty() ? "ordered" : r.t("status"),
                    "notifyStatus", r.t("notifyStatus").isEmpty() ? "pending" : r.t("notifyStatus"),
                    "address", addr.get("address") + ", " + addr.get("city") + ", " + addr.get("stateId") + " " + addr.get("postalCode"),
                    "paymentMethod", pm == null ? "" : pm.get("paymentTypes") + " " + pm.get("cardNumber"),
                    "deliveryTime", Store.format("MMM d, yyyy", new Date(now.getTime() + 5L * 24 * 3600 * 1000)), "price", "0.00");
            a.orders.add(order);
            return ok("Order placed", obj("Purchase", order));
        });
        s.on("GET", "v1/purchase/*", true, r -> {
            Map<String, Object> o = Store.byId(r.acc.orders, r.param(0));
            return o == null ? err(404, "Order not found") : ok(obj("Purchase", o));
        });
        s.on("PUT", "v1/purchase/*", true, r -> {
            Map<String, Object> o = Store.byId(r.acc.orders, r.param(0));
            if (o == null) return err(404, "Order not found");
            String status = r.t("status");
            if (!status.matches("ordered|sent|delivered")) return fieldErr("status", "The status must be ordered, sent or delivered.");
            o.put("status", status);
            if (!r.t("transponderId").isEmpty()) o.put("transponderId", tagNumber(r.t("transponderId")));
            if (!r.t("notifyStatus").isEmpty()) o.put("notifyStatus", r.t("notifyStatus"));
            return ok(obj("Purchase", o));
        });

        // ---- settings and support ----
        s.on("POST", "v1/settings/account", true, r -> {
            r.acc.appVersion = r.t("app_version");
            r.acc.installedDate = r.t("installed_date");
            return ok(obj("app_version", r.acc.appVersion, "installed_date", r.acc.installedDate));
        });
        s.on("GET", "v1/settings/account/*", true, r -> ok(obj("app_version", r.acc.appVersion, "installed_date", r.acc.installedDate,
                "help", ApiServer.list(obj("title", "FAQ", "url", "/pages/faq")),
                "privacy", ApiServer.list(obj("title", "Privacy policy", "url", "/pages/privacy")),
                "terms", ApiServer.list(), "legal", ApiServer.list())));
        s.on("POST", "v1/tickets", false, r -> {
            if (r.t("description").isEmpty()) return fieldErr("description", "The description field is required.");
            Map<String, Object> t = obj("id", st.newId("k"), "type", r.t("type"), "description", r.t("description"), "email", r.t("email"));
            st.tickets.add(t);
            System.out.println("[backend] ticket " + t.get("id") + " (" + t.get("type") + ") from " + t.get("email") + ": " + t.get("description"));
            return ok("Thanks! We received your message.", obj("id", t.get("id")));
        });
    }

    /** The tag number without whitespace and up to four leading zeros. */
    private static String tagNumber(String s) {
        return s.replaceAll("\\s", "").replaceFirst("^0{1,4}", "");
    }

    /** The first thing wrong with an address body (or a sixth address), or null. */
    private static Resp badAddress(Store st, ApiServer.Req r) {
        if (r.acc.addresses.size() >= 5 && r.method.equals("POST")) return fieldErr("address", "You have reached the maximum number of addresses allowed on an account.");
        if (r.t("address").isEmpty()) return fieldErr("address", "The address field is required.");
        if (r.t("city").isEmpty()) return fieldErr("city", "The city field is required.");
        if (!r.t("postalCode").matches("\\d{5}")) return fieldErr("postalCode", "The postal code must have 5 digits.");
        if (stateCode(st, r) == null) return fieldErr("stateId", "The state is invalid.");
        return null;
    }

    /** The state code the body names by stateId or stateName, or null. */
    private static String stateCode(Store st, ApiServer.Req r) {
        String id = r.t("stateId").toUpperCase();
        if (st.states.containsKey(id)) return id;
        for (Map.Entry<String, String> e : st.states.entrySet()) if (e.getValue().equalsIgnoreCase(r.t("stateName"))) return e.getKey();
        return null;
    }

    /** Adds a new address from a checked body. */
    private static Map<String, Object> newAddress(Store st, ApiServer.Req r) {
        Map<String, Object> a = obj("id", st.newId("a"), "fullName", r.acc.fullName, "primary", false);
        fillAddress(st, r, a);
        r.acc.addresses.add(a);
        return a;
    }

    private static void fillAddress(Store st, ApiServer.Req r, Map<String, Object> a) {
        String state = stateCode(st, r);
        if (!r.t("fullName").isEmpty()) a.put("fullName", r.t("fullName"));
        a.put("address", r.t("address"));
        a.put("address2", r.t("address2"));
        a.put("city", r.t("city"));
        a.put("stateId", state);
        a.put("stateName", st.states.get(state));
        a.put("postalCode", r.t("postalCode"));
    }

    /** Fills a vehicle from the body; the error answer when the state or plate is refused. */
    private static Resp saveVehicle(Store st, ApiServer.Req r, Map<String, Object> v) {
        String plate = r.t("licensePlateNumber").toUpperCase().replaceAll("\\s", ""), state = r.t("licensePlateState").toUpperCase();
        // The app's state field sends the name picked from its suggestions ("Illinois") or a code.
        for (Map.Entry<String, String> e : st.states.entrySet()) if (e.getValue().equalsIgnoreCase(r.t("licensePlateState"))) state = e.getKey();
        if (plate.isEmpty()) return fieldErr("licensePlateNumber", "The license plate number is required.");
        if (!st.states.containsKey(state)) return fieldErr("licensePlateState", "States not found");
        for (Account o : st.accounts.values()) {
            for (Map<String, Object> x : o.vehicles) {
                if (x != v && plate.equals(x.get("licensePlateNumber")) && state.equals(x.get("licensePlateState"))) {
                    return fieldErr("licensePlateNumber", o == r.acc ? "This vehicle is already registered to your account"
                            : "This vehicle already register to another account");
                }
            }
        }
        v.put("licensePlateNumber", plate);
        v.put("licensePlateState", state);
        v.put("nickname", r.t("nickname"));
        for (String k : new String[]{"make", "type", "color"}) {
            v.put(k, r.t(k).replace("\"", ""));
            double p = Store.money(r.s(k + "Percent"));
            v.put(k + "Percent", Double.isNaN(p) ? null : p);
        }
        v.put("overview", r.t("overview"));
        v.put("patch", r.t("patch"));
        return null;
    }
}
