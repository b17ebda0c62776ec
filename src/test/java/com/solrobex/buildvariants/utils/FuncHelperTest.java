/*
 * Exercises three groups of FuncHelper statics under a bare Application: the step map stored in
 * PrefHandler from a steps reply, the message read from JSON error bodies, and the currency
 * formats.
 */
package com.solrobex.buildvariants.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The step map kept in PrefHandler, the error text read from the backend's error bodies, and the
 * currency formats the amounts are shown and sent in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuncHelperTest {

    @Test
    public void stepMapFollowsTheStepsReplyAndKeepsOtherFlags() {
        Context context = RuntimeEnvironment.getApplication();
        Map reply = new Gson().fromJson("{\"steps\":["
                + "{\"name\":\"addressRegistration\",\"status\":true},"
                + "{\"name\":\"transponderRegistration\",\"status\":true},"
                + "{\"name\":\"paymentMethodRegistration\",\"status\":false},"
                + "{\"name\":\"vehicleRegistration\",\"status\":true},"
                + "{\"name\":\"placeTollTag\",\"status\":false}]}", Map.class);
        // Reply step names are stored under other keys: transponderRegistration as
        // linking_transponder, paymentMethodRegistration as payment, vehicleRegistration as
        // vehicle_registration and placeTollTag as setup_wsl_transponder.
        FuncHelper.setStepRegistrationUser(context, reply);
        // A flag set under a key that no step in the reply names.
        FuncHelper.setMapStepRegistration(context, "transponder_order_completed", true);

        Map steps = PrefHandler.getStepRegistration(context);
        assertEquals(true, steps.get("linking_transponder"));
        assertEquals(false, steps.get("payment"));
        assertEquals(true, steps.get("vehicle_registration"));
        assertEquals(false, steps.get("setup_wsl_transponder"));
        assertEquals(true, steps.get("transponder_order_completed"));

        // A second reply naming only one step flips payment to true while
        // transponder_order_completed stays true, so a reply updates the stored map instead of
        // replacing it.
        FuncHelper.setStepRegistrationUser(context, new Gson().fromJson(
                "{\"steps\":[{\"name\":\"paymentMethodRegistration\",\"status\":true}]}", Map.class));
        steps = PrefHandler.getStepRegistration(context);
        assertEquals(true, steps.get("payment"));
        assertEquals(true, steps.get("transponder_order_completed"));
    }

    @Test
    public void errorTextComesFromTheErrorBody() {
        assertEquals("User not found",
                FuncHelper.getErrorMsg("{\"success\":false,\"errors\":{\"messages\":\"User not found\"}}"));
        // With several entries under errors, messages wins over transponderNumber, and the data
        // object plays no part.
        assertEquals("Invalid toll tag", FuncHelper.getErrorMsg(
                "{\"success\":false,\"errors\":{\"transponderNumber\":\"x\",\"messages\":\"Invalid toll tag\"},\"data\":{\"duplicate\":true}}"));
        // Without a messages entry, the text of the single field error is returned.
        assertEquals("The phone field contains an invalid number.", FuncHelper.getErrorMsg(
                "{\"success\":false,\"errors\":{\"phone\":\"The phone field contains an invalid number.\"}}"));
        // A top-level error string is returned as is, and plain text that is not JSON comes back
        // unchanged.
        assertEquals("error_code: 500", FuncHelper.getErrorMsg("{\"error\":\"error_code: 500\"}"));
        assertEquals("Please re-enter your name", FuncHelper.getErrorMsg("Please re-enter your name"));
    }

    @Test
    public void currencyFormats() {
        // Two decimals with comma grouping; 1234567.891 rounds to 1,234,567.89.
        assertEquals("1,250.00", FuncHelper.getFormattedCurrency(1250));
        assertEquals("0.50", FuncHelper.getFormattedCurrency(0.5));
        assertEquals("1,234,567.89", FuncHelper.getFormattedCurrency(1234567.891));
        // The whole-number format drops the fraction rather than rounding: 1250.9 gives 1,250, not
        // 1,251.
        assertEquals("1,250", FuncHelper.getFormattedCurrencyOnlyInt(1250.9));
        // The money format adds a dollar sign and keeps two decimals, so 4.5 becomes $4.50.
        assertEquals("$4.50", FuncHelper.getMoneyFormat(4.5));
    }
}
