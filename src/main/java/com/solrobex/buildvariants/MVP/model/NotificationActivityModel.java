/*
 * Persists the two notification flags through PrefHandler, mapping summary to the TurnOnSummary
 * preference and push to the TurnOnNotification preference, with the caller's Context passed
 * straight through and no state kept here.
 */
package com.solrobex.buildvariants.MVP.model;

import android.content.Context;

import com.solrobex.buildvariants.MVP.interfaceMVP.NotificationActivityMVP;
import com.solrobex.buildvariants.utils.PrefHandler;

public class NotificationActivityModel implements NotificationActivityMVP.model {
    @Override
    public boolean getSummary(Context context) {
        return PrefHandler.getTurnOnSummary(context);
    }

    @Override
    public void setSummary(boolean bool, Context context) {
        PrefHandler.setTurnOnSummary(bool, context);
    }

    @Override
    public boolean getPush(Context context) {
        return PrefHandler.getTurnOnNotification(context);
    }

    @Override
    public void setPush(boolean bool, Context context) {
        PrefHandler.setTurnOnNotification(bool, context);
    }
}
