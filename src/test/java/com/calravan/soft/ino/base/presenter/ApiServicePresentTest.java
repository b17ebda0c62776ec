/*
 * Starts a JDK HttpServer on a free local port. The server records each request as its method,
 * URI, body and Authorization header. It answers 422 with an error JSON for paths ending in /bad,
 * and 200 with a success JSON for all others. The API_BASE system property points the framework at
 * this server. Each test builds a CallApiService through call() with Screen as the target, then
 * passes it to ApiServicePresent with a Retrofit interface method name and its arguments.
 * awaitResults then polls until the listener has recorded the expected number of results, and the
 * test compares the recorded request lines and results.
 */
package com.calravan.soft.ino.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.annotation.processor.DataProcessor;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;
import com.calravan.soft.ino.base.utils.CallApiService;
import com.calravan.soft.ino.base.utils.EasyData;
import com.solrobex.buildvariants.apiservice.RetrofitApiService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.ResponseBody;

/**
 * The request rules of the framework against a server on 127.0.0.1: body from the field list, the
 * Retrofit method by name and arity, 2xx versus error delivery, the activity as default target.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiServicePresentTest.App.class)
public class ApiServicePresentTest {

    /** Application with the @HeaderService field that calls without a header array rely on. */
    public static class App extends Application {
        /**
         * In the tickets test this annotation is the only configuration, and the request arrives
         * with no Authorization header.
         */
        @BuilderAnnotations.HeaderService(baseUrl = "https://api.service.example/v1/", key = "", timeout = "60000", value = "")
        String dataApiKey;
    }

    /** Activity that is the default result target. */
    public static class Screen extends FragmentActivity implements ServicesListenerBody {
        /**
         * The "ok " and "error " prefixes record which callback fired. successPostGetDataBody adds
         * the object unchanged, which the download test reads as a ResponseBody.
         */
        final List<Object> results = new ArrayList<>();

        @Override public void successPostGetData(Object o) { results.add("ok " + o); }
        @Override public void errorPostGetData(Object o) { results.add("error " + o); }
        @Override public void successPostGetDataBody(Object o) { results.add(o); }
        @Override public boolean verifyDataNonNullOrZero(boolean b) { return b; }
    }

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for
        // API_BASE.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \\A delimiter makes next() return the whole body as one token. An empty body has
            // no token, so hasNext guards it and gives an empty string, which is why bodiless
            // lines show two spaces.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body
                    + " auth=" + exchange.getRequestHeaders().getFirst("Authorization"));
            boolean bad = exchange.getRequestURI().getPath().endsWith("/bad");
            byte[] reply = (bad ? "{\"success\":false,\"errors\":{\"messages\":\"Bad\"}}" : "{\"success\":true}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 reply, matching what is written.
            exchange.sendResponseHeaders(bad ? 422 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The property is set before the activity is built and cleared in tearDown, so each test
        // sees only its own server's port.
        System.setProperty(ApiServicePresent.API_BASE, "http://127.0.0.1:" + server.getAddress().getPort());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not send requests to this stopped server.
        System.clearProperty(ApiServicePresent.API_BASE);
        server.stop(0);
    }

    /**
     * header may be null. fetchDataResponse with the activity makes the screen the listener whose
     * results the tests read.
     */
    private CallApiService call(Object[] header, CallApiService.CommPostDataParamCallApiServiceListener body) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override public boolean cancelable() { return false; }
                    @Override public boolean cancelableOnTouchOutside() { return false; }
                }).setPostDataParamListener(body).setHeaderProperty(header).build(screen);
        callApiService.fetchDataResponse((FragmentActivity) screen);
        return callApiService;
    }

    private static Object[] header() {
        // By position: header name, header value, base URL, timeout in milliseconds and media
        // type.
        return new Object[]{"Authorization", "Bearer t1", "https://api.service.example/v1/", "60000", "application/json"};
    }

    private void awaitResults(List<?> results, int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted callbacks run. The final assert fails on too few results and also on too many.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    private static Object ticketBody(Object param) {
        return new CallApiService.CommPostDataParamCallApiServiceListener() {
            @Override
            public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"subject", "message", "email"}) Object p) {
                return new DataProcessor<>(new DataProcessor.CommDataProcessor() {
                    @Override public boolean buildJsonObject() { return true; }
                    @Override public boolean buildMultipart() { return false; }
                    @Override public boolean buildString() { return false; }
                    @Override public EasyData bindServiceType() { return EasyData.BIND_METHOD_PARAMETER; }
                }).getObjectFieldFromProcessor(getClass(), p);
            }
        }.setDataParam(param);
    }

    @Test
    public void bodyIsBuiltFromTheFieldListByPosition() {
        assertEquals("{\"subject\":\"Hi\",\"message\":\"Text\",\"email\":\"a@b.c\"}",
                ticketBody(new String[]{"Hi", "Text", "a@b.c"}));
        // A shorter array yields only the leading fields, so the unmatched names are left out of
        // the JSON.
        assertEquals("{\"subject\":\"Hi\"}", ticketBody(new String[]{"Hi"}));
    }

    @Test
    public void ticketWithoutHeaderArrayGoesToTheActivityAndClosesTheDialog() throws Exception {
        // With a null header array no Authorization header is sent, as the recorded "auth=null"
        // shows.
        CallApiService callApiService = call(null, ApiServicePresentTest::ticketBody);
        String body = (String) callApiService.buildDataParam(new String[]{"Hi", "Text", "a@b.c"});
        new ApiServicePresent(callApiService).sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, "fetchWithRequestTickets", body);
        screen.getSupportFragmentManager().executePendingTransactions();
        // While the request is pending, a fragment tagged CALL_API_SERVICE is present. The
        // assertNull below shows it is removed once the result arrives.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("CALL_API_SERVICE") != null);
        awaitResults(screen.results, 1);
        assertEquals("POST /v1/tickets {\"subject\":\"Hi\",\"message\":\"Text\",\"email\":\"a@b.c\"} auth=null", requests.get(0));
        assertEquals("ok {\"success\":true}", screen.results.get(0));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("CALL_API_SERVICE"));
    }

    @Test
    public void methodIsChosenByNameAndArity() throws Exception {
        // With one argument this method name is sent as a DELETE, and with a body plus an argument
        // as a PUT, so the overload is chosen by argument count.
        new ApiServicePresent(call(header(), null)).sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, "fetchWithQueryEditCard", "pm1");
        awaitResults(screen.results, 1);
        new ApiServicePresent(call(header(), null)).sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, "fetchWithQueryEditCard", "{}", "pm1");
        awaitResults(screen.results, 2);
        assertEquals("DELETE /v1/payments/pm1  auth=Bearer t1", requests.get(0));
        assertEquals("PUT /v1/payments/pm1 {} auth=Bearer t1", requests.get(1));
    }

    @Test
    public void non2xxGoesToErrorWithTheBodyText() throws Exception {
        new ApiServicePresent(call(header(), null)).sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, "fetchWithQuerySteps", "bad");
        awaitResults(screen.results, 1);
        // The RxJava path and the RequestBody path both pass the 422 reply text unchanged to
        // errorPostGetData.
        new ApiServicePresent(call(header(), null)).sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, "fetchWithQueryUpdateAddress", "{}", "bad");
        awaitResults(screen.results, 2);
        String error = "error {\"success\":false,\"errors\":{\"messages\":\"Bad\"}}";
        assertEquals(error, screen.results.get(0));
        assertEquals(error, screen.results.get(1));
    }

    @Test
    public void aGivenListenerReplacesTheActivityAndDownloadGivesTheBody() throws Exception {
        List<Object> other = new ArrayList<>();
        CallApiService callApiService = call(header(), null);
        // A second fetchDataResponse with another listener takes the screen's place, so
        // screen.results stays empty for this call.
        callApiService.fetchDataResponse(new ServicesListener() {
            @Override public void successPostGetData(Object o) { other.add(o); }
            @Override public void errorPostGetData(Object o) { other.add(o); }
            @Override public boolean verifyDataNonNullOrZero(boolean b) { return b; }
        });
        new ApiServicePresent(callApiService).sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, "fetchWithQueryBalance", "balance");
        awaitResults(other, 1);
        assertEquals("{\"success\":true}", other.get(0));
        // The download variant delivers through successPostGetDataBody, so the result is the
        // ResponseBody itself rather than its text.
        new ApiServicePresent(call(header(), null)).sendRequestData_withRetrofit_RxJavaDownload(RetrofitApiService.class, "fetchDownloadPdf", "05");
        awaitResults(screen.results, 1);
        assertEquals("{\"success\":true}", ((ResponseBody) screen.results.get(0)).string());
        // Index 1 because the balance request was recorded first.
        assertEquals("GET /v1/summary/05  auth=Bearer t1", requests.get(1));
    }
}
