/*
 * Handles vivo push callbacks. A notification click logs a stats event and opens the welcome
 * screen by class name with new-task and clear-top flags. A non-empty registration ID is passed to
 * the held registrar, tagged "4".
 */
package com.pelraria.vpush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.pelraria.business.analytics.report.StatsTracker
import com.pelraria.lib.push.PushRegistrarProvider
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class PushMessageReceiverImpl : OpenClientPushMessageReceiver() {
    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        try {
            StatsTracker.report("1070022", "page", "", "", "", "click")
            val clazz = Class.forName("com.pelraria.busniess.welcome.WelcomeActivity")
            val i = Intent(context, clazz)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With a null context no activity is started.
            context?.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        // TextUtils.isEmpty is true for null, so regId!! below cannot throw. Nothing is reported
        // when no registrar is held.
        if (!TextUtils.isEmpty(regId)) {
            PushRegistrarProvider.holder.get()?.report(regId!!, "4")
        }
    }
}
