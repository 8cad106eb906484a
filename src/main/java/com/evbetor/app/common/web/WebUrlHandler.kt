package com.evbetor.app.common.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.elritix.data.network.AppInfo

/**
 * Loads app web pages with the headers the API requests carry; links that are not http(s) go to
 * the activity that handles them.
 */
object WebUrlHandler {

    @JvmStatic
    fun loadWithHeaders(webView: WebView, url: String) {
        webView.loadUrl(url, mapOf("X-App-Version" to AppInfo.APP_VERSION, "X-App-Fc" to AppInfo.CHANNEL, "Device-Uuid" to AppInfo.DEVICE_ID))
    }

    @JvmStatic
    fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        // Any url starting with "http" is reloaded here with the headers, https included.
        if (url.startsWith("http")) {
            loadWithHeaders(webView, url)
        } else {
            // xsscapp: links go to the app's navigation action, and other schemes go to any
            // viewer. A link no activity resolves is dropped.
            val intent = Intent(if (url.startsWith("xsscapp:")) "elritix.intent.action.NAVIGATION" else Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(webView.context.packageManager) != null) webView.context.startActivity(intent)
        }
        // Always true, so the WebView never loads the url itself.
        return true
    }
}
