/*
 * Contracts for the notification settings screen: the model stores the two on/off flags, the view
 * reports and shows switch state, and the presenter sits between them, reading the flags through
 * the model with the view's activity as Context.
 */
package com.solrobex.buildvariants.MVP.interfaceMVP;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface NotificationActivityMVP {

    interface model{
        boolean getSummary(Context context);
        void setSummary(boolean bool, Context context);
        boolean getPush(Context context);
        void setPush(boolean bool, Context context);
    }

    interface view{
        public abstract FragmentActivity getActivity();

        public String getTag();

        boolean isSummaryEmailActivated();

        boolean isPushNotificationActivated();

        void showErrorAtChangeOfSummary(String message);

        void correctChangeOfSummary(boolean bool);

        void showErrorAtChangeOfPush(String message);

        void correctChangeOfPush(boolean bool);

    }

    /**
     * Implementations need setView before any other call, because the getters and switch handlers
     * take their Context from the view.
     */
    interface presenter {
        void setView(view viewMvp);
        boolean getSummaryValue();
        boolean getPushValue();
        void summarySwitchChanged(boolean bool);
        void pushNotificationSwitchChanged(boolean bool);
    }

}
