/*
 * Keeps install-wide values in a singleton. init must run before getSubDir, which uses the
 * application context init stores. getInstallId makes a random UUID once and saves it with the
 * first-install time in seconds; later calls return the saved id.
 */
package com.evbetor.app.common.config

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * Install-wide values: the distribution channel, and an id and tag made once per installation.
 */
object AppConfig {
    @JvmField
    var CHANNEL2: String = "official"

    @JvmField
    var installTag: String = ""

    @JvmField
    var installationId: String = ""

    private lateinit var app: Context

    @JvmStatic
    fun init(context: Context) {
        app = context.applicationContext
        installationId = getInstallId(context)
        // Read after getInstallId, so a first run sees the time just written; e.g. 1,000,000
        // seconds gives "lfls" in base 36.
        installTag = context.getSharedPreferences("install", Context.MODE_PRIVATE).getLong("first_install", 0).toString(36)
    }

    @JvmStatic
    fun getInstallId(context: Context): String {
        val prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE)
        return prefs.getString("install_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("install_id", it).putLong("first_install", System.currentTimeMillis() / 1000).apply()
        }
    }

    @JvmStatic
    fun getSubDir(name: String): File = File(app.getExternalFilesDir(null) ?: app.filesDir, name).apply { mkdirs() }
}
