// Stand-in for the vivo push SDK (not served by any registry): members called only. The push
// service is a device service and is not rebuilt; this receiver hands a delivered
// com.vivo.pushclient.action.RECEIVE broadcast to its callbacks: one with the extra reg_id is a
// registration, any other a tapped notification.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else {
            onNotificationMessageClicked(context, new UPSNotificationMessage());
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
