/*
 * Drives the invitation-code flow against the runner's server. A freshly registered user opens the
 * account tab of MainActivity through a deep link, taps the invitation entry and submits codes on
 * InvitationCodeActivity. The shared helpers register the user and pump the main looper, and
 * idleUntil waits on view state because server answers arrive asynchronously. The order of steps
 * matters. The own-code refusal is checked before a valid code is bound, the entry is expected
 * hidden only after binding, and the second screen relies on the binding the server already holds.
 */
package com.sellano.xssc.app.ui.invitation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.util.InviteCodeUtil
import com.sellano.xssc.app.ui.invitation.invitationcode.InvitationCodeActivity
import com.sellano.xssc.app.ui.uservip.idleUntil
import com.sellano.xssc.app.ui.uservip.registerNewUser
import com.sellano.xssc.app.ui.uservip.settle
import com.sellano.xssc.app.ui.widget.CodeEditText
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
class InvitationCodeTest {

    @Test
    fun bindingAnIntroducersCodeShowsTheAward() {
        registerNewUser("13900000003")
        // The account tab offers the new user 填写邀请码 (its rows are set on resume, once the user is shown).
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setData(Uri.parse("xsscapp://Navigator/home?page=user"))).setup()
        idleUntil { main.get().findViewById<TextView>(R.id.account_center_header_invitation_code).text.startsWith("红包码") }
        main.pause().resume()
        val entry = main.get().findViewById<View>(R.id.account_center_invitation_code)
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        // The click only records the intent, so the test builds InvitationCodeActivity itself from
        // the intent Robolectric recorded.
        val screen = Robolectric.buildActivity(InvitationCodeActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        settle()
        val input = screen.findViewById<CodeEditText>(R.id.invitation_code_input)
        val submit = screen.findViewById<View>(R.id.invitation_code_submit)
        // The user's own code is refused before any request.
        input.setText(InviteCodeUtil.encode(RepositoryProvider.getUserId()))
        submit.performClick()
        assertEquals("请勿输入自己的邀请码", ShadowToast.getTextOfLatestToast())
        // This encodes user 10001, the server's known user, so the code belongs to someone else
        // and reaches the server.
        input.setText(InviteCodeUtil.encode(10001))
        submit.performClick()
        idleUntil { screen.findViewById<View>(R.id.invitation_money_group).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.invitation_code_input_group).visibility)
        // Resuming again rebuilds the account rows from the now-bound user, which should hide the
        // entry.
        main.pause().resume()
        assertEquals(View.GONE, entry.visibility)
        // A second code is refused with the server's message.
        val again = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        settle()
        again.findViewById<CodeEditText>(R.id.invitation_code_input).setText(InviteCodeUtil.encode(10001))
        again.findViewById<View>(R.id.invitation_code_submit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已绑定过邀请码" }
        main.pause().stop().destroy()
    }
}
