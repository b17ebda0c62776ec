/*
 * Pins FieldValidation.validate to whole e-mail addresses. An address with dots and a plus tag is
 * accepted, while phone numbers, text lacking the @ or the domain, a trailing space, the empty
 * string and null all give false.
 */
package com.solrobex.buildvariants.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * validate tells an e-mail address from anything else (the forms then treat the text as a phone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldValidationTest {

    @Test
    public void acceptsEmailAddresses() {
        assertTrue(FieldValidation.validate("jane@example.com"));
        assertTrue(FieldValidation.validate("a.b+tag@mail.example.org"));
    }

    @Test
    public void rejectsPhonesAndIncompleteOrPaddedText() {
        assertFalse(FieldValidation.validate("2125550100"));
        assertFalse(FieldValidation.validate("+1 (212) 555 0100"));
        assertFalse(FieldValidation.validate("jane@"));
        assertFalse(FieldValidation.validate("jane.example.com"));
        assertFalse(FieldValidation.validate("jane@example.com "));
        assertFalse(FieldValidation.validate(""));
        // A null argument must give false rather than throw.
        assertFalse(FieldValidation.validate(null));
    }
}
