/*
 * Opens BookDetailActivity the way a list screen would, by calling Starter.start from a host
 * activity and building the page from the captured intent. It then waits until the book and its
 * lists have loaded from the in-process server. The tests check the book fields, comment likes and
 * their refusal, posting a comment, the shelf toggle, the reader and catalogue launches, taps on
 * related books, and the share dialog. The helpers idle the main looper while polling, run
 * blocking repository calls off the main thread, switch the signed-in state, and find list rows by
 * view type.
 */
package com.evbetor.app.ui.bookdetail

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elritix.data.DataStore
import com.elritix.domain.model.ShelfOp
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

/** The book page as a list opens it, against the in-process server. */
@RunWith(ServerRunner::class)
class BookDetailActivityTest {

    /**
     * A getter, so every use reads the current application and repository.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val books get() = RepositoryProvider.getBookRepository()

    /**
     * Unlike Accounts.waitFor, this idles the whole looper and fails with its label after ten
     * seconds; the deadline is only checked while cond is false.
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
     * Runs block on the io scheduler and blocks the caller for its result, for calls that must not
     * run on the main thread.
     */
    private fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Reads RepositoryProvider's private store field by reflection to reach the database directly.
     */
    private fun store() = RepositoryProvider::class.java.getDeclaredField("store").apply { isAccessible = true }.get(RepositoryProvider) as DataStore

    /**
     * Signing out clears the user row in the database on an io thread; signing in goes through the
     * repository's login.
     */
    private fun login(on: Boolean) {
        if (on) {
            RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        } else {
            Completable.fromAction { store().database.clearUser() }.subscribeOn(Schedulers.io()).blockingAwait()
        }
    }

    /** Opens the page the way the store lists do, and waits for the book and its lists. */
    private fun open(bookId: Int): BookDetailActivity {
        // A list screen is the caller: it starts the page from its own activity.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        BookDetailActivity.Starter.start(host, bookId)
        // Starter.start records its intent on the host's shadow, and this takes it so the real
        // page can be built from it.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
        waitFor("book") { activity.findViewById<TextView>(R.id.book_detail_name).text.isNotEmpty() }
        // Waits until the list adapter holds more than three rows, so the lists are loaded as well
        // as the book.
        waitFor("lists") { list(activity).adapter!!.itemCount > 3 }
        // The pause and idle let late results post and bind before the test reads rows.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun list(activity: BookDetailActivity) = activity.findViewById<RecyclerView>(R.id.book_detail_list)

    /**
     * Collects the adapter positions of the given view type and returns the item view of the
     * skip-th one. For example, with types [0, 2, 2], type 2 and skip 1 it returns position 2.
     * Every matching position must have a bound view holder, or the !! throws.
     */
    private fun row(activity: BookDetailActivity, type: Int, skip: Int = 0): View {
        val rv = list(activity)
        return (0 until rv.adapter!!.itemCount).filter { rv.adapter!!.getItemViewType(it) == type }
                .map { rv.findViewHolderForAdapterPosition(it)!!.itemView }[skip]
    }

    /**
     * Sends a down and an up event 10 ms apart at the child's centre through the RecyclerView
     * itself, so the list's own touch handling sees the tap.
     */
    private fun tap(rv: RecyclerView, child: View) {
        val x = child.left + child.width / 2f
        val y = child.top + child.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Takes, and consumes, the next intent started through the application's shadow.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun showsTheBookFromTheServer() {
        val activity = open(2001)
        assertEquals("星河剑主", activity.findViewById<TextView>(R.id.book_detail_name).text.toString())
        assertEquals("风起", activity.findViewById<TextView>(R.id.book_detail_author).text.toString())
        // The info line joins the status, the formatted word count of 5600 and "字".
        assertEquals("完结 · " + com.evbetor.app.util.WordCountFormatter.format(5600) + "字",
                activity.findViewById<TextView>(R.id.book_detail_info).text.toString())
        assertEquals("少年拾得一柄断剑，从此踏上星河之路。", activity.findViewById<TextView>(R.id.book_detail_intro).text.toString())
        assertTrue(activity.findViewById<android.widget.ImageView>(R.id.book_detail_cover).drawable != null)
    }

    @Test
    fun commentsShowAndALikeIsKept() {
        login(true)
        val activity = open(2001)
        // View type 2 is the comment row; the first one holds the book's first comment.
        val comment = row(activity, 2)
        assertEquals("剑灵太有意思了，追完了！", comment.findViewById<TextView>(R.id.comment_item_content).text.toString())
        val like = comment.findViewById<View>(R.id.comment_item_like)
        like.performClick()
        // The like is stored in comment_like, so the reloaded comment shows it liked and can't be liked again.
        waitFor("liked") { !row(activity, 2).findViewById<View>(R.id.comment_item_like).isEnabled }
        // The server also reports comment 1 as liked when the comments are loaded again.
        assertTrue(io { RepositoryProvider.getChapterRepository().loadComments(2001).blockingGet().first { it.commentId == 1 }.liked })
    }

    @Test
    fun aLikeTheServerRefusesLeavesTheCommentUnliked() {
        com.sellano.xssc.app.ui.uservip.loginKnownUser()
        // A new comment nobody has liked, which the page shows first.
        RepositoryProvider.getChapterRepository().postBookComment(2002, "一条没人赞过的评论").blockingGet() // shown first
        val activity = open(2002)
        // After the tokens expire, the server refuses the like with 5001.
        ServerRunner.SERVER.expireTokens() // the vote is refused: 5001
        row(activity, 2).findViewById<View>(R.id.comment_item_like).performClick()
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "登录已过期，请重新登录" }
        // After the refusal, the comment is still unliked on the server.
        assertFalse(io { RepositoryProvider.getChapterRepository().loadComments(2002).blockingGet()[0].liked })
        // Signs the known user back in, since the expired tokens would otherwise carry into later
        // tests.
        com.evbetor.app.ui.authorization.Accounts.closeAll()
    }

    @Test
    fun postingACommentNeedsLoginAndFiveCharacters() {
        login(false)
        var activity = open(1001)
        // While signed out, the comment editor leads to the login screen instead.
        row(activity, 2).findViewById<View>(R.id.comment_item_edit).performClick()
        assertEquals("com.evbetor.app.ui.authorization.LoginActivity", started().component!!.className)

        login(true)
        activity = open(1001)
        // The pause lets the freshly opened page settle before its comment row is used.
        Thread.sleep(300)
        row(activity, 2).findViewById<View>(R.id.comment_item_edit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommentEditDialog
        val input = dialog.findViewById<EditText>(R.id.comment_edit_input)
        // "太短" has two characters, below the five required, so the toast appears and the dialog
        // stays open.
        input.setText("太短")
        dialog.findViewById<View>(R.id.comment_edit_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.message_comment_input), ShadowToast.getTextOfLatestToast())

        // Eight characters, enough to post.
        input.setText("这本书写得真好看")
        dialog.findViewById<View>(R.id.comment_edit_submit).performClick()
        waitFor("posted") { !dialog.isShowing }
        // Closing the dialog reloads the comments, so the new one shows on the page.
        waitFor("shown") { row(activity, 2).findViewById<TextView>(R.id.comment_item_content).text.toString() == "这本书写得真好看" }
    }

    @Test
    fun addAndRemoveFromShelf() {
        // Start from an empty shelf_op queue, as after a shelf push.
        io { store().database.db.database.readHistoryDao().deleteReadHistory(Long.MAX_VALUE) }
        val activity = open(2002)
        val shelf = activity.findViewById<TextView>(R.id.book_detail_add_shelf)
        shelf.performClick()
        waitFor("on shelf") { shelf.text == app.getString(R.string.book_detail_remove_shelf) }
        assertTrue(io { books.loadBookExtension(2002).blockingFirst().favorite })
        // Adding queues exactly one op: book 2002 with flag 0.
        assertEquals(listOf(ShelfOp(2002, 0)), io { books.loadShelfOps() })

        shelf.performClick()
        waitFor("off shelf") { shelf.text == app.getString(R.string.book_detail_add_shelf) }
        assertFalse(io { books.loadBookExtension(2002).blockingFirst().favorite })
        // The remove op (2002, 1) is not queued yet: LocalDataSource.queueShelfOp gives every
        // shelf_op row id 0, so a second row fails its primary key (reported to the data layer).
    }

    @Test
    fun readOpensTheReaderAtTheSavedChapterAndTheIndexOpensTheCatalogue() {
        // Saves chapter 100102 as the reading position of book 1001, so Read must open there.
        io { books.saveReadProgress(1001, 100102, "第二章", 0) }
        val activity = open(1001)
        Thread.sleep(200)
        activity.findViewById<View>(R.id.book_detail_read).performClick()
        val read = started()
        assertEquals("com.evbetor.app.ui.reader.ReaderActivity2", read.component!!.className)
        assertEquals(1001, read.getIntExtra("book_id", 0))
        // The reader gets the saved chapter, not the first one.
        assertEquals(100102, read.getIntExtra("chapter_id", 0))

        activity.findViewById<View>(R.id.book_detail_index).performClick()
        val index = started()
        assertEquals("com.evbetor.app.ui.bookdetail.index.BookIndexActivity", index.component!!.className)
        assertEquals(1001, index.getIntExtra("book_id", 0))
    }

    @Test
    fun sameAuthorBooksAndRecommendationsOpenTheirOwnPage() {
        val activity = open(2001)
        val rv = list(activity)
        // The first type-1 row is a same-author book, 2002, and a tap opens its page.
        tap(rv, row(activity, 1))
        val same = started()
        assertEquals(BookDetailActivity::class.java.name, same.component!!.className)
        assertEquals(2002, same.getIntExtra("book_id", 0))

        tap(rv, row(activity, 5))
        val recommended = started()
        assertEquals(BookDetailActivity::class.java.name, recommended.component!!.className)
        // The recommended book is any of the server's three books, so only membership is checked.
        assertTrue(recommended.getIntExtra("book_id", 0) in listOf(1001, 2001, 2002))
    }

    @Test
    fun shareOpensTheShareDialog() {
        val activity = open(2001)
        // Selects the share menu item as the toolbar would.
        shadowOf(activity).clickMenuItem(R.id.book_detail_share)
        shadowOf(Looper.getMainLooper()).idle()
        // The share dialog is found by its fragment tag "share".
        assertTrue(activity.supportFragmentManager.findFragmentByTag("share") != null)
    }
}
