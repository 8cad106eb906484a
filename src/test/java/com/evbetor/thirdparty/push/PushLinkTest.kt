package com.evbetor.thirdparty.push

import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
    }

    @Test
    fun homeLinkNamesTheTabTheWayMainActivityReadsIt() {
        assertEquals("bookshelf", click("home/bookshelf", emptyMap()).data!!.getQueryParameter("page"))
    }
}
