/*
 * Static helpers that detect, start and stop the VadoBackground service. Detection scans the
 * running-service list for its class name. Stopping binds to the service and uses its LocalBinder
 * to stop it from inside. The two ServiceConnection fields keep the last connection of each kind
 * so the next call can unbind it first.
 */
package com.solrobex.buildvariants.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solrobex.buildvariants.utils.DataStatic;

import timber.log.Timber;

public class Utils {

    private static final String TAG = "- UTILS_SERV - ";

    /**
     * Each holds the last connection made by its method and is shared across all callers and
     * contexts.
     */
    private static ServiceConnection connectionMainServiceStart;
    private static ServiceConnection connectionMainServiceDestroy;

    public static boolean isMainServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry, and a match is made by fully qualified class
        // name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (VadoBackground.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startMainService(Context context) {
        Timber.d(TAG + "START BACKGROUND SERVICE | " + isMainServiceRunning(context));
        // A service not yet listed is started. A running one is instead bound with an empty
        // connection, which replaces and unbinds the previous one.
        if (!isMainServiceRunning(context)) {
            context.startService(new Intent(context, VadoBackground.class));
            return;
        }

        if (connectionMainServiceStart != null)
            context.unbindService(connectionMainServiceStart);

        connectionMainServiceStart = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_NOT_FOREGROUND without BIND_AUTO_CREATE binds only to an existing instance and
        // never creates one.
        context.bindService(new Intent(context, VadoBackground.class), connectionMainServiceStart, Context.BIND_NOT_FOREGROUND);
    }

    public static void stopMainService(Context context, boolean kill) {
        Timber.d(TAG + "STOP BACKGROUND SERVICE | " + isMainServiceRunning(context));

        // The shared countdown is cancelled even when the service is not running.
        if (DataStatic.COUNT_DOWN_TIMER != null)
            DataStatic.COUNT_DOWN_TIMER.cancel();

        if (isMainServiceRunning(context)) {
            final Intent intentStop = new Intent(context, VadoBackground.class);

            if (connectionMainServiceDestroy != null)
                context.unbindService(connectionMainServiceDestroy);

            connectionMainServiceDestroy = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    VadoBackground.LocalBinder binder = (VadoBackground.LocalBinder) service;
                    // kill is passed to stopForeground, so true also removes the notification;
                    // stopSelf then ends the started state.
                    binder.getService().stopForeground(kill);
                    binder.getService().stopSelf();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            context.bindService(intentStop, connectionMainServiceDestroy, Context.BIND_NOT_FOREGROUND);
        }
    }
}
