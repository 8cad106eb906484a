/*
 * Drives LoginActivity against the stub server. The phone form sends a new number to the register
 * form and a known one to the password form. The tests cover registering with the SMS code the
 * server issued, logging in with the stored token, the account tab's balance after a login, the
 * error snackbars, and WeChat login through WXEntryActivity. phoneForm and message are shared by
 * all tests, and closeAll after each test signs the known user back in.
 */
package com.evbetor.app.ui.authorization

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import io.reactivex.schedulers.Schedulers
import com.tencent.mm.opensdk.modelmsg.SendAuth
import net.xssc.app.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class LoginTest {

    @After
    fun close() = Accounts.closeAll()

    /**
     * Opens a new login screen, switches to the phone form, enters the number and submits; callers
     * then wait for whichever form or message follows.
     */
    private fun phoneForm(phone: String): LoginActivity {
        val activity = Accounts.launch(LoginActivity::class.java)
        activity.findViewById<View>(R.id.sign_in_phone).performClick()
        // The phone field exists only after the click has switched the form, so it is waited for
        // before it is filled.
        Accounts.waitFor { activity.findViewById<EditText>(R.id.authorization_phone) != null }
        activity.findViewById<EditText>(R.id.authorization_phone).setText(phone)
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        return activity
    }

    /**
     * Reads the Snackbar's text view, giving null while no snackbar is shown.
     */
    private fun message(activity: LoginActivity) =
            activity.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()

    @Test
    fun registerWithTheIssuedSmsCodeThenLogIn() {
        // Counts USER_LOGIN local broadcasts, so the test can check that registering signs the
        // user in exactly once.
        var logins = 0
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { logins++ }
        }, IntentFilter("elritix.intent.action.USER_LOGIN"))
        val phone = Accounts.newPhone()
        Accounts.nextSecond()
        var activity = phoneForm(phone)
        // A new number opens the register form.
        Accounts.waitFor { activity.findViewById<View>(R.id.authorization_register_area).visibility == View.VISIBLE }
        // The chronometer asks the server to send a code; the test reads the code the server
        // recorded for this phone instead of a real SMS.
        activity.findViewById<View>(R.id.countDownChronometer).performClick()
        Accounts.waitFor { ServerRunner.SERVER.lastSmsCode(phone) != null }
        activity.findViewById<EditText>(R.id.authorization_code).setText(ServerRunner.SERVER.lastSmsCode(phone))
        activity.findViewById<EditText>(R.id.authorization_password).setText("secret1")
        activity.findViewById<EditText>(R.id.authorization_nickname).setText("新书友")
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        // The screen finishes only on success, so finishing marks the registration done.
        Accounts.waitFor { activity.isFinishing }
        assertEquals("新书友", Accounts.storedUser()!!.nick)
        assertEquals(1, logins)

        // The same number is now known, so the form must change to the password login.
        activity = phoneForm(phone)
        // A known number opens the password form.
        Accounts.waitFor { activity.title == "登录" }
        activity.findViewById<EditText>(R.id.authorization_password).setText("secret1")
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        Accounts.waitFor { activity.isFinishing }
        assertEquals(phone, Accounts.storedUser()!!.mobile)
        // The stored token goes with later calls.
        assertEquals(phone, RepositoryProvider.getAccountRepository().loadUser().blockingGet().mobile)
    }

    @Test
    fun theAccountTabShowsTheBalanceRightAfterALogin() {
        // Starts signed out, so clicking the tab's header leads to the login screen.
        RepositoryProvider.getAccountRepository().clearUser().subscribeOn(Schedulers.io()).blockingAwait()
        val main = Accounts.launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setData(Uri.parse("xsscapp://Navigator/home?page=user")))
        main.findViewById<View>(R.id.account_center_header_nick).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        Accounts.nextSecond()
        // The login screen is launched here by the test, not from the intent recorded just above.
        val activity = phoneForm("13800138000")
        Accounts.waitFor { activity.title == "登录" }
        activity.findViewById<EditText>(R.id.authorization_password).setText("123456")
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        Accounts.waitFor { activity.isFinishing }
        // The tab stays resumed under the login screen here: the balance comes with the user.
        val coin = main.findViewById<TextView>(R.id.account_center_coin)
        Accounts.waitFor { coin.text.isNotEmpty() }
        // The shown coin count must equal the wallet's goldRemain as the server reports it now.
        assertEquals(RepositoryProvider.getAccountRepository().loadWallet().blockingGet().goldRemain.toString(), coin.text.toString())
    }

    @Test
    fun badPhoneEmptyOrWrongPasswordRefused() {
        // "12345" is not a valid phone number, so the snackbar refuses it before any password is
        // asked.
        var activity = phoneForm("12345")
        Accounts.waitFor { message(activity) == "请正确填写手机号码" }
        activity = phoneForm("13800138000")
        Accounts.waitFor { activity.title == "登录" }
        // Submitting with the password field still empty.
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        Accounts.waitFor { message(activity) == "请填写密码" }
        activity.findViewById<EditText>(R.id.authorization_password).setText("wrong")
        activity.findViewById<View>(R.id.authorization_submit).performClick()
        Accounts.waitFor { message(activity) == "手机号或密码错误" }
        // A wrong password leaves the login screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wechatLoginWithTheCodeWechatAnswers() {
        Accounts.nextSecond()
        val activity = Accounts.launch(LoginActivity::class.java)
        activity.findViewById<View>(R.id.sign_in_qq).performClick()
        activity.findViewById<View>(R.id.sign_in_weixin).performClick()
        // peekNextStartedActivity does not consume the intent, so the next line still receives it.
        Accounts.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, started.component!!.className)
        // The "login" extra marks this WeChat request as a sign-in rather than a bind.
        assertTrue(started.getBooleanExtra("login", false))
        // The first launch carries the request intent; the second, without an intent, only
        // receives WeChat's answer.
        Accounts.launch(WXEntryActivity::class.java, started)
        Accounts.launch(WXEntryActivity::class.java)
                .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-login-" + System.nanoTime() })
        Accounts.waitFor { activity.isFinishing }
        // The WeChat account is stored under the nick "微信用户".
        assertEquals("微信用户", Accounts.storedUser()!!.nick)
    }
}
