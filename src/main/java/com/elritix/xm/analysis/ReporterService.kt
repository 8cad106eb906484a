/*
 * Background worker that sends all stored events in one protobuf POST and then removes them.
 */
package com.elritix.xm.analysis

import android.app.IntentService
import android.content.Intent
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import proto.AppEvent

class ReporterService : IntentService("reporter") {
    override fun onHandleIntent(intent: Intent?) {
        val pair = EventStore.loadPendingEvents()
        // When nothing is stored, no request is made and last_post_time stays unchanged.
        if (pair.second.isEmpty()) return
        val info = AppEvent.LogInfo.newBuilder()
            .setBaseInfo(Analytics.mBaseInfo)
            .addAllBusinessInfo(pair.second)
            .build()
        try {
            HttpClientHolder.client.newCall(
                Request.Builder()
                    .url(Analytics.mUrl)
                    .post(info.toByteArray().toRequestBody("application/x-protobuf".toMediaTypeOrNull()))
                    .build()
            ).execute()
            // Reached only if execute returns without throwing; on an exception the events stay
            // queued for the next run.
            GlobalPrefs.saveLong("last_post_time", System.currentTimeMillis())
            EventStore.deleteEventsUpTo(pair.first)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
