package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;
import com.solrobex.buildvariants.fragment.ScanQRFragment;
import com.solrobex.buildvariants.fragment.ShowQRFragment;
import com.solrobex.buildvariants.room.dao.QRDAO;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.PrefHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Paying a QR merchant: the scanned JSON reaches ScanQRFragment through the detection callback,
 * the confirmation is accepted and the backend's balance drops by the amount; an amount above the
 * balance shows the backend's refusal and the screen scans the next code. Showing my QR:
 * fresh keys are fetched into Room and the shown key is marked used.
 */
@RunWith(RobolectricTestRunner.class)
public class QRPaymentTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void scannedMerchantIsPaidAndTheBalanceDrops() {
        String email = "payer" + TestBackend.newPhone() + "@mail.co";
        String token = TestBackend.knownUser(email);
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "40");
        signedInWithProducts(email);
        // Above the $40 balance: the backend's reason is shown and the screen stays, still
        // scanning.
        QRTabActivity screen = Robolectric.buildActivity(QRTabActivity.class).setup().get();
        scanAndConfirm(screen, "50.00");
        TestBackend.until(() -> "Insufficient funds: the balance is too low for this payment"
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_text)).getText().toString()));
        assertFalse(screen.isFinishing());

        scanAndConfirm(screen, "12.50");
        TestBackend.until(screen::isFinishing);
        assertEquals(27.5, (Double) ((Map) TestBackend.call("GET", "payments/balance", token).get("data")).get("balance"), 0.001);
    }

    /** Hands the QR screen's scanner a merchant code of this amount and confirms the payment. */
    private static void scanAndConfirm(QRTabActivity screen, String amount) {
        TestBackend.until(() -> fragment(screen, ScanQRFragment.class) != null);
        ScanQRFragment scan = fragment(screen, ScanQRFragment.class);
        Barcode code = new Barcode();
        code.displayValue = "{\"placeId\":\"p1\",\"description\":\"Coffee Shop\",\"amount\":\"" + amount
                + "\",\"currency\":\"USD\",\"providerId\":\"v1\"}";
        scan.onBarcodeDetected(code);
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void myQrIsBuiltFromFreshKeysAndItsKeyIsUsedOnce() {
        String email = "shower" + TestBackend.newPhone() + "@mail.co";
        String token = TestBackend.knownUser(email);
        signedInWithProducts(email);
        QRTabActivity screen = Robolectric.buildActivity(QRTabActivity.class).setup().get();
        QRDAO keys = AppDataBase.getInstance().QRDao();
        TestBackend.until(() -> fragment(screen, ShowQRFragment.class) != null);
        TestBackend.until(() -> off(keys::countQRKeysStat) == 10);
        ShowQRFragment show = fragment(screen, ShowQRFragment.class);
        ImageView image = show.getView().findViewById(R.id.qr_image_show_qr);
        TestBackend.until(() -> image.getDrawable() != null);

        ((TabLayout) screen.findViewById(R.id.tablayout_qr)).getTabAt(1).select();
        TestBackend.until(() -> off(keys::getUsedKeys).length == 1);
        assertEquals(9, (int) off(keys::countQRKeysStat));
        // The shown key is one the backend handed out for this device.
        TestBackend.call("DELETE", "qr/codes/" + off(keys::getUsedKeys)[0].getKey(), token);
    }

    /** Signs in through the app with a device push token (the sign-in loads the QR product's config). */
    static void signedInWithProducts(String credential) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrefHandler.setTokenIdFirebaseNotif("fcm-" + TestBackend.newPhone(), RuntimeEnvironment.getApplication());
        TestBackend.signInThroughApp(credential);
    }

    /** The screen's fragment of this type (a loading dialog may stand among them), or null. */
    private static <T> T fragment(QRTabActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Runs a Room query off the main thread (Room refuses it there). */
    static <T> T off(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
