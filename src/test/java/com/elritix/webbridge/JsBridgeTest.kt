/*
 * Checks the web bridge under Robolectric. Page calls on the AndroidProxy interface must reach the
 * AppActions given to the controller. WebUrlHandler must load web URLs in the WebView with the
 * app's headers, and must send app-scheme links out as a navigation intent.
 */
package com.elritix.webbridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.evbetor.app.common.web.WebUrlHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class JsBridgeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val web = WebView(activity)

    @Test
    fun pageCallsReachTheScreensActions() {
        val calls = mutableListOf<String>()
        WebViewController(web).addJsBridge(object : AppActions() {
            override fun login() { calls += "login" }
            override fun showToast(message: String?) { calls += "toast $message" }
            override fun getUserId() = 10001
            override fun shareInvite() { calls += "share" }
            override fun openMarket() { calls += "market" }
        })
        // The bridge object is read back from the shadow under the interface name the page uses.
        val bridge = shadowOf(web).getJavascriptInterface("AndroidProxy") as JsBridge.JsBridgeImpl
        // Answered directly, as JSON built from getUserId.
        assertEquals("{\"id\":10001}", bridge.requestUserInfo())
        bridge.login()
        // The toast text is taken from the message field of the JSON argument.
        bridge.showMessageToast("{\"message\":\"签到成功\"}")
        bridge.shareToAll()
        bridge.openAppMarket()
        // Idling the main looper lets any calls posted to it run before the recorded order is
        // compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("login", "toast 签到成功", "share", "market"), calls)
    }

    @Test
    fun webPagesLoadWithTheAppHeadersAndAppLinksLeaveTheWebView() {
        // A web URL is loaded in the WebView itself with the X-App-Version header added, and the
        // handler returns true.
        assertTrue(WebUrlHandler.shouldOverrideUrl(web, "http://127.0.0.1:1/free/task/task-list"))
        assertEquals("http://127.0.0.1:1/free/task/task-list", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastAdditionalHttpHeaders.containsKey("X-App-Version"))
        // An app-scheme link leaves the loaded URL unchanged and starts an activity with the
        // navigation action instead.
        assertTrue(WebUrlHandler.shouldOverrideUrl(web, "xsscapp://Navigator/section"))
        assertEquals("http://127.0.0.1:1/free/task/task-list", shadowOf(web).lastLoadedUrl)
        assertEquals("elritix.intent.action.NAVIGATION", shadowOf(activity).nextStartedActivity.action)
    }
}
