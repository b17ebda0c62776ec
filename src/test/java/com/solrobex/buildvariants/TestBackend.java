// Usage: TestBackend.start() in @Before (backend on 127.0.0.1, api.base set, Room and step flow reset).
// Users: knownUser(c) finishes the onboarding over HTTP; signIn(c) stores a session as the app does;
// signInThroughApp(c)/requestCode(c) go through Register. Screens: click(), idle(), until(), open().
package com.solrobex.buildvariants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.activity.Register;
import com.solrobex.buildvariants.activity.VerificationCode;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.ApiServer;

/**
 * The backend replacement for tests, started once, and helpers that sign users in and drive the
 * screens with the paused looper.
 */
public final class TestBackend {

    public static ApiServer server;
    private static int phones;

    private TestBackend() {
    }

    /** Starts the backend on a free port (once), points api.base at it and resets app singletons. */
    public static synchronized ApiServer start() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.base", server.baseUrl());
        // As Android does at process start: the manifest's content providers (Picasso's among them).
        try {
            Application app = RuntimeEnvironment.getApplication();
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        if (OnBoardingFlux.getInstance() != null) {
            OnBoardingFlux.getInstance().clearInstance();
        }
        AppDataBase.destroyInstance();
        AppDataBase.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** A phone number (10 digits, as typed) that the backend has not seen. */
    public static synchronized String newPhone() {
        return String.format("312555%04d", ++phones);
    }

    /** Signs the credential in over HTTP (an account is made on first use); returns the reply. */
    public static Map httpSignIn(String credential) {
        call("POST", "oneTimePassword", null, "credentials", credential);
        return call("POST", "credentials", null, "credentials", credential,
                "oneTimePassword", server.lastCode(credential), "deviceId", "", "device", "test");
    }

    /** A user whose onboarding is done (address, toll tag, card); returns its access token. */
    public static String knownUser(String credential) {
        String token = (String) httpSignIn(credential).get("accessToken");
        Map address = (Map) ((Map) call("POST", "addresses/registration", token, "fullName", "Jane Doe",
                "address", "1 Main St", "address2", " ", "postalCode", "60601", "stateName", "Illinois",
                "stateId", "IL", "city", "Chicago").get("data")).get("address");
        call("POST", "transponder/registration", token, "transponderNumber", "00" + newPhone());
        call("POST", "payments", token, "stripePaymentMethodToken", "pm_card_4242", "addressId",
                (String) address.get("id"), "paymentMethod", "card");
        return token;
    }

    /** Signs in over HTTP and stores the session the way VerificationCode does; returns the token. */
    public static String signIn(String credential) {
        Map reply = httpSignIn(credential);
        Map user = (Map) ((Map) reply.get("data")).get("user");
        Map<String, Object> token = new HashMap<>();
        token.put("access_token", "Bearer " + reply.get("accessToken"));
        token.put("refresh_token", reply.get("refreshToken"));
        token.put("expired_at", reply.get("expiredAt"));
        PrefHandler.setAccessToken(token, RuntimeEnvironment.getApplication());
        PrefHandler.setUserName(credential, RuntimeEnvironment.getApplication());
        PrefHandler.setUserID((String) user.get("id"), RuntimeEnvironment.getApplication());
        PrefHandler.setUserBalance(String.valueOf(user.get("balance")), RuntimeEnvironment.getApplication());
        return (String) reply.get("accessToken");
    }

    /** A new user whose onboarding is done, signed in as {@link #signIn} leaves it; returns the token. */
    public static String signedInKnownUser() {
        String phone = newPhone();
        knownUser(phone);
        return signIn(phone);
    }

    /**
     * Signs in through the app's screens: the credential typed on Register, the code the backend
     * sent typed on VerificationCode; returns the screen it lands on (a step screen or Home).
     */
    public static Activity signInThroughApp(String credential) {
        VerificationCode code = requestCode(credential);
        ((TextView) code.findViewById(R.id.edit_verification_code)).setText(server.lastCode(credential));
        idle();
        click(code, R.id.sign_up);
        return open(null);
    }

    /** A text message with the code, delivered through the SMS retriever as Play services does. */
    public static void receiveSms(String code) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code + "\n8OsC0/E91D8");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle();
    }

    /** Types the credential on Register and continues; returns the VerificationCode screen. */
    public static VerificationCode requestCode(String credential) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((TextView) register.findViewById(R.id.edit_email_phone)).setText(credential);
        click(register, R.id.layout_continue);
        return open(VerificationCode.class);
    }

    /** An HTTP call to the backend with a flat JSON body (key, value...); returns the reply. */
    public static Map call(String method, String path, String token, String... body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body.length > 0) {
                Map<String, String> json = new HashMap<>();
                for (int i = 0; i < body.length; i += 2) {
                    json.put(body[i], body[i + 1]);
                }
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(method + " " + path + ": " + text, c.getResponseCode() < 400);
            return new Gson().fromJson(text, Map.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and idles (ButterKnife's debouncing needs the looper to run). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the main looper's clock run 50 ms (delayed posts included). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles until the condition holds (network replies arrive from other threads), at most 10 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits for the next started screen, checks its class (unless null) and builds it from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (type != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        try {
            Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(target, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a screen shows on its window: text views' texts, an empty field's hint in brackets. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
