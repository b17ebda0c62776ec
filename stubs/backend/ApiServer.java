package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend, which can't be had: the main API (https://api.service.example/v1/),
 * the parking API (https://staging.service.example:8082/v1/), the location service
 * (https://location.service.example/, POST /), the FAQ and privacy pages and a directions service,
 * all on one port of 127.0.0.1 with in-memory state (see Store), and Stripe's payment-method call
 * (see StripeRoutes). The app reaches it through the system property api.base. Start: {@code java -cp ... backend.ApiServer [port]}.
 */
public final class ApiServer {

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String path;
        /** Values of the "*" segments of the matched route, URL-decoded. */
        List<String> params = new ArrayList<>();
        /** The body parsed as JSON (a form body becomes an object); {} when empty. */
        JsonElement json = new JsonObject();
        Map<String, String> query = new HashMap<>();
        Store.Account acc;
        /** The bearer token sent, or null. */
        String token;

        String param(int i) {
            return params.get(i);
        }

        /** A body field as a string (numbers and booleans as text), or null when absent. */
        String s(String key) {
            if (!json.isJsonObject()) return null;
            JsonElement e = json.getAsJsonObject().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A body field as a trimmed string, "" when absent. */
        String t(String key) {
            String v = s(key);
            return v == null ? "" : v.trim();
        }
    }

    /** What a handler answers: a status, a content type and the bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A route's work. */
    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final boolean auth;
        final Handler h;

        Route(String method, String pattern, boolean auth, Handler h) {
            this.method = method;
            this.segs = pattern.split("/", -1);
            this.auth = auth;
            this.h = h;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    final Store store = new Store();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        MoneyRoutes.register(this);
        MapRoutes.register(this);
        StripeRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.server.start();
            System.out.println("[backend] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last one-time code sent to this phone number or e-mail, or null. */
    public String lastCode(String credential) {
        synchronized (store) {
            return store.sent.get(Store.key(credential));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    /** Adds a route; "*" in the pattern matches one path segment (an empty one too). */
    void on(String method, String pattern, boolean auth, Handler h) {
        routes.add(new Route(method, pattern, auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            synchronized (store) {
                resp = dispatch(ex, new String(raw, StandardCharsets.UTF_8));
            }
        } catch (JsonParseException e) {
            resp = err(400, "The body is not valid JSON");
        } catch (Exception e) {
            e.printStackTrace();
            resp = err(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    private Resp dispatch(HttpExchange ex, String body) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        r.path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i), true), dec(kv.substring(i + 1), true));
            }
        }
        String b = body.trim();
        if (b.startsWith("{") || b.startsWith("[")) {
            r.json = JsonParser.parseString(b);
        } else if (!b.isEmpty()) {
            JsonObject o = new JsonObject();
            for (String kv : b.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) o.addProperty(dec(kv.substring(0, i), true), dec(kv.substring(i + 1), true));
            }
            r.json = o;
        }
        String[] segs = r.path.split("/", -1);
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!match(route.segs, segs, r)) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth == null ? null : auth.trim().replaceFirst("(?i)^Bearer\\s+", "");
            String id = r.token == null ? null : store.tokens.get(r.token);
            r.acc = id == null ? null : store.accounts.get(id);
            if (r.acc == null && route.auth) return err(401, "User not found");
            return route.h.handle(r);
        }
        return pathKnown ? err(405, "Method not allowed") : err(404, "Not found: " + r.method + " /" + r.path);
    }

    private static boolean match(String[] pattern, String[] segs, Req r) {
        if (pattern.length != segs.length) return false;
        List<String> ps = new ArrayList<>();
        for (int i = 0; i < segs.length; i++) {
            if (pattern[i].equals("*")) ps.add(dec(segs[i], false));
            else if (!pattern[i].equals(segs[i])) return false;
        }
        r.params = ps;
        return true;
    }

    /** Percent-decodes; a "+" stays a plus in paths (Retrofit leaves it literal). */
    private static String dec(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- answers ----

    static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** {"success":true,"data":data} */
    static Resp ok(Object data) {
        return json(200, obj("success", true, "data", data));
    }

    /** {"success":true,"messages":messages,"data":data} */
    static Resp ok(String messages, Object data) {
        return json(200, obj("success", true, "messages", messages, "data", data));
    }

    /** {"success":false,"errors":{"messages":messages}} */
    static Resp err(int status, String messages) {
        return json(status, obj("success", false, "errors", obj("messages", messages)));
    }

    /** A validation error: the text under "messages" and under the field it concerns. */
    static Resp fieldErr(String field, String text) {
        return json(422, obj("success", false, "errors", obj("messages", text, field, text)));
    }

    static Resp html(String page) {
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** An ordered map from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
