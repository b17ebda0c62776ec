package com.solrobex.buildvariants.utils;

import android.util.Patterns;

/**
 * Input rules shared by the forms.
 */
public class FieldValidation {

    /**
     * True when the whole text is an e-mail address (no surrounding spaces); callers treat any
     * other input as a phone number.
     */
    public static boolean validate(CharSequence text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
