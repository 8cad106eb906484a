package com.evbetor.app.ui.reader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookdetail.index.BookIndexActivity
import com.evbetor.app.ui.reader.endpage.EndPageActivity
import com.evbetor.app.ui.reader.reader.ChapterPager
import group.deny.reader.a.TextPage
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.ServerRunner

/** The reader, its table of contents and its end page, opened as the app opens them. */
@RunWith(ServerRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun open(start: (Activity) -> Unit) = Robolectric.buildActivity(ReaderActivity2::class.java, run { start(host); started(host) })
            .setup().also { c -> waitFor("page") { c.get().mPageView.currentPage?.pageCount ?: 0 > 0 } }

    /** The text of the page shown: its lines' words. */
    @Suppress("UNCHECKED_CAST")
    private fun text(a: ReaderActivity2): String {
        val pager = a.mPageView.currentPage!!
        val pages = ChapterPager::class.java.getDeclaredField("pages").apply { isAccessible = true }.get(pager) as List<TextPage>
        return pages[pager.pageIndex].lines.joinToString("") { l -> l.words.joinToString("") { it.text } }
    }

    /** Taps the page at x (the right edge turns forward, the left back) and lets the flip run to its end. */
    private fun tap(a: ReaderActivity2, x: Float) = touch(a, x, x)

    /** A finger put down at x and lifted, at rest, at x2; then the flip runs to its end. */
    private fun touch(a: ReaderActivity2, x: Float, x2: Float) {
        val v = a.mPageView
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.height / 2f, 0))
        if (x != x2) for (dt in 100L..400L step 100) v.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, MotionEvent.ACTION_MOVE, x2, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x2, v.height / 2f, 0))
        waitFor("flip") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); v.computeScroll(); !v.isAnimating }
    }

    private fun next(a: ReaderActivity2) = tap(a, a.mPageView.width - 5f)

    @Test
    fun readsTheFirstPagesAndAcrossAChapterEnd() {
        val a = open { ReaderActivity2.startWithoutSkip(it, 1001) }.get()
        assertEquals(0, a.mPageView.currentPage!!.pageIndex) // the cover
        next(a)
        assertTrue(text(a), text(a).startsWith("春日的将军府里"))
        next(a)
        waitFor("chapter 2") { a.mPageView.currentPage!!.chapterIndex == 1 && !a.mPageView.isAnimating }
        assertTrue(text(a), text(a).startsWith("少年把一壶青梅酒"))
        tap(a, 5f) // back across the chapter start
        assertEquals(0, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a), text(a).startsWith("春日的将军府里"))
        touch(a, a.mPageView.width - 20f, 20f) // a slow swipe forward
        assertTrue(text(a), text(a).startsWith("少年把一壶青梅酒"))
    }

    @Test
    fun progressIsSavedOnPauseAndResumed() {
        val c = open { ReaderActivity2.startAtChapter(it, 2001, 200102) }
        c.pause()
        val books = RepositoryProvider.getCommentRepository()
        waitFor("saved") { Single.fromCallable { books.loadBookExtension(2001).blockingFirst() }.subscribeOn(Schedulers.io()).blockingGet().chapterId == 200102 }
        c.stop().destroy()
        val a = open { ReaderActivity2.start(it, 2001) }.get()
        assertEquals(1, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a).startsWith("“我是这柄剑的剑灵"))
    }

    @Test
    fun theTableOfContentsOpensTheChosenChapter() {
        BookIndexActivity.start(host, 2002)
        val index = Robolectric.buildActivity(BookIndexActivity::class.java, started(host)).setup().get()
        val list = index.findViewById<ListView>(R.id.book_index_list)
        waitFor("chapters") { list.adapter?.count ?: 0 == 3 }
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val intent = started(index)
        val a = Robolectric.buildActivity(ReaderActivity2::class.java, intent).setup().get()
        waitFor("page") { a.mPageView.currentPage != null }
        assertEquals(1, a.mPageView.currentPage!!.chapterIndex)
        assertTrue(text(a).startsWith("地铁上有人晕倒"))
    }

    @Test
    fun theEndPageShowsTheAuthorsOtherBooks() {
        val a = Robolectric.buildActivity(EndPageActivity::class.java, Intent(host, EndPageActivity::class.java).putExtra("book_id", 2001)).setup().get()
        val books = a.findViewById<ViewGroup>(R.id.end_page_author_books)
        waitFor("author books") { books.childCount > 0 }
        assertEquals("都市最强医仙", books.getChildAt(0).findViewById<TextView>(R.id.store_item_book_name).text.toString())
    }
}
