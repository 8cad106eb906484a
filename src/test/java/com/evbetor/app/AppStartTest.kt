/*
 * Smoke tests for app start-up under Robolectric with the ServerRunner runner. One test checks the
 * application class and the global singletons that start-up sets. One drives the Room user table
 * through a fresh DataStore on an io thread. One walks the launcher path from the splash screen
 * through the section choice into the main screen's tabs. shown flattens a view tree into the
 * visible texts and web page URLs it holds so each screen can be printed, and idle advances the
 * main looper's clock so delayed posts run. Beyond the class and launcher checks, screens are
 * printed, not asserted.
 */
package com.evbetor.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.elritix.data.database.entity.UserEntity
import com.evbetor.app.injection.RepositoryProvider
import com.evernote.android.job.JobManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsInTheMainProcess() {
        // getApplication returns the Application Robolectric built from the manifest, so its class
        // shows which application class the manifest names.
        val app = RuntimeEnvironment.getApplication()
        println("Stub book server on " + ServerRunner.SERVER.baseUrl())
        println("Started " + app.javaClass.name + " (" + app.packageName + ") under Robolectric")
        assertTrue(app is EvbetorApp)
        // JobManager.instance() throws if JobManager.create was never called, so getting here
        // shows start-up created it.
        assertNotNull(JobManager.instance())
        // Equality with the ErrorLogger object means start-up handed that very object to
        // RxJavaPlugins.setErrorHandler.
        assertEquals(ErrorLogger, RxJavaPlugins.getErrorHandler())
        // Every repository the provider offers is built over the one store.
        listOf(RepositoryProvider.getBookshelfRepository(), RepositoryProvider.getAccountRepository(),
                RepositoryProvider.getHomeRepository(), RepositoryProvider.getBannerRepository(),
                RepositoryProvider.getCategoryRepository(), RepositoryProvider.getUserRepository(),
                RepositoryProvider.getBookRepository(), RepositoryProvider.getRankRepository(),
                RepositoryProvider.getChapterRepository(), RepositoryProvider.getHistoryRepository(),
                RepositoryProvider.getSearchRepository(), RepositoryProvider.getOrderRepository(),
                RepositoryProvider.getSettingsRepository(), RepositoryProvider.getDownloadRepository(),
                RepositoryProvider.getReaderRepository()).forEach { assertNotNull(it) }
    }

    @Test
    fun roomDatabaseKeepsTheSignedInUser() {
        // The URLs point at loopback port 1, so the test exercises only the store's local
        // database.
        val store = com.elritix.data.DataStore(RuntimeEnvironment.getApplication(), com.elritix.data.StoreConfig(
                "http://127.0.0.1:1/", "http://127.0.0.1:1/", "ua", "ch", "id"))
        // Room refuses the main thread, as the app's callers run it on Rx's io scheduler.
        val nick = Single.fromCallable {
            // saveUser and loadUser run in one callable on the same io thread, so the load sees
            // the row just written; the !! fails the test if it does not.
            store.database.saveUser(UserEntity(uid = 7, nick = "reader", token = "t", lastLoginTime = 1))
            store.database.loadUser()!!.nick
        }.subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("reader", nick)
        // andThen runs the null check only after clearUser completes, and subscribeOn puts both
        // steps on the io scheduler.
        val cleared = Completable.fromAction { store.database.clearUser() }.andThen(Single.fromCallable { store.database.loadUser() == null })
                .subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(cleared)
    }

    /**
     * Depth-first walk in child order. A hidden ViewGroup drops its whole subtree because
     * visibility is checked first. WebView must be tested before ViewGroup because it is one.
     * Example: a visible layout holding TextView "A", a GONE TextView "B" and a blank TextView
     * yields ["A"].
     */
    private fun shown(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.webkit.WebView -> listOf("web page " + shadowOf(view).lastLoadedUrl)
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs everything due by then;
     * idle(0) runs only what is already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

    /** Opens the app from the launcher as a user would and prints each screen of the first run. */
    @Test
    fun firstRunFromTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the launcher entry declared for this package; the !! fails the test when there
        // is none.
        val launcher = app.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!.activityInfo.name
        val splashClass = com.evbetor.app.ui.splash.SplashActivity::class.java
        assertEquals(splashClass.name, launcher)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, splashClass)
        // setup drives create, start, post-create, resume and visible, so the splash is fully
        // shown before it is printed.
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        println("SplashActivity shows: " + shown(splash.window.decorView))
        // Two seconds of looper time lets anything the splash posts with a delay run before its
        // next started activity is read.
        idle(2)
        val next = shadowOf(splash).nextStartedActivity
        // The class comes from resolving the splash's intent through the package manager, and the
        // screen is built with that same intent so it sees its extras.
        val section = Robolectric.buildActivity(Class.forName(app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
                .asSubclass(android.app.Activity::class.java), next).setup().get()
        println(section.javaClass.simpleName + " shows: " + shown(section.window.decorView))
        section.findViewById<View>(R.id.section_choice_woman).performClick()
        idle(0)
        // This intent is read by its explicit component, so the !! fails if the section screen
        // started the next screen without one.
        val main = Robolectric.buildActivity(Class.forName(shadowOf(section).nextStartedActivity.component!!.className)
                .asSubclass(android.app.Activity::class.java)).setup().get()
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        // Each of tabs 0 to 3 gets two seconds to load before the home container's visible content
        // is printed; the loop needs the bar to hold at least four tabs.
        for (tab in 0 until 4) {
            bar.selectTab(tab)
            idle(2)
            println(main.javaClass.simpleName + " tab " + tab + " shows: " + shown(main.findViewById(R.id.main_home_container)))
        }
        assertEquals("com.evbetor.app.ui.MainActivity", main.javaClass.name)
    }
}
