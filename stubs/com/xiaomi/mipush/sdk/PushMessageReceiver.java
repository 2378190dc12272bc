// Stand-in for the Xiaomi MiPush SDK (not served by any registry): members called only. The push
// service is a device service and is not rebuilt; this receiver hands a delivered broadcast to its
// callbacks. RECEIVE_MESSAGE carries either a command result (extras command, command_arguments,
// result_code) or a message (content, topic, alias, user_account; notified=true when its
// notification was tapped); MESSAGE_ARRIVED a shown notification; ERROR a failed command.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if ("com.xiaomi.mipush.ERROR".equals(action)) {
            onCommandResult(context, new MiPushCommandMessage(intent));
        } else if (intent.hasExtra("command")) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (intent.getBooleanExtra("notified", false)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent));
        } else {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
