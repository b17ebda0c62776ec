package backend;

import java.time.YearMonth;
import java.util.Map;

import backend.ApiServer.Req;

import static backend.ApiServer.json;
import static backend.ApiServer.obj;

/**
 * Stands in for Stripe's server (https://api.stripe.com, a billing service that can't be reached from
 * here) for the one call the app makes through the Stripe SDK: POST /v1/payment_methods with a card,
 * answered with a payment method as Stripe shapes it. Nothing is charged; the backend's POST payments
 * reads a card registered by such an id from here, as the real backend reads it from Stripe.
 */
final class StripeRoutes {

    private StripeRoutes() {
    }

    static void register(ApiServer s) {
        final Store st = s.store;
        s.on("POST", "v1/payment_methods", false, r -> {
            String number = r.t("card[number]").replaceAll("\\s", "");
            int month = toInt(r.t("card[exp_month]")), year = toInt(r.t("card[exp_year]"));
            year = year < 100 ? 2000 + year : year;
            if (!"card".equals(r.t("type")) || !luhn(number)) return cardError("incorrect_number", "Your card number is incorrect.");
            if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
                return cardError("invalid_expiry_year", "Your card's expiration date is invalid.");
            }
            Map<String, Object> pm = obj("id", "pm_" + st.randomText(24), "object", "payment_method", "type", "card",
                    "created", System.currentTimeMillis() / 1000, "livemode", false, "customer", null, "metadata", obj(),
                    "billing_details", obj("address", obj("city", f(r, "city"), "country", f(r, "country"), "line1", f(r, "line1"),
                            "line2", f(r, "line2"), "postal_code", f(r, "postal_code"), "state", f(r, "state")),
                            "email", r.s("billing_details[email]"), "name", r.s("billing_details[name]"), "phone", r.s("billing_details[phone]")),
                    "card", obj("brand", brand(number), "last4", number.substring(number.length() - 4),
                            "exp_month", month, "exp_year", year, "funding", "credit", "country", "US"));
            st.stripeMethods.put((String) pm.get("id"), pm);
            return json(200, pm);
        });
    }

    private static String f(Req r, String field) {
        return r.s("billing_details[address][" + field + "]");
    }

    private static int toInt(String s) {
        return s.matches("\\d{1,4}") ? Integer.parseInt(s) : -1;
    }

    /** The card network by the number's leading digits, as Stripe names it. */
    private static String brand(String n) {
        if (n.startsWith("4")) return "visa";
        if (n.matches("(5[1-5]|2[2-7]).*")) return "mastercard";
        if (n.matches("3[47].*")) return "amex";
        if (n.matches("(6011|65|64[4-9]).*")) return "discover";
        return "unknown";
    }

    /** The card number's check digit holds (Luhn). */
    private static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    /** Stripe's error shape for a declined card (HTTP 402). */
    private static ApiServer.Resp cardError(String code, String message) {
        return json(402, obj("error", obj("type", "card_error", "code", code, "message", message)));
    }
}
