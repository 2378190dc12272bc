/*
 * Tells whether this app's notifications are enabled, as NotificationManagerCompat reports it.
 */
package com.pelraria.busniess.notification.helper;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
