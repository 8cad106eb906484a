package com.evbetor.app.ui

import android.content.Intent
import android.net.Uri
import android.app.Activity
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.elritix.data.cache.CachePrefs
import com.elritix.webbridge.JsBridge
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.view.ExitDialog
import com.evbetor.app.view.PermissionBeforeRequestDialog
import io.reactivex.schedulers.Schedulers
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner
import java.time.Duration

@RunWith(ServerRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication()

    private val splashClass = com.evbetor.app.ui.splash.SplashActivity::class.java
    private val mainClass = MainActivity::class.java

    /**
     * Fails with the given message if check still does not hold after five seconds; check runs
     * once more after the loop, so a result landing at the deadline still counts.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, check())
    }

    /**
     * Blocks the test thread until the login, run on the io scheduler, returns its result.
     */
    private fun login() = RepositoryProvider.getBookshelfRepository().login("13800138000", "123456")
            .subscribeOn(Schedulers.io()).blockingGet()

    private fun launchSplash(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, splashClass)
        val splash = Robolectric.buildActivity(splashClass, intent).setup().get()
        // Two seconds of looper time lets the splash decide where to go before the caller reads
        // its next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return splash
    }

    /**
     * Returns the controller, already set up, so a test can either take the activity or keep the
     * controller.
     */
    private fun main(link: String) = Robolectric.buildActivity(mainClass, Intent(app, mainClass).setData(Uri.parse(link))).setup()

    @Test
    fun firstRunChoosesASectionThenLaterRunsOpenMain() {
        val next = shadowOf(launchSplash()).nextStartedActivity
        val section = com.sellano.xssc.app.ui.section.SectionChoiceActivity::class.java
        assertEquals(section.name, app.packageManager.resolveActivity(next, 0).activityInfo.name)
        val choice = Robolectric.buildActivity(section, next).setup().get()
        // Choosing the man section must store section 2, open the main screen and finish the
        // chooser, as the asserts below check.
        choice.findViewById<View>(R.id.section_choice_man).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, CachePrefs.getInt("section"))
        assertEquals(mainClass.name, shadowOf(choice).nextStartedActivity.component!!.className)
        assertTrue(choice.isFinishing)
        // With a section now stored, a second splash launch goes straight to the main screen.
        assertEquals(mainClass.name, shadowOf(launchSplash()).nextStartedActivity.component!!.className)
    }

    @Test
    fun pageLinkPicksTheTabAndBackAsksBeforeLeaving() {
        // The page=user query must select the account tab, position 3 on the bottom bar.
        val main = main("xsscapp://Navigator/home?page=user").get() as AppCompatActivity
        assertEquals("AccountCenterFragment", main.supportFragmentManager.findFragmentById(R.id.main_home_container)!!.javaClass.simpleName)
        assertEquals(3, main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).currentSelectedPosition)
        // Back opens ExitDialog instead of finishing, as the next two lines check.
        main.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(!main.isFinishing)
        // findViewsWithText collects views whose text contains the quit label; single() fails
        // unless the dialog shows exactly one.
        val quit = arrayListOf<View>().also { exit.window!!.decorView.findViewsWithText(it, "确定退出", View.FIND_VIEWS_WITH_TEXT) }
        quit.single().performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun afterTheInstallDaySplashAsksForThePermissionsFirst() {
        // The first launch's started activity is read and dropped so only the second launch's
        // result is checked.
        shadowOf(launchSplash()).nextStartedActivity
        // commit writes synchronously, so the second launch sees this expiry value and runs as
        // after the install day.
        app.getSharedPreferences("PreferenceManager", 0).edit().putLong("app_expire_time", 1).commit()
        val splash = launchSplash()
        assertTrue(ShadowDialog.getLatestDialog() is PermissionBeforeRequestDialog)
        // While the permission dialog is up, the splash starts nothing.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun accountTabShowsTheLoggedInUsersBalance() {
        login()
        val controller = main("xsscapp://Navigator/home?page=user")
        val main = controller.get()
        // Waits for the header to show the loaded user before the balance checks.
        waitFor("user shown") { main.findViewById<TextView>(R.id.account_center_header_invitation_code).text.startsWith("红包码") }
        waitFor("balance shown") { main.findViewById<TextView>(R.id.account_center_coin).text == "350000" }
        assertEquals("30.00", main.findViewById<TextView>(R.id.account_center_money).text)
    }

    @Test
    fun benefitTabLoadsTheTaskPageWithTheUserAndAnswersTheBridge() {
        login()
        val main = main("xsscapp://Navigator/home?page=benefit").get() as AppCompatActivity
        // The benefit tab's fragment is found by its tag "benefit".
        assertEquals("TaskWebFragment", main.supportFragmentManager.findFragmentByTag("benefit")!!.javaClass.simpleName)
        val web = main.findViewById<WebView>(R.id.web_view)
        val url = shadowOf(web).lastLoadedUrl
        // The page URL must start with the task list path under ApiConfig.baseUrl and end with the
        // signed-in user's id, 10001.
        assertTrue(url, url.startsWith(com.evbetor.app.common.config.ApiConfig.baseUrl + "free/task/task-list") && url.endsWith("user_id=10001"))
        // AndroidProxy is the name under which the bridge is exposed to the page's script; the
        // test calls its methods directly, as that script would.
        val bridge = shadowOf(web).getJavascriptInterface("AndroidProxy") as JsBridge.JsBridgeImpl
        assertEquals("{\"id\":10001}", bridge.requestUserInfo())
        bridge.showMessageToast("{\"message\":\"签到成功\"}")
        shadowOf(Looper.getMainLooper()).idle()
        // showMessageToast takes JSON and shows its message field; the looper is idled first so
        // the toast is shown.
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast())
        // Sharing with no poster made yet starts the service that makes it.
        bridge.shareToAll()
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains started services until none is left, so the check passes
        // wherever CreateInviteFileService sits among them.
        assertTrue(generateSequence { shadowOf(main).nextStartedService }.any { it.component!!.className == com.evbetor.app.receiver.CreateInviteFileService::class.java.name })
    }

    @Test
    fun benefitTabBridgeOpensLoginWhenLoggedOut() {
        // blockingAwait waits for the user to be cleared before the screen loads, so the bridge
        // reports id -1.
        RepositoryProvider.getAccountRepository().clearUser().subscribeOn(Schedulers.io()).blockingAwait()
        val main = main("xsscapp://Navigator/home?page=benefit").get()
        val bridge = shadowOf(main.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("AndroidProxy") as JsBridge.JsBridgeImpl
        assertEquals("{\"id\":-1}", bridge.requestUserInfo())
        // With no user, login() and shareToAll() are each expected to open LoginActivity, so two
        // such starts are read in order below.
        bridge.login()
        bridge.shareToAll()
        shadowOf(Looper.getMainLooper()).idle()
        val login = com.evbetor.app.ui.authorization.LoginActivity::class.java.name
        assertEquals(login, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(login, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewerServerVersionShowsTheUpdateDialog() {
        // An installed version code of 0 makes the server's version newer, which is what shows the
        // dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 0
        main("xsscapp://Navigator/home?page=store")
        waitFor("update dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        // The dialog message must contain the server's release notes for version 1.0.0.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("1.0.0 版本新特性"))
    }

    @Test
    fun accountTabHeadersVipReadTimeAndEachEntryOpensItsScreen() {
        // The logged-out header is checked first, on a screen built with no stored user.
        RepositoryProvider.getAccountRepository().clearUser().subscribeOn(Schedulers.io()).blockingAwait()
        val out = main("xsscapp://Navigator/home?page=user").get()
        assertEquals("点击登录", out.findViewById<TextView>(R.id.account_center_header_nick).text)
        assertEquals("登录更安全，多设备同步账号书籍哦", out.findViewById<TextView>(R.id.account_center_header_invitation_code).text)
        login()
        // Preset so the read time field has a known input: 150 is expected to show as "2".
        com.evbetor.app.data.AppPreferences.todayReadTime = 150
        val main = main("xsscapp://Navigator/home?page=user").get()
        waitFor("user shown") { main.findViewById<TextView>(R.id.account_center_header_invitation_code).text.startsWith("红包码") }
        // The VIP entry is hidden for this user, yet the loop below still clicks it, since
        // performClick ignores visibility.
        assertEquals(View.GONE, main.findViewById<View>(R.id.account_center_user_vip).visibility)
        assertEquals("2", main.findViewById<TextView>(R.id.account_center_read_time).text)
        // Each header or entry id maps to the class name suffix of the screen it must open;
        // several ids share a target.
        val screens = mapOf(R.id.account_center_setting to "setting.SettingActivity", R.id.account_center_read_log to "readlog.ReadLogActivity",
                R.id.account_center_user_vip to "uservip.UserVIPActivity", R.id.account_center_exchange_2 to "uservip.VipExchangeActivity",
                R.id.account_center_user_coin to "usercoin.UserCoinActivity", R.id.account_center_user_coin_2 to "usercoin.UserCoinActivity2",
                R.id.account_center_invite to "task.InviteFriendsActivity", R.id.account_center_benefit_task to "task.InviteFriendsActivity",
                R.id.account_center_invitation_code to "invitationcode.InvitationCodeActivity", R.id.account_center_withdraw to "exchangecash.ExchangeCashActivity",
                R.id.account_center_coin_sub_group to "exchangecash.ExchangeCashActivity", R.id.account_center_header_nick to "useredit.UserEditActivity",
                R.id.account_center_user_question to "common.ActWebActivity", R.id.account_center_feedback to "setting.FeedbackActivity")
        // filter keeps the entries whose click opened no screen or the wrong one. Each click idles
        // the looper and reads only the next started activity, so entries are checked one at a
        // time in map order.
        val wrong = screens.filter { (id, screen) ->
            main.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(main).nextStartedActivity
            (next?.component?.className ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.name)?.endsWith(".$screen") != true
        }
        // Comparing against an empty list puts the wrong targets in the failure message.
        assertEquals(emptyList<String>(), wrong.values.toList())
    }

    @Test
    fun bookLinkOpensTheReaderAndTheStoreSearchBoxOpensSearch() {
        // A link carrying book_id and chapter_id makes the main screen start the reader as soon as
        // it is set up.
        val linked = main("xsscapp://Navigator/home?book_id=1&chapter_id=2").get()
        assertEquals(com.evbetor.app.ui.reader.ReaderActivity2::class.java.name, shadowOf(linked).nextStartedActivity.component!!.className)
        val store = main("xsscapp://Navigator/home?page=store").get()
        store.findViewById<View>(R.id.book_store_search_box).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every started activity, so the check holds even if the store tab started others
        // before the search screen.
        assertTrue(generateSequence { shadowOf(store).nextStartedActivity }.any { it.component!!.className == com.evbetor.app.ui.search.SearchActivity::class.java.name })
    }

}
