package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.fulfillment.FFinishOrderTransponder;
import com.solrobex.buildvariants.activity.fulfillment.FInitialFundingConfirmation;
import com.solrobex.buildvariants.activity.fulfillment.TransponderRequest;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.card.CardTollTagAvailable;
import com.solrobex.buildvariants.controller.OrderApiController;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;

import backend.ApiServer;

/**
 * The onboarding steps against the backend replacement: a new user signs in through the app's
 * own screens and goes through the step screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        if (OnBoardingFlux.getInstance() != null) {
            OnBoardingFlux.getInstance().clearInstance();
        }
        AppDataBase.destroyInstance();
        AppDataBase.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base");
        server.stop();
    }

    /** Address, order a tag, payment, funds screen with "place order", vehicle, place, Home. */
    @Test
    public void newUserOrdersATagAndReachesHome() throws Exception {
        TransponderProfile profile = signIn("order@example.com");
        fillAddress(profile);
        click(profile, R.id.layout_continue);
        TransponderRequest request = open(TransponderRequest.class);
        click(request, R.id.layout_request_tag);

        payAndContinue();

        FinishAddFundsMinimal funds = open(FinishAddFundsMinimal.class);
        click(funds, R.id.layout_place_order);
        open(FInitialFundingConfirmation.class);
        FFinishOrderTransponder finished = open(FFinishOrderTransponder.class);
        assertTrue(api("GET", "purchase/" + PrefHandler.getTagOrderID(finished), null).contains("\"status\":\"ordered\""));
        click(finished, R.id.layout_confirm_payment);

        AddVehicle vehicle = open(AddVehicle.class);
        fillVehicle(vehicle, "ABC1234");
        click(vehicle, R.id.layout_continue);
        // The tag is ordered, not paired yet: the place step shows the "almost done" page.
        FinishAddUserInfoVehicle almostDone = open(FinishAddUserInfoVehicle.class);
        click(almostDone, R.id.layout_continue);
        expect(Home.class);
        assertStepsDone(StepModel.StepType.ADDRESS, StepModel.StepType.PAYMENT, StepModel.StepType.VEHICLE);
    }

    /** Address, pairing by serial number, payment, funds, vehicle, placing the tag, Home. */
    @Test
    public void newUserPairsByNumberAndCompletesEveryStep() throws Exception {
        CreateTransponderActivity pairing = addressThenPairing("serial@example.com");
        type(pairing, R.id.edit_serial_number, "7712345678901");
        assertEquals("77 12345 67890 1", ((TextView) pairing.findViewById(R.id.edit_serial_number)).getText().toString());
        click(pairing, R.id.button_ok_action);
        payAndContinue();

        FinishAddFundsMinimal funds = open(FinishAddFundsMinimal.class);
        until(() -> funds.findViewById(R.id.layout_continue).isEnabled());
        click(funds, R.id.layout_continue);
        AddVehicle vehicle = open(AddVehicle.class);
        fillVehicle(vehicle, "XYZ9876");
        click(vehicle, R.id.layout_continue);
        PlaceTransponder place = open(PlaceTransponder.class);
        click(place, R.id.layout_continue);
        expect(Home.class);
        assertStepsDone(StepModel.StepType.values());
        assertTrue(api("GET", "stepsNew", null).contains("\"setup_wsl_transponder\":true"));
    }

    /** The barcode read by the scanner screen comes back to the pairing screen and pairs the tag. */
    @Test
    public void newUserPairsByScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateTransponderActivity pairing = addressThenPairing("scan@example.com");
        click(pairing, R.id.send_barcode);
        Intent scan = expect(ScannBarcodeActivity.class);
        ScannBarcodeActivity scanner = Robolectric.buildActivity(ScannBarcodeActivity.class, scan).setup().get();
        Barcode barcode = new Barcode();
        barcode.displayValue = "771234567890";
        scanner.onBarcodeDetected(barcode);
        assertTrue(scanner.isFinishing());
        shadowOf(pairing).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idle();
        open(Setting_Payment.class);
        assertTrue(api("GET", "transponder/tag", null).contains("\"transponderNumber\":\"771234567890\""));
    }

    /** Out of stock: "notify me" is kept and the flow goes on; once tags are back the card offers one. */
    @Test
    public void outOfStockUserIsToldWhenTagsAreBack() throws Exception {
        setStock(0);
        TransponderProfile profile = signIn("waiting@example.com");
        fillAddress(profile);
        click(profile, R.id.layout_continue);
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        Setting_Payment payment = open(Setting_Payment.class);
        assertTrue(PrefHandler.getPrefNotifyTollTag(payment));
        assertFalse(PrefHandler.isAvailableToll(payment));

        // The dashboard's stock check sees the tags back and raises the card's flag.
        setStock(25);
        List<String> calls = new ArrayList<>();
        OrderApiController.price(payment, "test", new ProcessData() {
            @Override
            public void successPostGetData(Object o) {
                calls.add("price");
            }

            @Override
            public void errorPostGetData(Object o) {
            }
        });
        until(() -> calls.contains("price"));
        assertTrue(PrefHandler.isAvailableToll(payment));
        View card = LayoutInflater.from(payment).inflate(R.layout.card_toll_tag_not_available, new FrameLayout(payment), false);
        RecyclerMainMenu1.CommRecyclerMainMenu1 dashboard = (RecyclerMainMenu1.CommRecyclerMainMenu1) Proxy.newProxyInstance(
                RecyclerMainMenu1.class.getClassLoader(), new Class[]{RecyclerMainMenu1.CommRecyclerMainMenu1.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        new CardTollTagAvailable(card, payment, dashboard).load(new ListObject("card_available_transponder"));
        card.findViewById(R.id.button_card_tolltag).performClick();
        card.findViewById(R.id.close_tolltag_card).performClick();
        assertEquals(Arrays.asList("price", "openTransponderRequest", "closeTollTagCard"), calls);
        assertFalse(PrefHandler.isAvailableToll(payment));
    }

    /** A wrong ZIP code, serial number or plate shows the field's error. */
    @Test
    public void wrongFieldsShowTheirErrors() {
        TransponderProfile profile = signIn("errors@example.com");
        type(profile, R.id.edit_profile_zipcode, "99999");
        until(() -> error(profile, R.id.edit_profile_zipcode_layout) != null);
        assertEquals(profile.getString(R.string.reenter_zip_code), error(profile, R.id.edit_profile_zipcode_layout));

        CreateTransponderActivity pairing = Robolectric.buildActivity(CreateTransponderActivity.class).setup().get();
        type(pairing, R.id.edit_serial_number, "1234567890123");
        assertEquals(pairing.getString(R.string.reenter_serial_number), error(pairing, R.id.serialNumberInputLayout));

        AddVehicle vehicle = Robolectric.buildActivity(AddVehicle.class).setup().get();
        vehicle.findViewById(R.id.edit_license_plate_number).requestFocus();
        type(vehicle, R.id.edit_license_plate_number, "AB1");
        vehicle.findViewById(R.id.edit_nick_name).requestFocus();
        assertEquals(vehicle.getString(R.string.reenter_license), error(vehicle, R.id.edit_license_plate_number_layout));
    }

    private static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** The backend's toll tag stock. */
    private void setStock(int count) throws Exception {
        Field field = ApiServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        Field stock = store.getClass().getDeclaredField("tagStock");
        stock.setAccessible(true);
        stock.setInt(store, count);
    }

    private CreateTransponderActivity addressThenPairing(String email) {
        TransponderProfile profile = signIn(email);
        fillAddress(profile);
        click(profile, R.id.layout_dolater);
        return open(CreateTransponderActivity.class);
    }

    /** Card entry is the payments screens' part: the card is added through the API, then chosen. */
    private void payAndContinue() throws Exception {
        api("POST", "payments", "{\"stripePaymentMethodToken\":\"pm_card_4242\",\"paymentTypes\":\"visa\"}");
        Setting_Payment payment = open(Setting_Payment.class);
        RecyclerView cards = payment.findViewById(R.id.listView);
        until(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        idle();
        click(payment, R.id.continue_pm);
    }

    private void fillAddress(TransponderProfile profile) {
        type(profile, R.id.edit_profile_name, "Ann Lee");
        type(profile, R.id.edit_profile_address, "12 Main St");
        type(profile, R.id.edit_profile_zipcode, "60601");
        until(() -> profile.findViewById(R.id.layout_continue).isEnabled());
    }

    private void fillVehicle(AddVehicle vehicle, String plate) {
        type(vehicle, R.id.edit_license_plate_number, plate);
        type(vehicle, R.id.edit_license_plate_number_confirm, plate);
        vehicle.findViewById(R.id.edit_license_plate_state).requestFocus();
        type(vehicle, R.id.edit_license_plate_state, "IL");
        RecyclerView states = vehicle.findViewById(R.id.listView);
        until(() -> states.getChildCount() > 0);
        states.getChildAt(0).performClick();
        idle();
        assertEquals("Illinois", ((TextView) vehicle.findViewById(R.id.edit_license_plate_state)).getText().toString());
        until(() -> vehicle.findViewById(R.id.layout_continue).isEnabled());
    }

    /** Signs a new user in through Register and VerificationCode; returns the first step screen. */
    private TransponderProfile signIn(String email) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((TextView) register.findViewById(R.id.edit_email_phone)).setText(email);
        click(register, R.id.layout_continue);
        VerificationCode code = open(VerificationCode.class);
        until(() -> server.lastCode(email) != null);
        ((TextView) code.findViewById(R.id.edit_verification_code)).setText(server.lastCode(email));
        click(code, R.id.sign_up);
        return open(TransponderProfile.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the main looper's clock run 50 ms (delayed posts included). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles until the condition holds; network replies arrive from other threads. */
    private static void until(Check condition) {
        for (int i = 0; i < 600 && !holds(condition); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("condition not reached", holds(condition));
    }

    private static boolean holds(Check condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Waits for a screen to be started, checks that it is the only one (permission prompts aside)
     * and returns its intent.
     */
    private static Intent expect(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = new ArrayList<>();
        until(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    started.add(i);
                }
            }
            return !started.isEmpty();
        });
        assertEquals(1, started.size());
        assertEquals(type.getName(), started.get(0).getComponent().getClassName());
        return started.get(0);
    }

    /** Waits until the steps stored in Room mark these steps as done. */
    private static void assertStepsDone(StepModel.StepType... types) throws Exception {
        until(() -> {
            List<StepModel> steps = Executors.newSingleThreadExecutor().submit(() -> new StepController().getStepsSync()).get();
            for (StepModel.StepType type : types) {
                if (steps.stream().noneMatch(step -> step.getName().equals(type.toString()) && step.isStatus())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Calls the backend as the signed-in user; returns the answer's body. */
    private String api(String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/v1/" + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", PrefHandler.getAccessToken(RuntimeEnvironment.getApplication()).get("access_token"));
        http.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Waits for the next started screen, checks its class and builds it from its intent. */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, expect(type)).setup().get();
        idle();
        return activity;
    }
}
