/*
 * Drives the reader, its table of contents and its end page through Robolectric against the server
 * that ServerRunner supplies, starting each screen from the intent a plain host activity fires.
 * waitFor is the common clock: it keeps idling the main looper and sleeping so work on background
 * schedulers can finish, and it fails after ten seconds. Page turns go through touch, which feeds
 * raw motion events to the page view and pumps its flip animation. The shown page is read back
 * through text or page, which reach into the pager's private page list. Two tests change the
 * shared ReaderConfig singleton and put its theme back before they end.
 */
package com.evbetor.app.ui.reader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.evbetor.app.R
import com.evbetor.app.common.config.FlipAnimation
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.bookdetail.index.BookIndexActivity
import com.evbetor.app.view.ShareBookDialog
import android.support.v7.widget.RecyclerView
import com.evbetor.app.ui.reader.endpage.EndPageActivity
import com.evbetor.app.ui.reader.reader.ChapterPager
import com.evbetor.app.data.job.runScheduledJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import group.deny.reader.a.TextPage
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.ReaderConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

/** The reader, its table of contents and its end page, opened as the app opens them. */
@RunWith(ServerRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {

    /**
     * A bare activity that only serves as the caller for the screens' start helpers, so the
     * intents they fire can be read back from its shadow.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Polls cond until it holds. Each round runs the main looper's pending work and then sleeps 20
     * ms of real time so io threads can post their results. The assert fails the test, naming
     * what, once ten seconds of wall time have passed.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Pops the next intent that from's shadow recorded as started, so each call consumes it and a
     * second call returns a later one or null.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * Lets start fire its intent from host, builds ReaderActivity2 from that intent and runs it
     * through setup. It then waits until the current chapter has at least one laid-out page. The
     * controller is returned so tests can pause, stop or destroy it. The elvis binds tighter than
     * the comparison, so a missing page counts as 0 pages.
     */
    private fun open(start: (Activity) -> Unit) = Robolectric.buildActivity(ReaderActivity2::class.java, run { start(host); started(host) })
            .setup().also { c -> waitFor("page") { c.get().mPageView.currentPage?.pageCount ?: 0 > 0 } }

    /** The text of the page shown: its lines' words. */
    @Suppress("UNCHECKED_CAST")
    private fun text(a: ReaderActivity2): String {
        // A page must be shown, or the !! fails the test.
        val pager = a.mPageView.currentPage!!
        // The pager keeps its laid-out pages in a private field, which is read here by reflection.
        val pages = ChapterPager::class.java.getDeclaredField("pages").apply { isAccessible = true }.get(pager) as List<TextPage>
        // Words are joined with no separator, line after line, so the result suits startsWith
        // checks on a chapter's opening words.
        return pages[pager.pageIndex].lines.joinToString("") { l -> l.words.joinToString("") { it.text } }
    }

    /** Taps the page at x (the right edge turns forward, the left back) and lets the flip run to its end. */
    private fun tap(a: ReaderActivity2, x: Float) = touch(a, x, x)

    /** A finger put down at x and lifted, at rest, at x2; then the flip runs to its end. */
    private fun touch(a: ReaderActivity2, x: Float, x2: Float, y: Float = a.mPageView.height / 2f) {
        val v = a.mPageView
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t, and event times are offset from it, so the view sees
        // a gesture lasting 500 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Only a swipe sends moves: four of them, at t+100, 200, 300 and 400 ms, all at x2. The
        // finger therefore travels in the first step and then rests before lifting.
        if (x != x2) for (dt in 100L..400L step 100) v.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, MotionEvent.ACTION_MOVE, x2, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x2, y, 0))
        // Each poll advances the main looper by 50 ms of virtual time and calls computeScroll so
        // the flip steps forward, until isAnimating turns false.
        waitFor("flip") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); v.computeScroll(); !v.isAnimating }
    }

    /**
     * Taps 5 px inside the right edge, which turns forward.
     */
    private fun next(a: ReaderActivity2) = tap(a, a.mPageView.width - 5f)

    /** The laid-out page shown. */
    @Suppress("UNCHECKED_CAST")
    private fun page(a: ReaderActivity2): TextPage = a.mPageView.currentPage!!.let { p ->
        (ChapterPager::class.java.getDeclaredField("pages").apply { isAccessible = true }.get(p) as List<TextPage>)[p.pageIndex]
    }

    @Test
    fun readsTheFirstPagesAndAcrossAChapterEnd() {
        // Starts book 1001 with no chapter given, at its first page.
        val a = open { ReaderActivity2.startWithoutSkip(it, 1001) }.get()
        assertEquals(0, a.mPageView.currentPage!!.pageIndex) // the cover
        next(a)
        assertTrue(text(a), text(a).startsWith("春日的将军府里"))
        next(a)
        // Crossing into the second chapter may wait for its content, so the index is polled rather
        // than asserted.
        waitFor("chapter 2") { a.mPageView.currentPage!!.chapterIndex == 1 && !a.mPageView.isAnimating }
        assertTrue(text(a), text(a).startsWith("少年把一壶青梅酒"))
        tap(a, 5f) // back across the chapter start
        assertEquals(0, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a), text(a).startsWith("春日的将军府里"))
        // A drag from the right side to the left, released at rest, must turn forward just as a
        // tap on the right edge does.
        touch(a, a.mPageView.width - 20f, 20f) // a slow swipe forward
        assertTrue(text(a), text(a).startsWith("少年把一壶青梅酒"))
        touch(a, 20f, a.mPageView.width - 20f) // and back
        assertEquals(0, a.mPageView.currentPage!!.chapterIndex)
    }

    @Test
    fun progressIsSavedOnPauseAndResumed() {
        val c = open { ReaderActivity2.startAtChapter(it, 2001, 200102) }
        // Pausing is what stores the reading position.
        c.pause()
        val books = RepositoryProvider.getBookRepository()
        // The blocking load runs on an io thread, and the poll repeats until the stored chapter id
        // is 200102.
        waitFor("saved") { Single.fromCallable { books.loadBookExtension(2001).blockingFirst() }.subscribeOn(Schedulers.io()).blockingGet().chapterId == 200102 }
        c.stop().destroy()
        // Reopened with no chapter given, the reader must resume at the saved chapter, index 1.
        val a = open { ReaderActivity2.start(it, 2001) }.get()
        assertEquals(1, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a).startsWith("“我是这柄剑的剑灵"))
    }

    @Test
    fun leavingTheReaderSignedInSendsTheProgressToTheServer() {
        com.sellano.xssc.app.ui.uservip.loginKnownUser()
        // Drops requests left by earlier runs so the wait below only sees the one this pause
        // schedules.
        JobManager.instance().cancelAllForTag("PostReadProgressJob:2002")
        open { ReaderActivity2.startAtChapter(it, 2002, 200202) }.pause()
        waitFor("scheduled") { JobManager.instance().getAllJobRequestsForTag("PostReadProgressJob:2002").isNotEmpty() }
        // Runs the scheduled job at once, then reads back what the server logged for user 10001
        // and book 2002.
        assertEquals(Job.Result.SUCCESS, runScheduledJob("PostReadProgressJob:2002"))
        assertEquals(200202, ServerRunner.SERVER.readLog(10001, 2002)!!["chapter_id"])
    }

    @Test
    fun theMenuTurnsChaptersAndKeepsTheFormatItSets() {
        val a = open { ReaderActivity2.startAtChapter(it, 1001, 100101) }.get()
        val menu = a.mControllerView
        val config = ReaderConfig.getInstance()
        // Clicks a menu view, then advances the main looper 600 ms of virtual time so the click's
        // effects get under way.
        fun click(id: Int) {
            menu.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        }
        fun chapter(i: Int) = waitFor("chapter $i") { a.mPageView.currentPage!!.chapterIndex == i }
        tap(a, a.mPageView.width / 2f) // the middle opens the menu
        assertEquals(View.VISIBLE, menu.visibility)
        click(R.id.reader_controller_next)
        chapter(1)
        click(R.id.reader_controller_previous)
        chapter(0)
        val slider = menu.progressSeekBar
        // Setting progress in code does not reach onStopTrackingTouch, so that callback is called
        // directly with the slider at 1, the second chapter.
        shadowOf(slider as SeekBar).onSeekBarChangeListener.onStopTrackingTouch(slider.apply { progress = 1 })
        chapter(1)
        click(R.id.reader_controller_font)
        var before = page(a)
        // Each format change must lay the page out anew: the shown page must differ by identity
        // from the last one seen, and it then becomes the new reference.
        fun relaid() = assertTrue(page(a) !== before).also { before = page(a) }
        val size = config.primaryFontSize
        click(R.id.format_menu_font_larger)
        assertTrue(config.primaryFontSize > size)
        relaid()
        click(R.id.format_menu_line_spacing_large)
        // The large spacing is 16 dp in pixels: at density 1.0 that is 16, and at 2.0 it is 32.
        assertEquals((16 * a.resources.displayMetrics.density).toInt(), config.lineSpaceExtra)
        relaid()
        click(R.id.format_menu_font_SOrT)
        assertEquals(OptionConfig.LANG.ZH_TW, config.language)
        relaid()
        // After the language switch, the same chapter opening comes back in traditional
        // characters.
        assertTrue(text(a), text(a).startsWith("少年把一壺青梅酒"))
        click(R.id.format_menu_theme_2)
        // The second theme button maps to the config name theme.3.
        assertEquals("theme.3", config.getThemeName())
        click(R.id.reader_controller_brightness) // night
        assertTrue(config.isNightTheme)
        click(R.id.reader_controller_brightness) // and back to the day theme
        assertEquals("theme.3", config.getThemeName())
        val animations = menu.findViewById<ViewGroup>(R.id.format_menu_animation_group)
        animations.getChildAt(1).performClick()
        assertEquals(FlipAnimation.TRANSLATION, AppPreferences.flipAnimation)
        // Auto-subscribe turned on and off again can still be tapped.
        val autoSubscribe = menu.findViewById<android.widget.CompoundButton>(R.id.format_menu_auto_subscribe)
        repeat(2) { click(R.id.format_menu_auto_subscribe) }
        assertTrue(!autoSubscribe.isChecked && autoSubscribe.isEnabled)
        menu.findViewById<SeekBar>(R.id.reader_controller_brightness_value).progress = 51
        assertEquals(0.2f, a.window.attributes.screenBrightness, 0.001f)
        // The shared config goes back to its defaults for the other tests.
        val d = ReaderConfig.defaultConfig()
        // notifyObservers passes the restored values on to whatever still observes the config.
        config.apply { primaryFontSize = d.primaryFontSize; lineSpaceExtra = d.lineSpaceExtra; language = d.language; theme = d.theme }.notifyObservers()
    }

    @Test
    fun nightModeLeftOnByAnEarlierVisitTurnsBackToDay() {
        val config = ReaderConfig.getInstance()
        // First visit: night mode is switched on, and the activity is torn down without switching
        // it back.
        open { ReaderActivity2.startAtChapter(it, 1001, 100101) }.apply { get().mControllerView.findViewById<View>(R.id.reader_controller_brightness).performClick() }
                .pause().stop().destroy()
        assertTrue(config.isNightTheme)
        val a = open { ReaderActivity2.startAtChapter(it, 1001, 100101) }.get()
        a.mControllerView.findViewById<View>(R.id.reader_controller_brightness).performClick()
        // The result is read before the theme is reset, so the shared config is restored even when
        // the assert below fails.
        val night = config.isNightTheme
        config.apply { theme = ReaderConfig.defaultConfig().theme }.notifyObservers()
        assertTrue(!night)
    }

    @Test
    fun theEndPageFollowsTheLastPageOfTheBookForAVipReader() {
        // The last chapter is VIP: a VIP reader reads it and turns past its end.
        loginVipReader()
        val a = open { ReaderActivity2.startAtChapter(it, 1001, 100103) }.get()
        // 100103 is the book's third chapter, index 2.
        assertEquals(2, a.mPageView.currentPage!!.chapterIndex)
        var read = false // the chapter's text, after the ad page the trial level puts first (tapped below its ad)
        var end: Intent? = null
        // Up to four taps 5 px inside the bottom-right corner. Each round first notes whether the
        // chapter's text is shown, then turns the page and checks whether the end page was
        // started. Turning stops once it was.
        for (i in 1..4) if (end == null) { read = read || text(a).startsWith("边关的烽火燃起"); a.mPageView.run { touch(a, width - 5f, width - 5f, height - 5f) }; end = shadowOf(a).nextStartedActivity }
        assertTrue(read)
        assertEquals(EndPageActivity::class.java.name, end!!.component!!.className)
        assertEquals(1001, end.getIntExtra("book_id", 0))
        // The end page is built from the very intent the reader fired.
        val page = Robolectric.buildActivity(EndPageActivity::class.java, end).setup().get()
        page.findViewById<View>(R.id.end_page_prise).performClick() // like: the book joins the shelf
        val books = RepositoryProvider.getBookRepository()
        // The like's toast is awaited first, so the shelf is read only after the like has been
        // handled.
        waitFor("liked") { ShadowToast.getTextOfLatestToast() == "好鸡冻，收到十枚赞" }
        // The shelf is loaded on an io thread and searched for book 1001.
        assertTrue(Single.fromCallable { books.loadShelf().blockingFirst().any { it.book.id == 1001 } }.subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun aFullReadingRoundReportsTheReadTime() {
        com.sellano.xssc.app.ui.uservip.registerNewUser("13900000011")
        AppPreferences.readerCoinTime = 299 // a second short of the round
        // Clears earlier report requests so the job run below is the one this round schedules.
        JobManager.instance().cancelAllForTag("ReadTimeReportJob")
        val c = open { ReaderActivity2.start(it, 1001) }
        // Two seconds of virtual time carry the count past the round, so the coin's progress is
        // expected back at 0 and a report job scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(0, c.get().mCoinView.getProgress())
        assertEquals(Job.Result.SUCCESS, runScheduledJob("ReadTimeReportJob"))
        val coins = RepositoryProvider.getOrderRepository().loadCoinLogs(0).subscribeOn(Schedulers.io()).blockingGet()
        // single() fails unless the freshly registered user has exactly one coin log entry.
        assertEquals("阅读奖励", coins.single().title)
        c.get().mCoinView.performClick() // the coin explains its rules
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(c.get().supportFragmentManager.findFragmentByTag("ReadCoinRulesDialog")!!.isVisible)
        c.pause()
        // Pausing clears the stored read time.
        assertEquals(0, AppPreferences.readerCoinTime)
    }

    @Test
    fun aVipChapterIsRefusedToAReaderWithoutVip() {
        com.sellano.xssc.app.ui.uservip.loginKnownUser() // 10001 has no VIP
        RepositoryProvider.getBookRepository().getChapterContent(2002, 200203, false).blockingGet() // as a VIP reader fetches it
        // Started by hand rather than through open, because the chapter is to be refused and no
        // page will appear.
        ReaderActivity2.startAtChapter(host, 2002, 200203)
        Robolectric.buildActivity(ReaderActivity2::class.java, started(host)).setup()
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "本章为VIP章节，开通VIP后阅读" }
    }

    @Test
    fun theTableOfContentsSortsAndOpensTheChosenChapter() {
        // Signs out on an io thread before the catalogue opens.
        RepositoryProvider.getAccountRepository().clearUser().subscribeOn(Schedulers.io()).blockingAwait()
        BookIndexActivity.start(host, 2002)
        val index = Robolectric.buildActivity(BookIndexActivity::class.java, started(host)).setup().get()
        val list = index.findViewById<ListView>(R.id.book_index_list)
        // Book 2002 has three chapters, 200201 to 200203.
        waitFor("chapters") { list.adapter?.count ?: 0 == 3 }
        index.findViewById<View>(R.id.book_index_download).performClick() // signed out: to the login screen
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请登录后再执行操作", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started(index).component!!.className)
        com.sellano.xssc.app.ui.uservip.loginKnownUser()
        // The id of the chapter in the list's first row.
        fun first() = (list.adapter.getItem(0) as com.elritix.domain.model.Chapter).id
        val sort = index.findViewById<View>(R.id.book_index_sort)
        // The first sort click reverses the list so the last chapter leads, and the second
        // restores the original order.
        sort.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200203, first())
        sort.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200201, first())
        // In ascending order row 1 is 200202, which the reader opens as chapter index 1.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val intent = started(index)
        val a = Robolectric.buildActivity(ReaderActivity2::class.java, intent).setup().get()
        waitFor("page") { a.mPageView.currentPage != null }
        assertEquals(1, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a).startsWith("地铁上有人晕倒"))
    }

    @Test
    fun aCatalogueThatFailsToLoadClosesItsLoadingDialog() {
        BookIndexActivity.start(host, 9999) // no such book on the server
        Robolectric.buildActivity(BookIndexActivity::class.java, started(host)).setup()
        // The loading dialog is taken as the latest dialog right after setup. The test passes once
        // the failed load hides it.
        val loading = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitFor("loading closed") { !loading.isShowing }
    }

    @Test
    fun theTableOfContentsDownloadsTheChaptersTheReaderMayRead() {
        loginVipReader() // a VIP reader may also read 2001's last chapter, a VIP one
        // Empties the book's chapter store so only this download can fill it.
        val cache = com.elritix.data.cache.MmkvStore.bookStore(2001).apply { clearAll() }
        BookIndexActivity.start(host, 2001)
        val index = Robolectric.buildActivity(BookIndexActivity::class.java, started(host)).setup().get()
        waitFor("chapters") { index.findViewById<ListView>(R.id.book_index_list).adapter?.count ?: 0 == 4 }
        index.findViewById<View>(R.id.book_index_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the button's listener runs from the dialog's handler
        // The dialog shown after the confirmation is the download's loading dialog.
        val loading = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitFor("downloaded") { !loading.isShowing }
        val keys = (200101..200104).map { "$it:vip" } // as the reader keeps them
        // filter keeps the order, so the lists are equal only if all four keys are stored.
        assertEquals(keys, keys.filter(cache::containsKey))
    }

    /** Signs in the seed VIP reader (13800138001); login times are kept in seconds. */
    private fun loginVipReader() {
        // Waits over a full second so this login's time differs from that of a login made just
        // before.
        Thread.sleep(1100)
        RepositoryProvider.getBookshelfRepository().login("13800138001", "123456").subscribeOn(Schedulers.io()).blockingGet()
        // Waits until the repository reports the VIP reader's id, 9001.
        waitFor("vip user") { RepositoryProvider.getUserId() == 9001 }
    }

    @Test
    fun theEndPageShowsTheAuthorsOtherBooks() {
        // Opened directly with book 2001's id under the book_id extra, the one the reader puts on
        // the end page intent.
        val a = Robolectric.buildActivity(EndPageActivity::class.java, Intent(host, EndPageActivity::class.java).putExtra("book_id", 2001)).setup().get()
        val books = a.findViewById<ViewGroup>(R.id.end_page_author_books)
        // Author books arrive asynchronously, and the first one is checked by name.
        waitFor("author books") { books.childCount > 0 }
        assertEquals("都市最强医仙", books.getChildAt(0).findViewById<TextView>(R.id.store_item_book_name).text.toString())
        waitFor("picks") { a.findViewById<RecyclerView>(R.id.end_page_choice).adapter!!.itemCount > 0 }
        assertTrue(a.findViewById<TextView>(R.id.end_page_status).text.isNotEmpty())
        a.findViewById<View>(R.id.end_page_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share = a.supportFragmentManager.findFragmentByTag("ShareBookDialog") as ShareBookDialog
        share.view!!.findViewById<View>(R.id.dialog_share_book_qq).performClick() // QQ's stand-in: not installed
        shadowOf(Looper.getMainLooper()).idle()
        // Sharing to an app the device lacks shows a toast instead of leaving the screen.
        assertEquals("您未安装QQ无法进行分享", ShadowToast.getTextOfLatestToast())
    }
}
