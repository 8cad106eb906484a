package com.evbetor.app.common.bus

import com.squareup.otto.Bus

/**
 * The app's one Otto bus, shared by the screens that post and subscribe to events.
 */
object BusHolder {
    /**
     * Bus() enforces the main thread, so post and register only from it.
     */
    private val bus = Bus()

    @JvmStatic
    fun getBus(): Bus = bus
}
