/*
 * Turns an alarm's intent into a notification: the extras id, title, message and unityClass give
 * its request and notification id, its two texts and the activity it opens.
 */
package com.doodlemobile.realbaseball;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms set by MainActivity.SetNotification and posts their notification. A tap on
 * it opens the activity named by the extra unityClass.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        Intent open = new Intent().setClassName(context, intent.getStringExtra("unityClass"));
        // Using id as both the request code here and the notification id below keeps each id's
        // pending intent apart, and FLAG_UPDATE_CURRENT refreshes the extras of one that already
        // exists; a missing id gives 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying again with the same id replaces the earlier notification, and auto-cancel
        // removes it once it is tapped.
        manager.notify(id, notification);
    }
}
