/*
 * Nests two callback interfaces: a dialog shown or dismissed, and an OTP received or timed out.
 */
package com.solrobex.buildvariants.iface;

public class Func_Interface {

    public interface NfcInterface {
        void onDialogDisplayed();

        void onDialogDismissed();
    }

    public interface OtpReceivedInterface {
        void onOtpReceived(String otp);

        void onOtpTimeout();
    }

}
