/*
 * Handles the Play services SMS Retriever broadcast. On success it cuts the message text at a
 * fixed marker string, keeps only the digits before it, and passes them to the registered OTP
 * callback. On timeout it tells the same callback. Broadcasts with any other action, and status
 * codes other than success and timeout, are ignored.
 */
package com.solrobex.buildvariants.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.solrobex.buildvariants.iface.Func_Interface;

import timber.log.Timber;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Prefix for every log line from this receiver.
     */
    private final String TAG = this.getClass().getName() + "- SMS_BROADCASTER - ";
    /**
     * Null until setOnOtpListeners is called; while null, messages are logged but nothing is
     * delivered.
     */
    Func_Interface.OtpReceivedInterface otpReceiveInterface = null;

    public void setOnOtpListeners(Func_Interface.OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The status is read from the broadcast extras; its code selects the branch below.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String data = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Timber.d(TAG + "onReceive: success " + data);
                    if (otpReceiveInterface != null) {
                        // Keep only the digits that precede the app hash
                        String oneTimeCode = data.substring(0, data.indexOf("8OsC0/E91D8"));
                        // Every non-digit is removed, so digits anywhere before the marker join
                        // together; for example, text "Code: 12-34 " before the marker yields
                        // "1234".
                        String numberPhoneReceived =oneTimeCode.replaceAll("[^\\d]", "");
                        Timber.d(TAG + "onReceive: otp:" + numberPhoneReceived);
                        otpReceiveInterface.onOtpReceived(numberPhoneReceived);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Timber.d(TAG + "onReceive: failure timeout");

                    if (otpReceiveInterface != null) {
                        // The same callback is told that no message arrived within the retriever's
                        // wait.
                        otpReceiveInterface.onOtpTimeout();
                    }
                    break;
            }
        }

    }
}
