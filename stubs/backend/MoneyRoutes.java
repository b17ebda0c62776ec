/*
 * Answers the money routes from in-memory Store state alone, so no card network, bank-linking
 * service or mailer is called, and balances, links and statements exist only in this process.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import backend.ApiServer.Req;
import backend.ApiServer.Resp;
import backend.Store.Account;

import static backend.ApiServer.err;
import static backend.ApiServer.fieldErr;
import static backend.ApiServer.obj;
import static backend.ApiServer.ok;

/**
 * Stands in for the backend's money side: payment methods, balance, top-ups, auto-reload,
 * transactions and their tags, QR devices, keys and payments, contact links and shared funds,
 * monthly summaries with their PDF, the summary subscription, dashboard cards and weekly usage.
 */
final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(ApiServer s) {
        final Store st = s.store;

        // ---- payment methods ----
        s.on("GET", "v1/payments", true, r -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> p : r.acc.payments) cards.add(Store.paymentView(p, false));
            return ok(obj("cards", cards));
        });
        s.on("POST", "v1/payments", true, r -> {
            String token = r.t("stripePaymentMethodToken");
            if (token.length() < 4) return fieldErr("stripePaymentMethodToken", "The payment method token is required.");
            String method = r.t("paymentMethod").isEmpty() ? "card" : r.t("paymentMethod");
            Map<String, Object> pm = st.stripeMethods.get(token); // made by the Stripe stand-in: its card is read by the token
            Map<String, Object> p;
            if (pm != null) {
                Map<String, Object> card = (Map<String, Object>) pm.get("card");
                p = addPayment(st, r.acc, method, (String) card.get("brand"), (String) card.get("last4"),
                        String.valueOf(card.get("exp_month")), String.valueOf(card.get("exp_year")), "");
                Object name = ((Map<String, Object>) pm.get("billing_details")).get("name");
                if (name != null && !name.toString().isEmpty()) p.put("cardholderName", name);
            } else {
                p = addPayment(st, r.acc, method, r.t("paymentTypes").isEmpty() ? "card" : r.t("paymentTypes"),
                        token.substring(token.length() - 4), r.t("expMonth").isEmpty() ? "12" : r.t("expMonth"),
                        r.t("expYear").isEmpty() ? "2030" : r.t("expYear"), ""); // Stripe's card expiry, as the server reads it by the token
            }
            p.put("addressId", r.t("addressId"));
            return ok(obj("id", p.get("id")));
        });
        s.on("POST", "v1/payments/ach", true, r -> {
            // The bank link is only checked for a non-empty accountId and publicToken, and the
            // account number and bank name are taken straight from the request.
            if (r.t("accountId").isEmpty() || r.t("publicToken").isEmpty()) return err(422, "The bank account could not be linked.");
            Map<String, Object> p = addPayment(st, r.acc, "ach", "ach", r.t("number"), "", "", r.t("name"));
            return ok(obj("id", p.get("id"), "bankName", p.get("bankName")));
        });
        s.on("PUT", "v1/payments/*/default", true, r -> {
            Map<String, Object> p = Store.byId(r.acc.payments, r.param(0));
            if (p == null) return err(404, "Payment method not found");
            Store.makePrimary(r.acc.payments, p);
            return ok(Store.paymentView(p, false));
        });
        s.on("PUT", "v1/payments/*", true, r -> {
            Map<String, Object> p = Store.byId(r.acc.payments, r.param(0));
            if (p == null) return err(404, "Payment method not found");
            int month = (int) Store.money(r.t("expMonth"));
            if (!r.t("expMonth").isEmpty() && (month < 1 || month > 12)) return fieldErr("expMonth", "The expiration month is invalid.");
            if (!r.t("addressId").isEmpty() && Store.byId(r.acc.addresses, r.t("addressId")) == null) return fieldErr("addressId", "Address not found");
            if (!r.t("expMonth").isEmpty()) p.put("expirationMonth", r.t("expMonth"));
            if (!r.t("expYear").isEmpty()) p.put("expirationYear", (r.t("expYear").length() == 2 ? "20" : "") + r.t("expYear")); // kept in four digits, as Stripe does
            if (!r.t("name").isEmpty()) p.put("cardholderName", r.t("name"));
            if (!r.t("addressId").isEmpty()) p.put("addressId", r.t("addressId"));
            return ok(Store.paymentView(p, false));
        });
        s.on("DELETE", "v1/payments/*", true, r -> {
            Map<String, Object> p = Store.byId(r.acc.payments, r.param(0));
            if (p == null) return err(404, "Payment method not found");
            r.acc.payments.remove(p);
            Store.keepPrimary(r.acc.payments);
            return ok("Payment method removed", obj());
        });

        // ---- balance, top-up, auto-reload, activity ----
        s.on("GET", "v1/payments/balance", true, r -> ok(obj("balance", r.acc.balance, "credits", r.acc.credits,
                "initialTopUpAmount", st.initialTopUpAmount, "minAutoReloadAmount", st.minAutoReloadAmount,
                "ifBalanceBelow", st.ifBalanceBelow, "maxTransactionLimit", st.maxTransactionLimit)));
        s.on("POST", "v1/payments/top-up", true, r -> {
            Account a = r.acc;
            double amount = Store.money(r.t("topUpAmount"));
            if (!(amount > 0)) return fieldErr("topUpAmount", "The top up amount must be greater than 0.");
            Map<String, Object> pm = Store.byId(a.payments, r.t("cardId"));
            if (pm == null && !r.t("cardId").isEmpty()) return fieldErr("cardId", "Payment method not found");
            if (pm == null) pm = Store.primary(a.payments);
            if (pm == null) return fieldErr("cardId", "You must add payment method first");
            if (r.t("autoReload").equals("1")) {
                Resp bad = setAutoReload(st, a, "1", r.t("thresholdAmount"), r.t("autoReloadAmount"), (String) pm.get("id"));
                if (bad != null) return bad;
            }
            // The balance grows at once and the chosen payment method is never charged; only a
            // transaction record is written.
            st.topUp(a, Store.round(amount), "Top up from " + label(pm));
            return ok("Funds added", obj("balance", a.balance));
        });
        s.on("GET", "v1/payments/auto-reload", true, r -> ok(obj("initialFund", r.acc.initialFund, "autoreload",
                obj("autoReload", r.acc.autoReload, "thresholdAmount", r.acc.thresholdAmount, "autoReloadAmount", r.acc.autoReloadAmount))));
        s.on("POST", "v1/payments/auto-reload", true, r -> {
            Resp bad = setAutoReload(st, r.acc, r.t("autoReload"), r.t("thresholdAmount"), r.t("autoReloadAmount"), r.t("paymentId"));
            return bad != null ? bad : ok(obj("autoReload", r.acc.autoReload, "thresholdAmount", r.acc.thresholdAmount,
                    "autoReloadAmount", r.acc.autoReloadAmount));
        });
        s.on("GET", "v1/payments/activities", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : r.acc.transactions) out.add(0, Store.pub(t));
            return ok(obj("transaction", out));
        });
        s.on("PUT", "v1/accounts/transactions/tag/*", true, r -> {
            Map<String, Object> t = txn(r.acc, r.param(0));
            if (t == null) return err(404, "Transaction not found");
            String tag = r.t("tag");
            if (!tag.equalsIgnoreCase("Personal") && !tag.equalsIgnoreCase("Business")) return fieldErr("tag", "The tag must be Personal or Business.");
            t.put("tag", tag.equalsIgnoreCase("Personal") ? "Personal" : "Business");
            return ok(Store.pub(t));
        });

        // ---- QR ----
        s.on("GET", "v1/qr/device/id/*", true, r -> {
            String fcm = r.param(0);
            for (Map.Entry<String, Map<String, Object>> e : r.acc.devices.entrySet()) {
                if (fcm.equals(e.getValue().get("fcmToken"))) return ok(obj("id", e.getKey()));
            }
            String id = st.newId("d");
            r.acc.devices.put(id, obj("fcmToken", fcm, "aes", st.randomText(16), "iv", st.randomText(16), "keys", new ArrayList<Object>()));
            return ok(obj("id", id));
        });
        s.on("GET", "v1/qr/codes/*", true, r -> {
            Map<String, Object> d = r.acc.devices.get(r.param(0));
            if (d == null) return err(404, "Device not found");
            List<Object> batch = new ArrayList<>();
            String expires = Store.format("yyyy-MM-dd", new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            for (int i = 0; i < 10; i++) batch.add(obj("key", st.randomText(12), "expiresAt", expires));
            ((List<Object>) d.get("keys")).addAll(batch);
            return ok(obj("qr", ApiServer.list(obj("aes", d.get("aes"), "iv", d.get("iv"), "keys", batch))));
        });
        s.on("DELETE", "v1/qr/codes/*", true, r -> {
            for (Map<String, Object> d : r.acc.devices.values()) {
                List<Object> keys = (List<Object>) d.get("keys");
                for (Object k : keys) {
                    if (((Map<?, ?>) k).get("key").equals(r.param(0))) {
                        keys.remove(k);
                        return ok("Key deleted", obj());
                    }
                }
            }
            return err(404, "Data was not successfully deleted.");
        });
        s.on("POST", "v1/qr/payment", true, r -> {
            double amount = Store.money(r.t("amount"));
            if (!(amount > 0)) return fieldErr("amount", "The amount must be greater than 0.");
            if (!r.t("currency").isEmpty() && !r.t("currency").equalsIgnoreCase("USD")) return fieldErr("currency", "Only USD is accepted.");
            String what = r.t("description").isEmpty() ? r.t("placeId") : r.t("description");
            Map<String, Object> t = st.charge(r.acc, Store.round(amount), "QR Payment", what);
            if (t == null) return err(422, "Insufficient funds: the balance is too low for this payment");
            return ok("Payment done", obj("transactionId", t.get("transactionId"), "balance", r.acc.balance));
        });

        // ---- linked accounts and shared funds ----
        s.on("GET", "v1/contacts/search/*", true, r -> {
            Account o = st.bySearch(r.param(0));
            if (o == r.acc && o != null) return err(422, "This is your own account");
            return o == null ? err(404, "No account matches " + r.param(0)) : ok(obj("userContacts", Store.contactView(o, null)));
        });
        s.on("GET", "v1/contacts", true, r -> {
            List<Object> out = new ArrayList<>();
            for (String[] l : st.links) {
                boolean mine = l[0].equals(r.acc.id), theirs = l[1].equals(r.acc.id);
                if ((mine || theirs) && l[2].equals("accepted")) out.add(Store.contactView(st.accounts.get(mine ? l[1] : l[0]), l[2]));
                else if (mine) out.add(Store.contactView(st.accounts.get(l[1]), l[2]));
            }
            return ok(obj("userContacts", out));
        });
        s.on("GET", "v1/contacts/invitations", true, r -> {
            List<Object> out = new ArrayList<>();
            for (String[] l : st.links) {
                if (l[1].equals(r.acc.id) && l[2].equals("pending")) out.add(Store.contactView(st.accounts.get(l[0]), l[2]));
            }
            return ok(obj("userContacts", out));
        });
        s.on("POST", "v1/contacts", true, r -> {
            Account o = st.accounts.get(r.t("contactUserId"));
            if (o == null) return fieldErr("contactUserId", "Contact not found");
            if (o == r.acc) return fieldErr("contactUserId", "You can't link your own account");
            String[] l = link(st, r.acc.id, o.id);
            if (l != null) return err(422, l[2].equals("accepted") ? "You are already linked" : "An invitation is already pending");
            st.links.add(new String[]{r.acc.id, o.id, "pending"});
            return ok("Invitation sent", Store.contactView(o, "pending"));
        });
        s.on("PUT", "v1/contacts/id/*", true, r -> {
            String[] l = link(st, r.param(0), r.acc.id);
            if (l == null || !l[0].equals(r.param(0)) || !l[2].equals("pending")) return err(404, "Invitation not found");
            l[2] = "accepted";
            return ok("Invitation accepted", Store.contactView(st.accounts.get(l[0]), "accepted"));
        });
        s.on("DELETE", "v1/contacts/id/*", true, r -> {
            String[] l = link(st, r.param(0), r.acc.id);
            if (l == null) return err(404, "Contact not found");
            st.links.remove(l);
            return ok("Contact removed", obj());
        });
        s.on("DELETE", "v1/contacts/rejected/id/*", true, r -> {
            String[] l = link(st, r.param(0), r.acc.id);
            if (l == null || !l[0].equals(r.param(0)) || !l[2].equals("pending")) return err(404, "Invitation not found");
            st.links.remove(l);
            return ok("Invitation declined", obj());
        });
        s.on("POST", "v1/payment-service/share-funds", true, r -> {
            Account to = st.accounts.get(r.t("userIdToShare"));
            double amount = Store.round(Store.money(r.t("amount")));
            if (to == null || to == r.acc) return fieldErr("userIdToShare", "The receiver was not found");
            if (!(amount > 0)) return fieldErr("amount", "The amount must be greater than 0.");
            Map<String, Object> t = st.charge(r.acc, amount, "SENT FUNDS", "Sent to " + to.fullName);
            if (t == null) return err(422, "Insufficient funds: the balance is too low to send $" + Store.fmt(amount));
            to.balance = Store.round(to.balance + amount);
            st.addTxn(to, "RECEIVED FUNDS", "From " + r.acc.fullName, amount, "completed");
            return ok("Funds sent", obj("transactionId", t.get("transactionId"), "balance", r.acc.balance));
        });

        // ---- monthly summary ----
        s.on("GET", "v1/summary/historical/list", true, r -> {
            TreeSet<Integer> months = new TreeSet<>();
            for (Map<String, Object> t : r.acc.transactions) months.add(yearMonth(t));
            List<Object> out = new ArrayList<>();
            for (int ym : months) out.add(obj("month", String.valueOf(ym % 100), "year", String.valueOf(ym / 100),
                    "report", String.format("%d-%02d", ym / 100, ym % 100), "description", monthName(ym) + " " + ym / 100));
            return ok(obj("Summary", out));
        });
        s.on("GET", "v1/summary/transactions/month/*", true, r -> {
            int ym = resolveMonth(r.acc, r.param(0));
            return ym < 0 ? err(404, "Unknown month") : ok(obj("Summary", summary(r.acc, ym, true)));
        });
        s.on("GET", "v1/summary/month/*", true, r -> {
            int ym = resolveMonth(r.acc, r.param(0));
            return ym < 0 ? err(404, "Unknown month") : ok(obj("Summary", summary(r.acc, ym, false)));
        });
        s.on("POST", "v1/summary/email/month", true, r -> {
            int ym = resolveMonth(r.acc, r.t("month"));
            if (ym < 0) return fieldErr("month", "Unknown month");
            if (!Store.validCredential(r.t("email")) || !r.t("email").contains("@")) return fieldErr("email", "The email must be a valid email address.");
            Map<String, Object> sum = summary(r.acc, ym, true);
            // The stub sends no e-mail: it only prints one line to standard output and answers as
            // if the statement had gone out.
            System.out.println("[backend] statement of " + monthName(ym) + " " + ym / 100 + " (" + ((List<?>) sum.get("transactions")).size()
                    + " transactions) e-mailed to " + r.t("email"));
            return ok("The statement was sent to " + r.t("email"), obj("month", sum.get("month"), "email", r.t("email")));
        });
        s.on("GET", "v1/summary/*", true, r -> {
            int ym = resolveMonth(r.acc, r.param(0));
            if (ym < 0) return err(404, "Unknown month");
            // The statement is a one-page PDF that pdf builds by hand from the account's
            // transactions, not a stored document.
            return new Resp(200, "application/pdf", pdf(r.acc, ym));
        });
        s.on("POST", "v1/subscription/subscribed", true, r -> {
            r.acc.summarySubscribed = true;
            return ok(obj("subscribed", true));
        });
        s.on("POST", "v1/subscription/unsubscribed", true, r -> {
            r.acc.summarySubscribed = false;
            return ok(obj("subscribed", false));
        });

        // ---- dashboard cards and weekly usage ----
        s.on("GET", "v1/card/*", true, r -> {
            Account a = r.acc;
            List<Object> cards = new ArrayList<>();
            if (!a.transactions.isEmpty() && a.balance < Store.money(st.ifBalanceBelow) && !a.dismissedCards.contains("low-balance")) {
                cards.add(obj("id", "low-balance", "order", cards.size() + 1, "content", "Your balance is $" + Store.fmt(a.balance) + ". Add funds to keep driving."));
            }
            for (Map<String, Object> o : a.orders) {
                String id = "order-" + o.get("id");
                if (!"delivered".equals(o.get("status")) && !a.dismissedCards.contains(id)) {
                    cards.add(obj("id", id, "order", cards.size() + 1, "content", "Your toll tag order " + o.get("id") + " is " + o.get("status") + "."));
                }
            }
            return ok(obj("cards", cards));
        });
        s.on("DELETE", "v1/card/account/*", true, r -> {
            r.acc.dismissedCards.add(r.param(0));
            return ok("Card dismissed", obj());
        });
        s.on("GET", "v1/accounts/reports/*", true, r -> {
            // The last seven days, newest first: the report card plots the first three, the first at the right.
            List<Object> days = new ArrayList<>();
            long dayMs = 24L * 3600 * 1000, today = System.currentTimeMillis() / dayMs;
            for (long d = today; d >= today - 6; d--) {
                double sum = 0;
                for (Map<String, Object> t : r.acc.transactions) {
                    if ((Long) t.get("_time") / dayMs == d && !incoming(t)) sum += Store.num(t, "amount");
                }
                days.add(obj("labels", Store.format("EEE", new Date(d * dayMs)), "value", Store.round(sum)));
            }
            return ok(days);
        });
    }

    private static Map<String, Object> addPayment(Store st, Account a, String method, String type, String number,
                                                  String month, String year, String bank) {
        Map<String, Object> p = obj("id", st.newId("pm"), "primary", false, "cardNumber", number, "cardholderName", a.fullName,
                "paymentTypes", type, "paymentMethods", method, "expirationMonth", month, "expirationYear", year, "bankName", bank, "addressId", "");
        a.payments.add(p);
        Store.keepPrimary(a.payments);
        return p;
    }

    private static String label(Map<String, Object> pm) {
        return "ach".equals(pm.get("paymentTypes")) ? pm.get("bankName") + " " + pm.get("cardNumber") : pm.get("paymentTypes") + " " + pm.get("cardNumber");
    }

    /** Stores the auto-reload settings; the error answer when they can't be taken. */
    private static Resp setAutoReload(Store st, Account a, String on, String threshold, String amount, String paymentId) {
        if (!on.equals("1")) {
            a.autoReload = false;
            return null;
        }
        double t = Store.money(threshold), v = Store.money(amount);
        if (!(t >= 0)) return fieldErr("thresholdAmount", "The threshold amount is invalid.");
        if (!(v >= Store.money(st.minAutoReloadAmount))) {
            return fieldErr("autoReloadAmount", "The reload amount must be at least $" + st.minAutoReloadAmount + ".");
        }
        Map<String, Object> pm = Store.byId(a.payments, paymentId);
        if (pm == null) pm = Store.primary(a.payments);
        if (pm == null) return fieldErr("paymentId", "You must add payment method first");
        a.autoReload = true;
        a.thresholdAmount = Store.fmt(t);
        a.autoReloadAmount = Store.fmt(v);
        a.autoReloadPaymentId = (String) pm.get("id");
        return null;
    }

    private static Map<String, Object> txn(Account a, String id) {
        for (Map<String, Object> t : a.transactions) if (t.get("transactionId").equals(id)) return t;
        return null;
    }

    /** The link between two users in either direction, or null. */
    private static String[] link(Store st, String u1, String u2) {
        for (String[] l : st.links) {
            if ((l[0].equals(u1) && l[1].equals(u2)) || (l[0].equals(u2) && l[1].equals(u1))) return l;
        }
        return null;
    }

    private static boolean incoming(Map<String, Object> t) {
        return t.get("transactionTypes").equals("Top Up") || t.get("transactionTypes").equals("RECEIVED FUNDS");
    }

    private static Calendar utc() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    /** A transaction's year and month as yyyymm. */
    private static int yearMonth(Map<String, Object> t) {
        Calendar c = utc();
        c.setTimeInMillis((Long) t.get("_time"));
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    private static String monthName(int ym) {
        Calendar c = utc();
        c.set(ym / 100, ym % 100 - 1, 1);
        return Store.format("MMMM", c.getTime());
    }

    /**
     * The yyyymm a month value means: "2020-05" as given; a month number ("5", "05") the latest
     * year with transactions in that month, else its latest occurrence up to now. -1 if invalid.
     */
    private static int resolveMonth(Account a, String value) {
        String v = value.trim();
        if (v.matches("\\d{4}-\\d{1,2}")) {
            int m = Integer.parseInt(v.substring(5));
            return m >= 1 && m <= 12 ? Integer.parseInt(v.substring(0, 4)) * 100 + m : -1;
        }
        if (!v.matches("\\d{1,2}")) return -1;
        int m = Integer.parseInt(v), best = -1;
        if (m < 1 || m > 12) return -1;
        for (Map<String, Object> t : a.transactions) if (yearMonth(t) % 100 == m) best = Math.max(best, yearMonth(t));
        if (best > 0) return best;
        Calendar now = utc();
        return (now.get(Calendar.MONTH) + 1 >= m ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1) * 100 + m;
    }

    /** The month's totals by tag (spending only) and, if asked, its transactions. */
    private static Map<String, Object> summary(Account a, int ym, boolean withTransactions) {
        int personal = 0, business = 0;
        double personalAmount = 0, businessAmount = 0;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : a.transactions) {
            if (yearMonth(t) != ym) continue;
            list.add(Store.pub(t));
            if (incoming(t)) continue;
            if ("Business".equals(t.get("tag"))) {
                business++;
                businessAmount += Store.num(t, "amount");
            } else {
                personal++;
                personalAmount += Store.num(t, "amount");
            }
        }
        Map<String, Object> m = obj("month", String.valueOf(ym % 100), "year", String.valueOf(ym / 100), "personal", String.valueOf(personal),
                "personalAmount", Store.fmt(personalAmount), "business", String.valueOf(business), "businessAmount", Store.fmt(businessAmount));
        if (withTransactions) m.put("transactions", list);
        return m;
    }

    /** A one-page PDF statement of the month, written from the account's transactions. */
    private static byte[] pdf(Account a, int ym) {
        Map<String, Object> sum = summary(a, ym, true);
        List<String> lines = new ArrayList<>();
        lines.add("Monthly statement - " + monthName(ym) + " " + ym / 100);
        lines.add(a.fullName.isEmpty() ? a.credential : a.fullName + " (" + a.credential + ")");
        lines.add("");
        lines.add("Personal: " + sum.get("personal") + " transactions, $" + sum.get("personalAmount"));
        lines.add("Business: " + sum.get("business") + " transactions, $" + sum.get("businessAmount"));
        lines.add("");
        List<Object> txns = (List<Object>) sum.get("transactions");
        Collections.reverse(txns);
        for (Object o : txns) {
            Map<?, ?> t = (Map<?, ?>) o;
            lines.add(t.get("createdAt") + "   " + t.get("transactionTypes") + "   " + t.get("description") + "   $"
                    + Store.fmt((Double) t.get("amount")) + "   " + t.get("tag"));
            if (lines.size() >= 52) break;
        }
        if (txns.isEmpty()) lines.add("No transactions this month.");
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 40 800 Td");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
