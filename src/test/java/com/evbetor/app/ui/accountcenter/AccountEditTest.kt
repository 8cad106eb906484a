/*
 * Tests the account editing screens against the server: changing the nickname, binding a phone to
 * a WeChat account and setting its password, resetting a password, and a recreated bind screen
 * keeping one form. Accounts supplies the shared helpers for new phone numbers, registration,
 * launching screens, polling and reading the stored user. type waits until a field is shown before
 * typing, because each submit in these flows brings up the next step's fields. SMS codes are read
 * back from the server by phone number.
 */
package com.evbetor.app.ui.accountcenter

import android.app.Activity
import android.widget.EditText
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneActivity
import com.evbetor.app.ui.accountcenter.changepassword.ChangePasswordActivity
import com.evbetor.app.ui.accountcenter.nickname.NickNameActivity
import com.evbetor.app.ui.authorization.Accounts
import com.elritix.domain.exception.ResolvedErrorException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class AccountEditTest {

    @After
    fun close() = Accounts.closeAll()

    private fun type(activity: Activity, id: Int, text: String) {
        // findViewById can return null before the step holding the field is attached, hence the
        // safe call inside the wait.
        Accounts.waitFor { activity.findViewById<EditText>(id)?.isShown == true }
        activity.findViewById<EditText>(id).setText(text)
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun nicknameChangesOnTheServerAndInTheUserTable() {
        val phone = Accounts.newPhone()
        Accounts.register(phone, "secret1")
        val activity = Accounts.launch(NickNameActivity::class.java)
        // Waits for the field to show the registered user's nick before the new one is typed.
        Accounts.waitFor { activity.findViewById<EditText>(R.id.update_nick_submit_edit).text.toString() == "读者" }
        type(activity, R.id.update_nick_submit_edit, "新昵称")
        click(activity, R.id.update_nick_submit)
        // Waiting on the stored user orders the repository check after the update has landed.
        Accounts.waitFor { Accounts.storedUser()?.nick == "新昵称" }
        assertEquals("新昵称", RepositoryProvider.getAccountRepository().loadUser().blockingGet().nick)
    }

    @Test
    fun bindPhoneThenSetPassword() {
        // A WeChat user has no phone yet.
        Accounts.nextSecond()
        RepositoryProvider.getBookshelfRepository().wechatLogin("wx-" + Accounts.newPhone()).blockingGet()
        val phone = Accounts.newPhone()
        val activity = Accounts.launch(BindPhoneActivity::class.java)
        type(activity, R.id.bind_phone_number, phone)
        click(activity, R.id.bind_submit)
        // The second step sends the code at once.
        Accounts.waitFor { ServerRunner.SERVER.lastSmsCode(phone) != null }
        // The code is read from the server's record for this phone, as a user would read it from
        // the SMS.
        type(activity, R.id.bind_phone_code, ServerRunner.SERVER.lastSmsCode(phone))
        click(activity, R.id.bind_phone_code_submit)
        type(activity, R.id.pass_word, "bound99")
        click(activity, R.id.pass_word_submit)
        Accounts.waitFor { activity.isFinishing }
        // The login throws if the server refused it, so success shows that both the binding and
        // the password reached it.
        RepositoryProvider.getBookshelfRepository().login(phone, "bound99").blockingGet()
        assertEquals(phone, Accounts.storedUser()!!.mobile)
    }

    @Test
    fun resetPasswordLogsOutAndTheOldPasswordIsRefused() {
        val phone = Accounts.newPhone()
        Accounts.register(phone, "oldpass")
        // The registration code is kept so the wait below can tell the reset's new code from it.
        val registerCode = ServerRunner.SERVER.lastSmsCode(phone)
        val activity = Accounts.launch(ChangePasswordActivity::class.java)
        type(activity, R.id.change_password_number, phone)
        click(activity, R.id.change_password_submit)
        // Waits for both the new code and the code step being shown, so typing does not race the
        // step change.
        Accounts.waitFor { ServerRunner.SERVER.lastSmsCode(phone) != registerCode && activity.findViewById<EditText>(R.id.bind_phone_code)?.isShown == true }
        type(activity, R.id.bind_phone_code, ServerRunner.SERVER.lastSmsCode(phone))
        click(activity, R.id.bind_phone_code_submit)
        type(activity, R.id.pass_word, "newpass")
        click(activity, R.id.pass_word_submit)
        Accounts.waitFor { activity.isFinishing }
        // A finished reset leaves no stored user, so the app has signed out.
        assertNull(Accounts.storedUser())
        // The refusal is expected as a RuntimeException whose cause is a ResolvedErrorException; a
        // login that succeeds yields null instead.
        val refused = try {
            RepositoryProvider.getBookshelfRepository().login(phone, "oldpass").blockingGet(); null
        } catch (e: RuntimeException) { e.cause as ResolvedErrorException }
        assertEquals(1001, refused!!.code)
        // The same login with the new password must succeed, showing the reset reached the server.
        assertTrue(RepositoryProvider.getBookshelfRepository().login(phone, "newpass").blockingGet())
    }

    @Test
    fun aRotatedBindPhoneScreenKeepsOneForm() {
        // recreate rebuilds the activity as a configuration change does, so both restored
        // fragments and any the new instance adds end up in R.id.container.
        val controller = org.robolectric.Robolectric.buildActivity(BindPhoneActivity::class.java).setup().recreate()
        val forms = controller.get().supportFragmentManager.fragments.filter { it.id == R.id.container }
        // The fragment list is taken before teardown; the controller is then paused, stopped and
        // destroyed to release the activity.
        controller.pause().stop().destroy()
        assertEquals(1, forms.size)
    }
}
