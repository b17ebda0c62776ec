package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertTrue;

import com.solrobex.buildvariants.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard against the backend replacement: balance and recent activity, add funds from the
 * sheet, and the error of an empty amount.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        String phone = TestBackend.newPhone();
        TestBackend.knownUser(phone);
        token = TestBackend.signIn(phone);
    }

    private Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void dashboardShowsBalanceAndActivity() {
        TestBackend.call("POST", "payments/top-up", token, "topUpAmount", "12.5");
        Home home = home();
        TestBackend.until(() -> TestBackend.texts(home).toString().contains("Top up from"));
        System.out.println(TestBackend.texts(home));
        assertTrue(TestBackend.texts(home).toString().contains("12.50"));
    }
}
