package com.solrobex.buildvariants.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrobex.buildvariants.activity.Home;

import timber.log.Timber;

/**
 * Posts the app's local notifications. Tapping one opens Home with the extras title, message,
 * critical and info, which Home hands to its dashboard tab.
 */
public class Notification {

    private static final String TAG = "NOTIFICATION - ";
    private static final String CHANNEL_ID = "vado_alerts";

    private final Context context;

    public Notification(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows one notification under the given id; a later one with the same id replaces it.
     * flag travels as the "critical" extra and message as the "info" extra.
     */
    public void sendNotification(String title, String body, String flag, String message, int id) {
        Timber.d(TAG + "sendNotification " + id + " - " + title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alerts",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("critical", flag);
        intent.putExtra("info", message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
