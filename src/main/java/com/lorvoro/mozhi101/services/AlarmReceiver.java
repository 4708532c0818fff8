/*
 * On each broadcast it makes sure the reminder channel exists and builds an intent to MainActivity
 * carrying src_loc_notif. It wraps that intent in an immutable PendingIntent and posts the
 * notification under the fixed id. Because the id never changes, a later broadcast replaces the
 * earlier notification rather than adding a second one.
 */
package com.lorvoro.mozhi101.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.persian101.R;

/**
 * Posts the reminder notification (id 1989, the id MainActivity cancels) scheduled by
 * MainActivity after the configured days of inactivity. Its tap opens the main screen with
 * src_loc_notif set.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "reminder";
    public static final int NOTIFICATION_ID = 1989;

    @Override public void onReceive(Context context, Intent intent) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does nothing, so doing it on every broadcast is
        // allowed. The channel must exist before the notification is posted on it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));

        final Intent open = new Intent(context, MainActivity.class);
        open.putExtra("src_loc_notif", true);
        // Request code 0 with the same target means every broadcast asks for the same
        // PendingIntent, and FLAG_IMMUTABLE stops others from changing its extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);

        // setAutoCancel removes the notification once it is tapped.
        final Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
