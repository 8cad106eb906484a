package com.evbetor.app.ui.task

import android.graphics.Bitmap
import android.widget.TextView
import com.evbetor.app.util.InviteCodeUtil
import com.sellano.xssc.app.ui.uservip.loginKnownUser
import com.sellano.xssc.app.ui.uservip.settle
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class InviteFriendsTest {

    @Test
    fun invitePosterIsMadeThenShared() {
        loginKnownUser()
        val app = RuntimeEnvironment.getApplication()
        val invite = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        settle()
        assertEquals(InviteCodeUtil.encode(10001), invite.findViewById<TextView>(R.id.invite_code).text.toString())
        // No poster yet: the service that draws it is started.
        invite.findViewById<TextView>(R.id.invite_action).performClick()
        assertEquals("com.evbetor.app.receiver.CreateInviteFileService", shadowOf(app).nextStartedService.component!!.className)
        // With the poster in place, the share screen opens for this user.
        InviteFriendsActivity.posterOf(app, 10001).outputStream().use {
            Bitmap.createBitmap(75, 133, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        invite.findViewById<TextView>(R.id.invite_action).performClick()
        val share = shadowOf(invite).nextStartedActivity
        assertEquals(10001, share.getIntExtra("user_id", 0))
        val screen = Robolectric.buildActivity(ShareHandleActivity::class.java, share).setup().get()
        screen.findViewById<TextView>(R.id.invite_action).performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }
}
