package com.solrobex.buildvariants.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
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

/**
 * A ticket sent through ServiceCallBack from a minimal activity reaches a server on 127.0.0.1 (via
 * the api.base setting) and its answer comes back to that activity, the default target.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceCallBackTest.App.class)
public class ServiceCallBackTest {

    /** Carries the @HeaderService field the ticket call (no header array) reads, as AppContext does. */
    public static class App extends Application {
        @BuilderAnnotations.HeaderService(baseUrl = "https://api.service.example/v1/", key = "", timeout = "60000", value = "")
        String dataApiKey;
    }

    public static class Screen extends FragmentActivity implements ServicesListener {
        final List<Object> results = new ArrayList<>();

        @Override public void successPostGetData(Object o) { results.add("ok " + o); }
        @Override public void errorPostGetData(Object o) { results.add("error " + o); }
        @Override public boolean verifyDataNonNullOrZero(boolean b) { return b; }
    }

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ApiServicePresent.API_BASE);
        server.stop(0);
    }

    @Test
    public void ticketGoesToTheServerAndItsAnswerToTheActivity() throws Exception {
        List<String> requests = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (scanner.hasNext() ? scanner.next() : ""));
            byte[] reply = "{\"success\":true,\"messages\":\"Thanks\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty(ApiServicePresent.API_BASE, "http://127.0.0.1:" + server.getAddress().getPort());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        new ServiceCallBack(screen).fetchWithRequestTickets(screen, "fetchWithRequestTickets", new String[]{"Issue", "Hello", "a@b.c"});
        for (int i = 0; i < 500 && screen.results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("POST /v1/tickets {\"type\":\"Issue\",\"description\":\"Hello\",\"email\":\"a@b.c\"}", requests.get(0));
        assertEquals("ok {\"success\":true,\"messages\":\"Thanks\"}", screen.results.get(0));
    }
}
