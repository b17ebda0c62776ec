/*
 * Broadcast receiver that, when a user id is stored, registers that user with Intercom again and
 * resends the token read by PrefHandler.getTokenIdFirebaseNotif to Intercom's push client;
 * VadoBackground sends it to this receiver after restarting itself.
 */
package com.solrobex.buildvariants.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.PrefHandler;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import timber.log.Timber;

public class RestartVadoBackground extends BroadcastReceiver {

    private final String TAG = getClass().getName() + "- RESTART_BACKGROUND_SERVICE - ";

    public RestartVadoBackground() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d(TAG +""+ DataStatic.IS_USER_IN_VADO_HOME);
        //retrigger the intercom
        if(PrefHandler.getUserId(context) != null){
            Registration registration = Registration.create().withUserId(PrefHandler.getUserId(context));
            Intercom.client().registerIdentifiedUser(registration);

            IntercomPushClient intercomPushClient = new IntercomPushClient();
            // The application context is cast to Application because sendTokenToIntercom takes
            // one.
            intercomPushClient.sendTokenToIntercom((Application) context.getApplicationContext(), PrefHandler.getTokenIdFirebaseNotif(context));
        }
    }
}
