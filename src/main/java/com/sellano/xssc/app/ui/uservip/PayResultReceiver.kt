/*
 * Receives a pay-result broadcast and responds by scheduling a user info sync through
 * JobScheduleHelper.
 */
package com.sellano.xssc.app.ui.uservip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evbetor.app.data.job.JobScheduleHelper

class PayResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        JobScheduleHelper.scheduleUserInfoSync()
    }
}
