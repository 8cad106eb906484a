/*
 * Robolectric tests, run by ServerRunner against the stub server, that binding WeChat from the
 * bind-account screen ends with the WeChat row reading "已绑定". Each test registers a fresh phone,
 * opens BindAccountActivity, clicks the WeChat row, then hands a successful SendAuth.Resp to a
 * WXEntryActivity through onResp. Accounts.waitFor drives the paused main looper until the row
 * text changes. The @After hook closes every launched screen and signs the known user back in, so
 * the tests can run in any order.
 */
package com.evbetor.app.ui.accountcenter

import android.os.Looper
import android.widget.TextView
import com.evbetor.app.R
import com.evbetor.app.ui.accountcenter.bindaccount.BindAccountActivity
import com.evbetor.app.ui.authorization.Accounts
import com.tencent.mm.opensdk.modelmsg.SendAuth
import net.xssc.app.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class BindAccountTest {

    @After
    fun close() = Accounts.closeAll()

    @Test
    fun bindWechatWithTheCodeWechatAnswers() {
        Accounts.register(Accounts.newPhone(), "secret1")
        val activity = Accounts.launch(BindAccountActivity::class.java)
        val wechat = activity.findViewById<TextView>(R.id.bind_account_check_wechat)
        wechat.performClick()
        // Runs the work the click posted to the main looper, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        // The WeChat row must hand off to the WeChat entry activity rather than bind by itself.
        assertEquals(WXEntryActivity::class.java.name, started.component!!.className)
        // No WeChat app here: the login request is not sent and the entry finishes.
        Accounts.launch(WXEntryActivity::class.java, started)
        // WeChat's answer arrives at the entry activity, which broadcasts the code.
        Accounts.launch(WXEntryActivity::class.java)
                .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-bind-" + System.nanoTime() })
        // Binding finishes asynchronously, so the row is polled for at most five seconds instead
        // of checked once.
        Accounts.waitFor { wechat.text.toString() == "已绑定" }
    }

    @Test
    fun theLoadingDialogClosesOnceTheBindIsShown() {
        Accounts.register(Accounts.newPhone(), "secret1")
        val activity = Accounts.launch(BindAccountActivity::class.java)
        val wechat = activity.findViewById<TextView>(R.id.bind_account_check_wechat)
        wechat.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The loading dialog is already up after the click and before any WeChat answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // WeChat is installed here: the request goes out and only its answer comes back.
        Accounts.launch(WXEntryActivity::class.java)
                .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-bind-" + System.nanoTime() })
        Accounts.waitFor { wechat.text.toString() == "已绑定" }
        // The latest dialog is still the loading one, and it must be dismissed once the row shows
        // the bind.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
