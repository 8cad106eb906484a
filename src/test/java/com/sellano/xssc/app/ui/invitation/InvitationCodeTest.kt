package com.sellano.xssc.app.ui.invitation

import android.view.View
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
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
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class InvitationCodeTest {

    @Test
    fun bindingAnIntroducersCodeShowsTheAward() {
        registerNewUser("13900000003")
        val screen = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        settle()
        val input = screen.findViewById<CodeEditText>(R.id.invitation_code_input)
        val submit = screen.findViewById<View>(R.id.invitation_code_submit)
        // The user's own code is refused before any request.
        input.setText(InviteCodeUtil.encode(RepositoryProvider.getVersion()))
        submit.performClick()
        assertEquals("请勿输入自己的邀请码", ShadowToast.getTextOfLatestToast())
        input.setText(InviteCodeUtil.encode(10001))
        submit.performClick()
        idleUntil { screen.findViewById<View>(R.id.invitation_money_group).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.invitation_code_input_group).visibility)
        // A second code is refused with the server's message.
        val again = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        settle()
        again.findViewById<CodeEditText>(R.id.invitation_code_input).setText(InviteCodeUtil.encode(10001))
        again.findViewById<View>(R.id.invitation_code_submit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已绑定过邀请码" }
    }
}
