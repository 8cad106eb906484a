/*
 * Checks the shelf tab, the shelf manager, the read log and the shelf banner, each opened the way
 * the app opens it, with MainActivity built on its bookshelf page link. Book data is loaded from
 * the server through the book repository. Shelf and progress writes run on an RxJava io thread
 * through io before any screen reads them. Lists are awaited by item id rather than position and
 * tapped with FindBooks.tap, and the started intent is read from the screen's shadow. A deletion
 * in the manager is checked both on the shelf tab's adapter and in the stored shelf operations.
 */
package com.sellano.xssc.app.ui.bookshelf

import android.os.Looper
import android.content.Intent
import android.net.Uri
import android.view.View
import com.evbetor.app.ui.MainActivity
import com.elritix.domain.model.BookAndExtension
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookshelf.manager.BookshelfManagerActivity
import com.evbetor.app.ui.bookshelf.manager.BookshelfManagerFragment
import com.evbetor.app.ui.readlog.ReadLogActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** The shelf tab, its manager and the read log, launched as the app launches them. */
@RunWith(ServerRunner::class)
class ShelfScreensTest {
    /**
     * One repository instance serves every helper and test in this class.
     */
    private val books = RepositoryProvider.getBookRepository()

    /**
     * Runs the action on the io scheduler and blocks until it completes; blockingAwait rethrows
     * any error the action throws.
     */
    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * Polls for up to ten seconds, idling the main looper on each pass, then asserts the condition
     * once more so that a timeout fails.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(cond())
    }

    /** Opens MainActivity on its shelf tab. */
    private fun openShelfTab(): BookShelfFragment {
        val host = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setData(Uri.parse("xsscapp://Navigator/home?page=bookshelf"))).setup().get()
        return host.supportFragmentManager.findFragmentByTag("bookshelf") as BookShelfFragment
    }

    /** Shelves book 1001 and opens the shelf tab once it lists the book. */
    private fun shelfWithBook1001(): BookShelfFragment {
        // Book 1001's info is loaded from the server before the book is saved to the shelf.
        books.loadBookInfo(1001).blockingGet()
        io { books.saveBook(1001) }
        val shelf = openShelfTab()
        val adapter = shelf.mRecyclerView.adapter as BookShelfAdapter
        // The shelf fills asynchronously, so the book is found by its item id wherever it sits.
        waitFor { (0 until adapter.data.size).any { adapter.getItemId(it) == 1001L } }
        return shelf
    }

    @Test
    fun shelfListsABookAddedToLibraryAndTheManagerDeletesIt() {
        val shelf = shelfWithBook1001()
        val host = shelf.activity!!
        val adapter = shelf.mRecyclerView.adapter as BookShelfAdapter
        // A book on the shelf opens the reader.
        com.sellano.xssc.app.ui.FindBooks.tap(shelf.mRecyclerView, (0 until adapter.data.size).first { adapter.getItemId(it) == 1001L })
        val reader = shadowOf(host).nextStartedActivity
        assertEquals(com.evbetor.app.ui.reader.ReaderActivity2::class.java.name, reader.component!!.className)
        assertEquals(1001, reader.getIntExtra("book_id", 0))

        // The theme is set on the activity before setup creates it.
        val manager = Robolectric.buildActivity(BookshelfManagerActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = manager.supportFragmentManager.findFragmentByTag("BookshelfManagerFragment") as BookshelfManagerFragment
        waitFor { fragment.mRecyclerView.adapter!!.itemCount > 0 }
        // Select-all goes through the toolbar menu action, so the delete button removes every
        // book, 1001 included.
        fragment.mToolbar.menu.performIdentifierAction(R.id.bookshelf_manager_select_all, 0)
        fragment.mDelete.performClick()
        // The removal must reach the shelf tab that is still open in MainActivity, so that tab's
        // adapter is checked.
        waitFor { adapter.data.none { (it as BookAndExtension).book.id == 1001 } }
        // loadShelfOps runs on an io thread through toSingle, and its result must hold an entry
        // with op 1 for book 1001.
        val ops = Completable.complete().subscribeOn(Schedulers.io()).toSingle { books.loadShelfOps() }.blockingGet()
        assertTrue(ops.any { it.bookId == 1001 && it.op == 1 })
    }

    @Test
    fun aBookNotUpdatedSinceItWasShelvedShowsNoUpdateBadge() {
        val shelf = shelfWithBook1001()
        val adapter = shelf.mRecyclerView.adapter as BookShelfAdapter
        // The row must be bound for its view holder to exist; otherwise the !! fails the test.
        val row = shelf.mRecyclerView.findViewHolderForAdapterPosition((0 until adapter.data.size).first { adapter.getItemId(it) == 1001L })!!.itemView
        // Book 1001 was last updated in 2019, long before it was shelved just now.
        assertEquals(View.GONE, row.findViewById<View>(R.id.book_item_update).visibility)
    }

    @Test
    fun readLogListsTheBooksRead() {
        books.loadBookInfo(2001).blockingGet()
        // Read progress for book 2001 is saved so that the read log has an entry for it.
        io { books.saveReadProgress(2001, 1, "第一章", 0) }
        val log = Robolectric.buildActivity(ReadLogActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        waitFor { (0 until log.mRecyclerView.adapter!!.itemCount).any { log.mRecyclerView.adapter!!.getItemId(it) == 2001L } }
        com.sellano.xssc.app.ui.FindBooks.tap(log.mRecyclerView, (0 until log.mRecyclerView.adapter!!.itemCount).first { log.mRecyclerView.adapter!!.getItemId(it) == 2001L })
        // The tap must start a screen that carries book_id 2001.
        assertEquals(2001, shadowOf(log).nextStartedActivity.getIntExtra("book_id", 0))
    }

    @Test
    fun shelfBannerAdvancesByItself() {
        val shelf = openShelfTab()
        // The banner's first child is its page RecyclerView, whose first visible position tracks
        // the page being shown.
        val pages = shelf.mBanner.getChildAt(0) as android.support.v7.widget.RecyclerView
        val shown = { (pages.layoutManager as android.support.v7.widget.LinearLayoutManager).findFirstVisibleItemPosition() }
        waitFor { pages.adapter!!.itemCount > 0 && shown() >= 0 }
        val first = shown()
        // The banner turns to the next page every five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        waitFor { shown() == first + 1 }
    }
}
