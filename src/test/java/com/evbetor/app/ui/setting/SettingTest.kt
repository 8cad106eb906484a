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
        activity.findViewById<android.view.View>(R.id.setting_flip_animation).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.flip_animation_translation).performClick()
        assertEquals(com.evbetor.app.common.config.FlipAnimation.TRANSLATION, AppPreferences.flipAnimation)
        assertEquals("平移", activity.findViewById<TextView>(R.id.setting_flip_value).text.toString())
        activity.findViewById<android.view.View>(R.id.setting_logout).performClick()
        Accounts.waitFor { activity.isFinishing }
        assertNull(Accounts.storedUser())
    }

    @Test
    fun clearingTheCachesKeepsTheOtherStores() {
        val chapter = RepositoryProvider.getCommentRepository().getChapterContent(1001, 100101, true).blockingGet()
        RepositoryProvider.getUserRepository().setGender(2)
        val books = com.elritix.data.cache.MmkvStore.bookStore(1001)
        assertEquals(chapter, books.decodeString("100101", null))
        val activity = Accounts.launch(SettingActivity::class.java)
        activity.findViewById<android.view.View>(R.id.setting_clear_book_cache).performClick()
        Accounts.waitFor { books.decodeString("100101", null) == null }
        assertFalse(java.io.File(com.tencent.mmkv.MMKV.getRootDir(), "book:1001:content").exists())
        assertEquals(2, com.elritix.data.cache.CachePrefs.getInt("section"))
        com.bumptech.glide.Glide.tearDown() // Glide outlives the test's folders: it starts again in this one's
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

    private fun loadedUrl(activity: android.app.Activity): String {
        Accounts.waitFor { shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl != null }
        return shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    @Test
    fun feedbackAndFaqPagesComeFromTheServer() {
        RepositoryProvider.getBookRepository().login("13800138000", "123456").blockingGet()
        val feedback = Accounts.launch(FeedbackActivity::class.java)
        assert(loadedUrl(feedback).startsWith(ApiConfig.baseUrl + "feedback/index"))
        assert(java.net.URL(ApiConfig.baseUrl + "feedback/index").readText().contains("意见反馈"))
        // The menu opens the signed-in user's own feedback page.
        Accounts.waitFor { FeedbackActivity::class.java.getDeclaredField("feedback").apply { isAccessible = true }.get(feedback) != null }
        shadowOf(feedback).clickMenuItem(R.id.action_feedback)
        val mine = shadowOf(feedback).nextStartedActivity
        assertEquals(ApiConfig.baseUrl + "feedback/my", mine.data!!.getQueryParameter("url"))
        // FAQ, as the account tab opens it.
        ActWebActivity.start(feedback, ApiConfig.baseUrl + "user/question")
        val faq = Accounts.launch(ActWebActivity::class.java, shadowOf(feedback).nextStartedActivity)
        assert(loadedUrl(faq).startsWith(ApiConfig.baseUrl + "user/question"))
    }
}
