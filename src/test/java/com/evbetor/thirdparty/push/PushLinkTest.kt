/*
 * Simulates a clicked push notification. Each case builds a message whose private content field
 * holds a path and whose extras hold its arguments, passes it to
 * PushReceiver.onNotificationMessageClicked, and reads the started intent from the application's
 * shadow. The tests check that intent's action and data URI, or resolve it through the package
 * manager to see which activity would handle it.
 */
package com.evbetor.thirdparty.push

import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** A clicked push notification opens the screen its path names, through the NAVIGATION link. */
@RunWith(ServerRunner::class)
class PushLinkTest {

    private fun click(path: String, extras: Map<String, String>): android.content.Intent {
        val app = RuntimeEnvironment.getApplication()
        // The push stand-in has no setter for the content the push service fills in.
        val message = MiPushMessage()
        // Reflection sets the private content field to the path that the receiver turns into a
        // link.
        MiPushMessage::class.java.getDeclaredField("content").apply { isAccessible = true }.set(message, path)
        message.extra.putAll(extras)
        PushReceiver().onNotificationMessageClicked(app, message)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bookLinkOpensThatBooksDetail() {
        val intent = click("book", mapOf("book_id" to "1001"))
        assertEquals("elritix.intent.action.NAVIGATION", intent.action)
        assertEquals("xsscapp://Navigator/book/1001", intent.dataString)
        // The link resolves to the book's detail page, which shows the book the link names.
        val book = click("book", mapOf("book_id" to "2001"))
        // The activity is found by resolving the intent, so the test follows whichever activity's
        // filter claims the book link.
        val detail = RuntimeEnvironment.getApplication().packageManager.resolveActivity(book, 0).activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(detail) as Class<android.app.Activity>, book).setup().get()
        val name = activity.findViewById<android.widget.TextView>(com.evbetor.app.R.id.book_detail_name)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper on each pass, until the book's name
        // is filled in.
        while (name.text.isEmpty() && System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("星河剑主", name.text.toString())
    }

    @Test
    fun readerAndWebLinksReachTheirScreens() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        assertEquals("com.evbetor.app.ui.reader.ReaderActivity2", pm.resolveActivity(click("reader", mapOf("book_id" to "2001")), 0).activityInfo.name)
        val web = "com.evbetor.app.ui.common.ActWebActivity"
        // A link path whose url extra points at ApiConfig.HOST resolves to ActWebActivity.
        assertEquals(web, pm.resolveActivity(click("link", mapOf("url" to "http://" + com.evbetor.app.common.config.ApiConfig.HOST + "/a")), 0).activityInfo.name)
        // The store banner's and navigator's APP_LINK form.
        val appLink = android.content.Intent("elritix.intent.action.APP_LINK", android.net.Uri.parse("xsscapp://link.app?url=http%3A%2F%2Fa.b%2F"))
                .addCategory(android.content.Intent.CATEGORY_DEFAULT).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        // An APP_LINK intent, carrying its target as an encoded url query parameter, resolves to
        // the same web activity.
        assertEquals(web, pm.resolveActivity(appLink, 0).activityInfo.name)
    }

    @Test
    fun homeLinkNamesTheTabTheWayMainActivityReadsIt() {
        // The path home/bookshelf becomes the page query parameter of the link's data URI.
        assertEquals("bookshelf", click("home/bookshelf", emptyMap()).data!!.getQueryParameter("page"))
    }
}
