/*
 * Starts the NFC and barcode tag pairing screens and the Stripe card screen as Android would, and
 * checks both the backend's paired tag and the PrefHandler registration steps. For NFC, a Tag is
 * built whose NFC service binder is a dynamic proxy, and delivered through the intent saved by
 * foreground dispatch. For barcodes, a hand-made Barcode is passed through the tracker from
 * BarcodeTrackerFactory, the same path a camera detection takes. pairedTag reads the backend with
 * the token that setUp obtains, so setUp must run before it.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcelable;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.scan.barcode.activity.BarcodeTrackerFactory;
import com.calravan.soft.ino.scan.barcode.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants._barcode.activity.ScanBarcode;
import com.solrobex.buildvariants._barcode.activity.SuccessBarcodePair;
import com.solrobex.buildvariants.activity.fulfillment.TransponderRequest;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.stripe.android.view.CardInputWidget;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The older tag pairing screens (NFC, barcode) and the Stripe card screen, started as Android
 * would, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingScreensTest {

    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        token = TestBackend.signIn(TestBackend.newPhone());
        // An empty step map is stored, so each step flag a test checks can only have been set by
        // the screen under test.
        PrefHandler.setStepRegistration(new HashMap(), RuntimeEnvironment.getApplication());
    }

    private String pairedTag() {
        // The number the backend currently holds as this user's transponder, read with the setUp
        // token.
        return (String) ((Map) TestBackend.call("GET", "transponder/x", token).get("data")).get("transponderNumber");
    }

    /** A tag holding one NDEF record, with the NFC service's tag binder as the NFC stack hands it over. */
    private static Tag ndefTag(String payload) {
        // The payload becomes a single MIME "text/plain" record, so the message the screen reads
        // has exactly one record.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", payload.getBytes()));
        Bundle extras = new Bundle();
        // Ndef tech extras under the keys Android's Ndef class reads when it wraps a Tag; the
        // message stored here is the cached one.
        extras.putParcelable("ndefmsg", message);
        extras.putInt("ndefmaxlength", 256);
        extras.putInt("ndefcardstate", 1);
        extras.putInt("ndeftype", 2);
        // The proxy answers ndefRead with the same message, every boolean method with true, every
        // int method with 0, and anything else with null, so a read through the binder succeeds.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class[]{INfcTag.class},
                (proxy, method, args) -> method.getName().equals("ndefRead") ? message
                        : method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? 0 : null);
        Tag tag = new Tag(new byte[]{4, 1, 2, 3}, new int[]{TagTechnology.NDEF}, new Bundle[]{extras}, 1, 0L, service);
        // Robolectric's Ndef.connect() only flags itself; the tag records the connection as Android's does.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    @Test
    public void nfcTagPairsThroughForegroundDispatch() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // Both the hardware flag and the NFC system feature are set, so getDefaultAdapter returns
        // an adapter for the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateTransponder.class);
        MapDataParcelable parcel = new MapDataParcelable<String, String>();
        // The "tolltag" entry in the "CREATE-TRANSPONDER" parcel is what this screen is started
        // with here.
        parcel.put("tolltag", "1");
        start.putExtra("CREATE-TRANSPONDER", parcel);
        ActivityController<CreateTransponder> controller = Robolectric.buildActivity(CreateTransponder.class, start).setup();
        CreateTransponder screen = controller.get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(screen);
        shadowOf(adapter).setEnabled(true);
        // Checks that the resumed screen enabled foreground dispatch, which is what stores the
        // PendingIntent the tag is later delivered through.
        assertEquals(screen, shadowOf(adapter).getEnabledActivity());
        TestBackend.click(screen, R.id.layout_scan_now);

        Tag tag = ndefTag("00123456789012");
        // The intent the screen registered for foreground dispatch is copied and filled with the
        // action and tag extras that Android adds when a tag is found.
        Intent dispatched = new Intent(shadowOf(shadowOf(adapter).getIntent()).getSavedIntent());
        dispatched.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        dispatched.putExtra(NfcAdapter.EXTRA_TAG, tag);
        dispatched.putExtra(NfcAdapter.EXTRA_ID, tag.getId());
        dispatched.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag.getTechExtras(TagTechnology.NDEF).getParcelable("ndefmsg")});
        // newIntent hands the intent to the running screen, as foreground dispatch does, rather
        // than starting a new activity.
        controller.newIntent(dispatched);
        TestBackend.until(screen::isFinishing);
        // The 14-character payload "00123456789012" is expected to be paired as the 12 characters
        // "123456789012", without its first two.
        assertEquals("123456789012", pairedTag());
        assertEquals(Boolean.TRUE, PrefHandler.getStepRegistration(screen).get("linking_transponder"));
    }

    @Test
    public void barcodePairingPageOrdersOrDefers() {
        // The fully qualified name is needed because this package has its own CreateTransponder.
        com.solrobex.buildvariants._barcode.activity.CreateTransponder screen =
                Robolectric.buildActivity(com.solrobex.buildvariants._barcode.activity.CreateTransponder.class).setup().get();
        TestBackend.idle();
        assertTrue(TestBackend.texts(screen).contains("PAIR TOLL TAG"));
        TestBackend.click(screen, R.id.button_create_transponder);
        // getNextStartedActivity takes the started TransponderRequest off the queue, so the later
        // open calls see only starts that come after it.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransponderRequest.class.getName(), request.getComponent().getClassName());
        // Returns RESULT_OK with TagRequested true, as TransponderRequest would, and the screen is
        // expected to record the transponder_requested step.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("TagRequested", true));
        assertEquals(Boolean.TRUE, PrefHandler.getStepRegistration(screen).get("transponder_requested"));
        TestBackend.open(TransponderProfile.class);
        // Deferring also leads to TransponderProfile, the same as ordering does.
        TestBackend.click(screen, R.id.layout_dolater);
        TestBackend.open(TransponderProfile.class);
    }

    /** A barcode as the detector's tracker reports it to the screen. */
    private static void detect(ScanBarcode screen, String value) {
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.rawValue = value;
        GraphicOverlay overlay = screen.findViewById(R.id.graphicOverlay);
        // create returns the tracker for this barcode, and onNewItem with id 1 is the call the
        // detector makes when it first sees a code.
        new BarcodeTrackerFactory(overlay, screen).create(barcode).onNewItem(1, barcode);
    }

    @Test
    public void scannedBarcodePairsAndContinuesToProfile() {
        ScanBarcode scan = Robolectric.buildActivity(ScanBarcode.class).setup().get();
        // Starts queued during setup are cleared, so the next open sees only what the detection
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detect(scan, "0987654321098");
        SuccessBarcodePair success = TestBackend.open(SuccessBarcodePair.class);
        // The 13-character value "0987654321098" is expected to be paired as "987654321098",
        // without its first character.
        assertEquals("987654321098", pairedTag());
        TestBackend.click(success, R.id.layout_continue);
        // The linking_transponder step is checked after the continue click on the success screen.
        assertEquals(Boolean.TRUE, PrefHandler.getStepRegistration(success).get("linking_transponder"));
        TestBackend.open(TransponderProfile.class);
    }

    @Test
    public void unreadableBarcodeOpensWrongTransponder() {
        ScanBarcode scan = Robolectric.buildActivity(ScanBarcode.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A two-digit value is expected to be rejected and to open WrongTransponder, with nothing
        // paired.
        detect(scan, "12");
        TestBackend.open(WrongTransponder.class);
    }

    @Test
    public void stripeCardWidgetReadsTheCard() {
        PaymentVado screen = Robolectric.buildActivity(PaymentVado.class).setup().get();
        CardInputWidget widget = screen.findViewById(R.id.card_input_widget);
        // The standard Stripe test number, a future expiry date and a three-digit CVC, so getCard
        // returns a card that passes validation, and its last four digits "4242" come from the
        // number.
        widget.setCardNumber("4242424242424242");
        widget.setExpiryDate(12, 2030);
        widget.setCvcCode("123");
        TestBackend.idle();
        assertNotNull(widget.getCard());
        assertTrue(widget.getCard().validateCard());
        assertEquals("4242", widget.getCard().getLast4());
    }
}
