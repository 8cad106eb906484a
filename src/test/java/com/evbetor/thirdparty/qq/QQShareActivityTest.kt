package com.evbetor.thirdparty.qq

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

/** Sharing to QQ with no QQ client here tells the user so and closes. */
@RunWith(ServerRunner::class)
class QQShareActivityTest {

    @Test
    fun shareWithoutQQClientSaysSoAndCloses() {
        // The share dialogs start it from the screen they are shown on.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // startShare only records an intent on the host; the share screen is then built from that
        // intent.
        QQShareActivity.startShare(host, "青梅煮酒", "desc", "http://127.0.0.1/book", "")
        val started = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(QQShareActivity::class.java, started).setup().get()
        // With no QQ client it finishes during setup, before the test gets it back.
        assertTrue(activity.isFinishing)
        assertEquals("没有检测到QQ客户端或QQ版本不支持，请下载最新版QQ", ShadowToast.getTextOfLatestToast())
    }
}
