package com.solrobex.buildvariants.activity;

import static com.solrobex.buildvariants.TestBackend.call;
import static com.solrobex.buildvariants.TestBackend.click;
import static com.solrobex.buildvariants.TestBackend.idle;
import static com.solrobex.buildvariants.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.view.FreeDialog;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.activity.fulfillment.FFinishOrderTransponder;
import com.solrobex.buildvariants.activity.fulfillment.FInitialFundingConfirmation;
import com.solrobex.buildvariants.activity.fulfillment.TransponderRequest;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The onboarding step screens against the backend replacement: a new user signs in through the
 * app's own screens and goes through the steps (the payment step's card is added over HTTP, its
 * entry being the payments screens' part).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Address, order a tag, payment, funds ("place order"), vehicle, place, Home; then the tag arrives. */
    @Test
    public void newUserOrdersATagAndReachesHome() {
        TransponderProfile profile = signIn("order@example.com");
        fillAddress(profile);
        click(profile, R.id.layout_continue);
        click(open(TransponderRequest.class), R.id.layout_request_tag);
        payAndContinue();
        click(open(FinishAddFundsMinimal.class), R.id.layout_place_order);
        open(FInitialFundingConfirmation.class);
        FFinishOrderTransponder finished = open(FFinishOrderTransponder.class);
        String order = "purchase/" + PrefHandler.getTagOrderID(finished);
        assertEquals("ordered", orderStatus(order));
        click(finished, R.id.layout_confirm_payment);

        AddVehicle vehicle = open(AddVehicle.class);
        fillVehicle(vehicle, "ABC1234");
        click(vehicle, R.id.layout_continue);
        // The tag is ordered, not paired yet: the place step shows the "almost done" page.
        click(open(FinishAddUserInfoVehicle.class), R.id.layout_continue);
        expect(Home.class);
        assertStepsDone(StepModel.StepType.ADDRESS, StepModel.StepType.PAYMENT, StepModel.StepType.VEHICLE);

        // The ordered tag arrives: pairing it marks the order delivered.
        CreateTransponderActivity pairing = Robolectric.buildActivity(CreateTransponderActivity.class).setup().get();
        type(pairing, R.id.edit_serial_number, "7712345678901");
        click(pairing, R.id.button_ok_action);
        until(() -> "delivered".equals(orderStatus(order)));
    }

    /** Address, pairing by serial number, payment, funds, vehicle, placing the tag, Home. */
    @Test
    public void newUserPairsByNumberAndCompletesEveryStep() {
        CreateTransponderActivity pairing = addressThenPairing("serial@example.com");
        type(pairing, R.id.edit_serial_number, "7712345678902");
        assertEquals("77 12345 67890 2", ((TextView) pairing.findViewById(R.id.edit_serial_number)).getText().toString());
        click(pairing, R.id.button_ok_action);
        payAndContinue();

        FinishAddFundsMinimal funds = open(FinishAddFundsMinimal.class);
        until(() -> funds.findViewById(R.id.layout_continue).isEnabled());
        click(funds, R.id.layout_continue);
        AddVehicle vehicle = open(AddVehicle.class);
        fillVehicle(vehicle, "XYZ9876");
        click(vehicle, R.id.layout_continue);
        click(open(PlaceTransponder.class), R.id.layout_continue);
        expect(Home.class);
        assertStepsDone(StepModel.StepType.values());
        assertEquals(true, ((Map) call("GET", "stepsNew", token()).get("data")).get("setup_wsl_transponder"));
    }

    /** The barcode read by the scanner screen comes back to the pairing screen and pairs the tag. */
    @Test
    public void newUserPairsByScan() {
        grantCameraAndStorage();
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
        assertEquals("771234567890", ((Map) call("GET", "transponder/tag", token()).get("data")).get("transponderNumber"));
    }

    /** Out of stock: "notify me" is kept and the flow goes on; once tags are back the dashboard offers one. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void outOfStockUserIsToldWhenTagsAreBack() throws Exception {
        setStock(0);
        try {
            TransponderProfile profile = signIn("waiting@example.com");
            fillAddress(profile);
            click(profile, R.id.layout_continue);
            until(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            idle();
            Setting_Payment payment = open(Setting_Payment.class);
            assertTrue(PrefHandler.getPrefNotifyTollTag(payment));

            // Tags are back: the dashboard's stock check shows the card, which leads to the order.
            setStock(25);
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            String back = home.getString(R.string.onboard_tags_back);
            until(() -> TestBackend.texts(home).contains(back));
            HomeDashboardTest.clickText(home, home.getString(R.string.transponder_request_button));
            open(TransponderProfile.class);
        } finally {
            setStock(25);
        }
    }

    /**
     * Dialogs of a re-created screen (a rotation): the address step's reply neither crashes nor
     * leaves its spinner up, and the funds step's auto-reload info closes instead of coming back empty.
     */
    @Test
    public void dialogsCloseWhenTheirScreenIsRecreated() {
        TransponderProfile first = signIn("rotate@example.com");
        ActivityController<TransponderProfile> profile = Robolectric.buildActivity(TransponderProfile.class, first.getIntent()).setup();
        fillAddress(profile.get());
        profile.get().findViewById(R.id.layout_continue).performClick();
        profile.recreate();
        long sent = System.currentTimeMillis();
        until(() -> System.currentTimeMillis() - sent > 2000);
        assertTrue(profile.get().getSupportFragmentManager().getFragments().isEmpty());

        ActivityController<FinishAddFundsMinimal> funds = Robolectric.buildActivity(FinishAddFundsMinimal.class).setup();
        click(funds.get(), R.id.ic_autoreload);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        funds.recreate();
        idle();
        assertTrue(funds.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FreeDialog));
    }

    /** A wrong ZIP code, serial number (or one already paired) or plate shows the field's error. */
    @Test
    public void wrongFieldsShowTheirErrors() {
        TransponderProfile profile = signIn("errors@example.com");
        type(profile, R.id.edit_profile_zipcode, "99999");
        until(() -> profile.getString(R.string.reenter_zip_code).equals(error(profile, R.id.edit_profile_zipcode_layout)));

        CreateTransponderActivity pairing = Robolectric.buildActivity(CreateTransponderActivity.class).setup().get();
        type(pairing, R.id.edit_serial_number, "1234567890123");
        assertEquals(pairing.getString(R.string.reenter_serial_number), error(pairing, R.id.serialNumberInputLayout));
        // A tag paired with another account is refused as a duplicate.
        String other = (String) TestBackend.httpSignIn("other@example.com").get("accessToken");
        call("POST", "transponder/registration", other, "transponderNumber", "7712345678903");
        type(pairing, R.id.edit_serial_number, "7712345678903");
        click(pairing, R.id.button_ok_action);
        until(() -> pairing.getString(R.string.this_toll_tag_is_paired_manual).equals(error(pairing, R.id.serialNumberInputLayout)));

        AddVehicle vehicle = Robolectric.buildActivity(AddVehicle.class).setup().get();
        vehicle.findViewById(R.id.edit_license_plate_number).requestFocus();
        type(vehicle, R.id.edit_license_plate_number, "AB1");
        vehicle.findViewById(R.id.edit_nick_name).requestFocus();
        assertEquals(vehicle.getString(R.string.reenter_license), error(vehicle, R.id.edit_license_plate_number_layout));
    }

    /** The plate photo goes from the camera app (through the FileProvider) to the plate reader. */
    @Test
    public void vehiclePhotoGoesToThePlateReader() throws Exception {
        signIn("photo@example.com");
        grantCameraAndStorage();
        // FileProvider keeps each authority's roots in a static cache: drop those of earlier tests.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AddVehicle vehicle = Robolectric.buildActivity(AddVehicle.class).setup().get();
        click(vehicle, R.id.vehiclePictureBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent shot = shadowOf(vehicle).getNextStartedActivityForResult().intent;
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.solrobex.buildvariants.provider/my_images/" + photo.getLastPathSegment(), photo.toString());
        File file = new File(vehicle.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(vehicle).receiveResult(shot, Activity.RESULT_OK, null);
        // The stand-in reader finds no plate: the app offers another photo.
        until(() -> vehicle.getString(R.string.please_make_sure_photo_car).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_text)).getText().toString()));
    }

    private static TransponderProfile signIn(String email) {
        Activity first = TestBackend.signInThroughApp(email);
        assertTrue(first instanceof TransponderProfile);
        return (TransponderProfile) first;
    }

    private static CreateTransponderActivity addressThenPairing(String email) {
        TransponderProfile profile = signIn(email);
        fillAddress(profile);
        click(profile, R.id.layout_dolater);
        return open(CreateTransponderActivity.class);
    }

    private static void fillAddress(TransponderProfile profile) {
        type(profile, R.id.edit_profile_name, "Ann Lee");
        type(profile, R.id.edit_profile_address, "12 Main St");
        type(profile, R.id.edit_profile_zipcode, "60601");
        until(() -> profile.findViewById(R.id.layout_continue).isEnabled());
    }

    /** Card entry is the payments screens' part: the card is added over HTTP, then chosen. */
    private static void payAndContinue() {
        call("POST", "payments", token(), "stripePaymentMethodToken", "pm_card_4242", "paymentTypes", "visa");
        Setting_Payment payment = open(Setting_Payment.class);
        RecyclerView cards = payment.findViewById(R.id.listView);
        until(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        idle();
        click(payment, R.id.continue_pm);
    }

    /** Plate typed twice and the state picked from the suggestions. */
    private static void fillVehicle(AddVehicle vehicle, String plate) {
        type(vehicle, R.id.edit_license_plate_number, plate);
        type(vehicle, R.id.edit_license_plate_number_confirm, plate);
        // The screen checks each field 600 ms after its last change (on timer threads): let the
        // plate checks pass before the state is typed, so they can't clear its suggestions.
        long typed = System.currentTimeMillis();
        until(() -> System.currentTimeMillis() - typed > 800);
        vehicle.findViewById(R.id.edit_license_plate_state).requestFocus();
        type(vehicle, R.id.edit_license_plate_state, "IL");
        RecyclerView states = vehicle.findViewById(R.id.listView);
        until(() -> states.getChildCount() > 0);
        states.getChildAt(0).performClick();
        idle();
        assertEquals("Illinois", ((TextView) vehicle.findViewById(R.id.edit_license_plate_state)).getText().toString());
        until(() -> vehicle.findViewById(R.id.layout_continue).isEnabled());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The session token the app stored at sign-in. */
    private static String token() {
        return PrefHandler.getAccessToken(RuntimeEnvironment.getApplication()).get("access_token").replace("Bearer ", "");
    }

    private static String orderStatus(String order) {
        return (String) ((Map) ((Map) call("GET", order, token()).get("data")).get("Purchase")).get("status");
    }

    /** The backend's toll tag stock. */
    private static void setStock(int count) throws Exception {
        Field field = TestBackend.server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(TestBackend.server);
        Field stock = store.getClass().getDeclaredField("tagStock");
        stock.setAccessible(true);
        stock.setInt(store, count);
    }

    /** Waits until the steps stored in Room mark these steps as done. */
    private static void assertStepsDone(StepModel.StepType... types) {
        until(() -> {
            try {
                List<StepModel> steps = Executors.newSingleThreadExecutor().submit(() -> new StepController().getStepsSync()).get();
                return Arrays.stream(types).allMatch(type -> steps.stream()
                        .anyMatch(step -> step.getName().equals(type.toString()) && step.isStatus()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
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

    /** Builds the one screen started next. */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, expect(type)).setup().get();
        idle();
        return activity;
    }
}
