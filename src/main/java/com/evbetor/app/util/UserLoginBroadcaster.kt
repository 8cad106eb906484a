/*
 * Announces a login by sending an in-process broadcast with a fixed action string to receivers
 * registered through LocalBroadcastManager.
 */
package com.evbetor.app.util

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

object UserLoginBroadcaster {

    @JvmStatic
    fun sendLoginBroadcast(context: Context) {
        val intent = Intent("elritix.intent.action.USER_LOGIN")
        intent.run { LocalBroadcastManager.getInstance(context).sendBroadcast(this) }
    }

}
