package com.evbetor.app.common.bus

import com.squareup.otto.Bus

/**
 * The app's one event bus.
 */
object BusHolder {
    private val bus = Bus()

    @JvmStatic
    fun getBus(): Bus = bus
}
