/*
 * Handles Xiaomi push callbacks. Message arrivals, pass-through messages and notification clicks
 * copy the content, plus the first non-empty of topic, alias or user account, into instance
 * fields. A click also logs a stats event and opens a welcome screen found by class name. Command
 * results update the same fields only when the result code is 0. A successful registration with a
 * non-empty ID is passed to the registrar held by PushRegistrarProvider, tagged "2".
 */
package com.pelraria.mipush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.pelraria.business.analytics.report.StatsTracker
import com.pelraria.lib.push.PushRegistrarProvider
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class CycMiMessageReceiver : PushMessageReceiver() {
    /**
     * Set by both register callbacks, but only onCommandResult passes it to the registrar.
     */
    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mMessage: String? = null

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        mMessage = message.content
        // Only the first non-empty target is stored. A message with topic "news" and alias "a1"
        // updates mTopic and leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
        // Exceptions from reporting, class lookup or launch are printed and swallowed here.
        try {
            StatsTracker.report("1070022", "page", "", "", "", "click")
            // The activity is resolved by name at run time, so a wrong name fails inside this try
            // rather than at compile time.
            val clazz = Class.forName("com.pelraria.busniess.welcome.WelcomeActivity")
            val i = Intent(context, clazz)
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP drops
            // activities above an existing instance of the target.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command: String? = message.command
        val arguments: List<String>? = message.commandArguments
        // A missing or short argument list gives null instead of an index error. For example,
        // ["id"] yields cmdArg1 "id" and cmdArg2 null.
        val cmdArg1: String? = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2: String? = if (arguments != null && arguments.size > 1) arguments[1] else null
        // Any other command string, or a nonzero result code, leaves every field unchanged.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                if (!TextUtils.isEmpty(mRegId)) {
                    // TextUtils.isEmpty is true for null, so the non-null assertion holds here.
                    // Nothing is sent when the holder is empty.
                    PushRegistrarProvider.holder.get()?.report(mRegId!!, "2")
                }
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            // Stores the returned argument just as set-alias does.
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                // Takes the start and end from the first two arguments, so a single-argument
                // result sets mEndTime to null.
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val command: String? = message.command
        val arguments: List<String>? = message.commandArguments
        val cmdArg1: String? = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2: String? = if (arguments != null && arguments.size > 1) arguments[1] else null
        if ("register" == command) {
            // Records the ID on success, but unlike onCommandResult it does not report it to the
            // registrar.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }
    }
}
