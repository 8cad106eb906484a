package com.evbetor.thirdparty.httpdns

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRunner

/** The HTTP-DNS lookup asks the configured server (the stub on this machine) and caches its answer. */
@RunWith(ServerRunner::class)
class DnsCacheTest {

    @Test
    fun preloadAsksTheConfiguredServer() {
        val app = RuntimeEnvironment.getApplication()
        DnsCache.CACHE.init(app)
        DnsCache.CACHE.preLoad("api.reader.example")
        val prefs = app.getSharedPreferences(DnsCache.DNS_CACHE, Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 5000
        // On timeout the loop simply ends, and the assertion then fails against the empty default.
        while (!prefs.contains("api.reader.example") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("127.0.0.1", prefs.getString("api.reader.example", ""))
    }
}
