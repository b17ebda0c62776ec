/*
 * Runs a JDK HTTP server on a free local port, points the app's API base at it through a system
 * property and sends feedback from the Feedback screen. The server records each request's method,
 * path and body and answers every one with a success JSON. The test pumps the main looper until a
 * dialog with a title shows, then checks the first recorded request and the dialog's title.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Feedback's send click goes through ServiceCallBack to a server on 127.0.0.1 (the api.base
 * setting; no header array, so AppContext's @HeaderService base URL) and the screen shows the
 * success dialog for the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTicketTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // Clearing the property after each test keeps later screens from addressing this server
        // once it is stopped.
        System.clearProperty(ApiServicePresent.API_BASE);
        server.stop(0);
    }

    @Test
    public void sendClickPostsTheTicketAndShowsTheAnswer() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below to build the API
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next return the whole body at once; an empty body has no
            // token, so an empty string is recorded.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (scanner.hasNext() ? scanner.next() : ""));
            byte[] reply = "{\"success\":true,\"messages\":\"Ticket created\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty(ApiServicePresent.API_BASE, "http://127.0.0.1:" + server.getAddress().getPort());

        Feedback screen = Robolectric.buildActivity(Feedback.class).setup().get();
        // Chooses the issue type, which the posted body later carries as type Issue.
        screen.findViewById(R.id.layout_button_issue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.edit_email)).setText("a@b.co");
        ((EditText) screen.findViewById(R.id.edit_feedback)).setText("The app is fine");
        screen.findViewById(R.id.layout_send_feedback).performClick();
        // Polls up to 500 times: each round sleeps 10 ms of real time for the server thread and
        // moves the looper on 50 ms, stopping as soon as title finds a dialog.
        for (int i = 0; i < 500 && title() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("POST /v1/tickets {\"type\":\"Issue\",\"description\":\"The app is fine\",\"email\":\"a@b.co\"}", requests.get(0));
        assertEquals(screen.getString(R.string.success_assistance_request_title), title().getText().toString());
    }

    /** The title of the latest dialog shown, when it is the app's default dialog (not the loading one). */
    private static TextView title() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (TextView) dialog.findViewById(R.id.title_text);
    }
}
