/*
 * Follows the invite poster from creation to sharing for a signed-in known user, whose code is
 * shown as InviteCodeUtil.encode(10001). While no poster file exists, the first tap on the invite
 * action only starts CreateInviteFileService. The test then creates that service, calls
 * onStartCommand itself and waits for the poster file. A pause and resume redisplay the screen,
 * after which the same action opens the share screen instead.
 */
package com.evbetor.app.ui.task

import android.widget.ImageView
import com.evbetor.app.receiver.CreateInviteFileService
import android.widget.TextView
import com.evbetor.app.util.InviteCodeUtil
import com.sellano.xssc.app.ui.uservip.loginKnownUser
import com.sellano.xssc.app.ui.uservip.idleUntil
import com.sellano.xssc.app.ui.uservip.settle
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        val host = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup()
        val invite = host.get()
        settle()
        assertEquals(InviteCodeUtil.encode(10001), invite.findViewById<TextView>(R.id.invite_code).text.toString())
        // No poster yet: the service that draws it is started.
        invite.findViewById<TextView>(R.id.invite_action).performClick()
        // The service is started through the application, so its intent is read from the
        // application's shadow.
        val started = shadowOf(app).nextStartedService
        assertEquals(CreateInviteFileService::class.java.name, started.component!!.className)
        // The service draws on its own worker thread, as IntentService does.
        val service = Robolectric.buildIntentService(CreateInviteFileService::class.java, started).create()
        service.get().onStartCommand(started, 0, 1)
        // The poster file for user 10001 appearing is the sign that the service finished drawing.
        idleUntil { InviteFriendsActivity.posterOf(app, 10001).exists() }
        // Back on the screen, the poster shows; the share screen opens for this user.
        host.pause().resume()
        assertNotNull(invite.findViewById<ImageView>(R.id.invite_poster).drawable)
        invite.findViewById<TextView>(R.id.invite_action).performClick()
        val share = shadowOf(invite).nextStartedActivity
        // A share intent without the user id would return the default 0 here and fail.
        assertEquals(10001, share.getIntExtra("user_id", 0))
        val screen = Robolectric.buildActivity(ShareHandleActivity::class.java, share).setup().get()
        screen.findViewById<TextView>(R.id.invite_action).performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }
}
