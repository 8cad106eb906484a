package com.evbetor.app.common.config

/**
 * The app server's addresses. They are a setting: the system property `xssc.server` (the stub
 * book server on this machine by default).
 */
object Constant {
    @JvmField
    val BASE_URL: String = System.getProperty("xssc.server", "http://127.0.0.1:8088/")

    /**
     * The CDN is the same server as the API.
     */
    @JvmField
    val BASE_URL_CDN: String = BASE_URL
}
