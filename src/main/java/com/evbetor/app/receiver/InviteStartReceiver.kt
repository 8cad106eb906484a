/*
 * On any broadcast it receives, this schedules three background jobs and starts
 * CreateInviteFileService to build the invite poster.
 */
package com.evbetor.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evbetor.app.data.job.JobScheduleHelper

class InviteStartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        JobScheduleHelper.scheduleRegisterPushId()
        JobScheduleHelper.scheduleBookshelfPush()
        JobScheduleHelper.scheduleBookshelfPull()
        context.startService(Intent(context, CreateInviteFileService::class.java))
    }
}
