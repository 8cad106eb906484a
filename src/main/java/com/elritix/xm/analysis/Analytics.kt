/*
 * Sets up preferences, the event database and a main-thread handler, then records events and
 * triggers periodic uploads. initialize must run first: trackEvent and scheduleReport use the
 * state it sets, and ReporterService reads mBaseInfo and mUrl from here. A random id is made on
 * the first launch, stored, and reused on later launches.
 */
package com.elritix.xm.analysis

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.util.UUID
import proto.AppEvent

object Analytics {
    private lateinit var mID: String
    lateinit var mBaseInfo: AppEvent.BaseInfo
    lateinit var mUrl: String
    lateinit var mUA: String

    private var initialized = false

    private lateinit var mHandler: Handler

    @JvmStatic
    fun initialize(context: Context, appName: String, channel: String, url: String, ua: String) {
        // Repeated calls are ignored, so later arguments never replace the first ones.
        if (initialized) return
        initialized = true

        GlobalPrefs.initPreferences(context)

        EventStore.initDatabase(context)

        mHandler = Handler(Looper.getMainLooper())
        mUrl = url
        mUA = ua

        // loadBoolean defaults to true, so this branch runs only until the flag is cleared on the
        // first launch.
        if (GlobalPrefs.loadBoolean("first_open")){
            GlobalPrefs.setFlagFalse("first_open")
            mID = UUID.randomUUID().toString()
            GlobalPrefs.saveString("analysis_id", mID)
        }else{
            mID = GlobalPrefs.loadString("analysis_id", "unknown")
        }

        mBaseInfo = AppEvent.BaseInfo.newBuilder()
            .setAppName(appName)
            .setFc(channel)
            .setPlatform(AppEvent.Platform.ANDROID)
            .setUuid(mID)
            .build()
    }

    @JvmStatic
    fun trackEvent(event: String, userId: Int, params: Map<String, String>?){
        EventStore.insertEvent(event, userId, params)
    }

    // Reschedules itself every 15 minutes; skips the upload if the last one was under 2 minutes ago.
    @JvmStatic
    fun scheduleReport(context :Context) {
        // Clearing pending callbacks first keeps only one report loop alive, however often this is
        // called.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({ scheduleReport(context) }, 15 * 60 * 1000L)
        val lastTime = GlobalPrefs.loadLong("last_post_time")

        if (System.currentTimeMillis() - lastTime < 2 * 60 * 1000) return

        // The upload runs in ReporterService, and last_post_time is updated only there after a
        // request.
        context.startService(Intent(context, ReporterService::class.java))
    }
}
