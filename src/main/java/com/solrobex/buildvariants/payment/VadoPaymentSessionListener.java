/*
 * Receives payment-session callbacks from the Stripe Android SDK. On a data change it reads the
 * card details of the selected payment method and checks whether the payment is ready to charge.
 */
package com.solrobex.buildvariants.payment;

import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.model.PaymentMethod;

public class VadoPaymentSessionListener implements PaymentSession.PaymentSessionListener {
    @Override
    public void onPaymentSessionDataChanged(PaymentSessionData data) {

        PaymentMethod.Card cc =  data.getPaymentMethod().card;

        if(data.isPaymentReadyToCharge()){

        }


    }

    @Override
    public void onCommunicatingStateChanged(boolean isCommunicating) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }
}
