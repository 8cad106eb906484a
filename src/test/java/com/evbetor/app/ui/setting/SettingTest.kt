package com.evbetor.app.ui.setting

import android.widget.TextView
import com.evbetor.app.R
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.authorization.Accounts
import com.evbetor.app.ui.authorization.LoginExpiredAlertActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class SettingTest {

    @After
    fun close() = Accounts.closeAll()

    @Test
    fun logOutFromSettings() {
        RepositoryProvider.getBookRepository().login("13800138000", "123456").blockingGet()
        val activity = Accounts.launch(SettingActivity::class.java)
        activity.findViewById<android.view.View>(R.id.setting_receive_push).performClick()
        assertFalse(AppPreferences.receivePush)
        activity.findViewById<android.view.View>(R.id.setting_logout).performClick()
        Accounts.waitFor { activity.isFinishing }
        assertNull(Accounts.storedUser())
    }

    @Test
    fun aboutShowsTheVersion() {
        val activity = Accounts.launch(AboutActivity::class.java)
        assert(activity.findViewById<TextView>(R.id.about_version).text.startsWith("Ver "))
    }

    @Test
    fun expiredLoginClearsTheUserAndOpensTheAlert() {
        RepositoryProvider.getBookRepository().login("13800138000", "123456").blockingGet()
        ServerRunner.SERVER.expireTokens()
        try {
            RepositoryProvider.getUserRepository().loadUser().blockingGet()
        } catch (e: RuntimeException) {
        }
        Accounts.waitFor { Accounts.storedUser() == null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginExpiredAlertActivity::class.java.name, started.component!!.className)
        Accounts.launch(LoginExpiredAlertActivity::class.java, started)
    }
}
