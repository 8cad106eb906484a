/*
 * Signs in the known user, opens the profile editor and checks that it shows that user's id and
 * masked number. It then checks that each of three rows starts its own editor screen.
 */
package com.evbetor.app.ui.accountcenter

import android.view.View
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.bindaccount.BindAccountActivity
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneActivity
import com.evbetor.app.ui.accountcenter.nickname.NickNameActivity
import com.evbetor.app.ui.authorization.Accounts
import com.sellano.xssc.app.ui.accountcenter.useredit.UserEditActivity
import net.xssc.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class UserEditTest {

    @After
    fun close() = Accounts.closeAll()

    @Test
    fun profileShowsTheUserAndOpensItsEditors() {
        // Waits into a new second before logging in, as Accounts does before its own logins.
        Accounts.nextSecond()
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        val activity = Accounts.launch(UserEditActivity::class.java)
        // The profile loads asynchronously; 10001 is the id of the known user signed in above.
        Accounts.waitFor { activity.findViewById<TextView>(R.id.user_info_user_id).text.toString() == "10001" }
        // The middle four digits are hidden: 13800138000 shows as 138****8000.
        assertEquals("138****8000", activity.findViewById<TextView>(R.id.user_info_mobile).text.toString())
        // Each pair maps a clicked row to the screen it must start. nextStartedActivity consumes
        // the intent, so each pass sees only its own click.
        for ((id, screen) in listOf(R.id.user_info_nick_name_group to NickNameActivity::class.java,
                R.id.user_info_mobile_group to BindPhoneActivity::class.java,
                R.id.user_info_bind_account to BindAccountActivity::class.java)) {
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
