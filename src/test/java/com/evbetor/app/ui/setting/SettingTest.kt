/*
 * Drives the settings, about, feedback and FAQ screens and the expired-login path under
 * Robolectric, logging in through the bookshelf repository against the server that ServerRunner
 * exposes. A click that opens a screen only records its intent on the starting context's shadow.
 * Each test therefore reads that intent with nextStartedActivity and launches it itself through
 * Accounts.launch. Every read consumes one intent, so clicks and reads must stay in step. Results
 * that arrive asynchronously, such as header text, the stored user or a loaded URL, are polled
 * with Accounts.waitFor rather than asserted at once.
 */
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
import android.content.Intent
import android.webkit.WebView
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.common.ActWebActivity
import org.junit.runner.RunWith
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.elritix.domain.exception.ResolvedErrorException
import com.elritix.webbridge.JsBridge
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class SettingTest {

    /**
     * JUnit runs this after every test, failed ones included, so Accounts.closeAll is reached even
     * when an assertion or a waitFor stops a test midway.
     */
    @After
    fun close() = Accounts.closeAll()

    @Test
    fun logOutFromSettings() {
        // blockingGet waits for the login to finish before MainActivity is built, so the account
        // tab opens signed in.
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        // Settings opens from the account tab; the benefit tab was opened before, also signed in.
        val main = Accounts.launch(com.evbetor.app.ui.MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                com.evbetor.app.ui.MainActivity::class.java).setData(android.net.Uri.parse("xsscapp://Navigator/home?page=benefit")))
        // Index 3 is treated as the account tab: the header, setting and withdraw views are looked
        // up in main only after it is selected.
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(3)
        // The header's invitation code starting with 红包码 shows that the signed-in user's data has
        // reached the tab before settings is opened.
        Accounts.waitFor { main.findViewById<TextView>(R.id.account_center_header_invitation_code).text.startsWith("红包码") }
        main.findViewById<android.view.View>(R.id.account_center_setting).performClick()
        // The click only recorded the settings intent, so it is read from the main activity's
        // shadow and launched here.
        val activity = Accounts.launch(SettingActivity::class.java, shadowOf(main).nextStartedActivity)
        activity.findViewById<android.view.View>(R.id.setting_receive_push).performClick()
        // A single click turning the preference off means it was on when settings opened.
        assertFalse(AppPreferences.receivePush)
        activity.findViewById<android.view.View>(R.id.setting_flip_animation).performClick()
        // The flip-animation entry opens a dialog, and the translation option of the latest dialog
        // is tapped.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.flip_animation_translation).performClick()
        assertEquals(com.evbetor.app.common.config.FlipAnimation.TRANSLATION, AppPreferences.flipAnimation)
        // Both the stored preference and the row's label must change, so the screen refreshes its
        // value text after the dialog choice.
        assertEquals("平移", activity.findViewById<TextView>(R.id.setting_flip_value).text.toString())
        activity.findViewById<android.view.View>(R.id.setting_logout).performClick()
        // Logout finishes the settings screen, and the stored user is checked only once it is
        // finishing.
        Accounts.waitFor { activity.isFinishing }
        assertNull(Accounts.storedUser())
        // The account tab is signed out: its header and 提现 ask for login.
        Accounts.waitFor { main.findViewById<TextView>(R.id.account_center_header_nick).text.toString() == "点击登录" }
        // Each entry's click must start LoginActivity. nextStartedActivity takes one intent per
        // call, so each pass checks only its own click.
        for (entry in listOf(R.id.account_center_header_nick, R.id.account_center_withdraw)) {
            main.findViewById<android.view.View>(entry).performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // The next call goes without the old token.
        Accounts.waitFor { runCatching { RepositoryProvider.getAccountRepository().loadUser().blockingGet() }
                .exceptionOrNull()?.let { (it.cause ?: it) as? ResolvedErrorException }?.code == 5001 }
        // The benefit tab's page and bridge carry no user id.
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(2)
        val web = main.findViewById<WebView>(R.id.web_view)
        // The benefit tab loads its page asynchronously, so the URL is awaited before it is
        // checked.
        Accounts.waitFor { shadowOf(web).lastLoadedUrl != null }
        assertFalse(shadowOf(web).lastLoadedUrl.contains("user_id"))
        // With no stored user, the bridge registered as AndroidProxy answers requestUserInfo with
        // id -1.
        assertEquals("{\"id\":-1}", (shadowOf(web).getJavascriptInterface("AndroidProxy") as JsBridge.JsBridgeImpl).requestUserInfo())
    }

    @Test
    fun clearingTheCachesKeepsTheOtherStores() {
        // Fetching chapter 100101 of book 1001 stores its content in that book's MMKV store, keyed
        // by the chapter id, as the next assertions check.
        val chapter = RepositoryProvider.getBookRepository().getChapterContent(1001, 100101, true).blockingGet()
        // The section is written into CachePrefs so the test can show that clearing the book cache
        // leaves it at 2.
        RepositoryProvider.getAccountRepository().setSection(2)
        val books = com.elritix.data.cache.MmkvStore.bookStore(1001)
        assertEquals(chapter, books.decodeString("100101", null))
        val activity = Accounts.launch(SettingActivity::class.java)
        activity.findViewById<android.view.View>(R.id.setting_clear_book_cache).performClick()
        Accounts.waitFor { books.decodeString("100101", null) == null }
        // The cached key alone is not enough: the book's content file under the MMKV root
        // directory must be gone as well.
        assertFalse(java.io.File(com.tencent.mmkv.MMKV.getRootDir(), "book:1001:content").exists())
        assertEquals(2, com.elritix.data.cache.CachePrefs.getInt("section"))
        com.bumptech.glide.Glide.tearDown() // Glide outlives the test's folders: it starts again in this one's
        // A file is written into Glide's photo cache directory, and clearing the image cache must
        // delete it.
        val image = java.io.File(com.bumptech.glide.Glide.getPhotoCacheDir(activity), "cover.0").apply { writeText("jpeg") }
        activity.findViewById<android.view.View>(R.id.setting_clear_image_cache).performClick()
        Accounts.waitFor { !image.exists() }
    }

    @Test
    fun aboutShowsTheVersion() {
        val activity = Accounts.launch(AboutActivity::class.java)
        assert(activity.findViewById<TextView>(R.id.about_version).text.startsWith("Ver "))
    }

    @Test
    fun expiredLoginClearsTheUserAndOpensTheAlert() {
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        ServerRunner.SERVER.expireTokens()
        // loadUser is expected to fail once the tokens are expired. blockingGet throws that
        // failure as a RuntimeException, which is ignored because only its side effects are
        // checked.
        try {
            RepositoryProvider.getAccountRepository().loadUser().blockingGet()
        } catch (e: RuntimeException) {
        }
        // The stored user is cleared asynchronously after the failed call.
        Accounts.waitFor { Accounts.storedUser() == null }
        // The alert is started from the application context, so its intent is read from the
        // application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginExpiredAlertActivity::class.java.name, started.component!!.className)
        // Launching the alert with the recorded intent checks that the activity can be created
        // from it.
        Accounts.launch(LoginExpiredAlertActivity::class.java, started)
    }

    /**
     * Waits until the activity's WebView has recorded a load and then returns that URL; both
     * lookups use the same view id.
     */
    private fun loadedUrl(activity: android.app.Activity): String {
        Accounts.waitFor { shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl != null }
        return shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    @Test
    fun feedbackAndFaqPagesComeFromTheServer() {
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        val feedback = Accounts.launch(FeedbackActivity::class.java)
        assert(loadedUrl(feedback).startsWith(ApiConfig.baseUrl + "feedback/index"))
        // The page is also fetched straight from the server base URL to check that it carries the
        // 意见反馈 text.
        assert(java.net.URL(ApiConfig.baseUrl + "feedback/index").readText().contains("意见反馈"))
        // The menu opens the signed-in user's own feedback page.
        Accounts.waitFor { FeedbackActivity::class.java.getDeclaredField("feedback").apply { isAccessible = true }.get(feedback) != null }
        // The menu item starts a screen whose data URI carries the target page in its url query
        // parameter.
        shadowOf(feedback).clickMenuItem(R.id.action_feedback)
        val mine = shadowOf(feedback).nextStartedActivity
        assertEquals(ApiConfig.baseUrl + "feedback/my", mine.data!!.getQueryParameter("url"))
        // FAQ, as the account tab opens it.
        ActWebActivity.start(feedback, ApiConfig.baseUrl + "user/question")
        // ActWebActivity.start records its intent on the feedback screen's shadow, and the test
        // launches it from there.
        val faq = Accounts.launch(ActWebActivity::class.java, shadowOf(feedback).nextStartedActivity)
        assert(loadedUrl(faq).startsWith(ApiConfig.baseUrl + "user/question"))
    }
}
