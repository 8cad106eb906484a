package com.elritix.data.network

import android.content.Context
import android.content.pm.PackageManager
import java.util.Locale

/**
 * Holds process-wide identity values that AuthInterceptor sends as request headers. init must run
 * before any request, because reading a lateinit property that was never set throws.
 */
object AppInfo {

    @JvmStatic
    lateinit var UA: String
    @JvmStatic
    lateinit var APP_VERSION: String
    @JvmStatic
    lateinit var CHANNEL: String
    @JvmStatic
    lateinit var DEVICE_ID: String

    @JvmStatic
    fun getLanguage(defaultLanguage: String): String {
        val locale = Locale.getDefault()

        // Only exact zh_CN or zh_TW locales are mapped. Any other locale, including other Chinese
        // variants, falls back to the caller's default.
        return when {
            locale == Locale.SIMPLIFIED_CHINESE -> "zh_CN"
            locale == Locale.TRADITIONAL_CHINESE -> "zh_TW"
            else -> defaultLanguage
        }
    }

    @JvmStatic
    fun init(context: Context, ua: String, channel: String, deviceId: String) {
        try {
            APP_VERSION = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, APP_VERSION stays unset, while the other three fields
            // are still assigned below.
            e.printStackTrace()
        }
        UA = ua
        CHANNEL = channel
        DEVICE_ID = deviceId
    }
}
