package com.evbetor.app.common.config

import android.net.Uri

/**
 * Web pages, the invite QR code and the analytics report are served beside the API (see Constant).
 */
object ApiConfig {
    /**
     * All three base names hold one value.
     */
    @JvmField
    val baseUrl: String = Constant.BASE_URL

    @JvmField
    val BASE_URL: String = Constant.BASE_URL

    @JvmField
    val WEB_BASE_URL: String = Constant.BASE_URL

    @JvmField
    val HOST: String? = Uri.parse(Constant.BASE_URL).host

    /**
     * Relies on BASE_URL ending in a slash, as the default does.
     */
    @JvmField
    val REPORT_URL: String = Constant.BASE_URL + "log"
}
