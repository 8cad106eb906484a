/*
 * Opens MainActivity on its store page and checks the store fragment's list against the server. It
 * covers the section labels, the mixed book list and its paging footer, the detail a row opens,
 * reloads on a section change or a pull to refresh, and the login prompt behind the red-gift icon.
 * The list's adapter is a BookStoreLayoutHelper holding sub-adapters, so the test finds blocks by
 * adapter type and maps a global row position to the owning sub-adapter and offset. Section
 * changes store the section in the account repository, then send the SECTION_CHANGED local
 * broadcast.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore

import android.content.Intent
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.net.Uri
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.injection.RepositoryProvider
import com.elritix.domain.model.Banner
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BaseBookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BookMixedAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.LoadMoreAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.StoreHeaderAdapter
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** The store tab, opened in MainActivity by its page link. */
@RunWith(ServerRunner::class)
class BookStoreFragmentTest {
    /**
     * Polls the condition for up to ten seconds, idling the main looper on each pass, then asserts
     * it once more so that a timeout fails the test.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(cond())
    }

    @Test
    fun storeShowsTheServersBooksAndPagesOn() {
        // Section 2 is set before the activity is built, so the first load uses it.
        RepositoryProvider.getAccountRepository().setSection(2)
        val host = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setData(Uri.parse("xsscapp://Navigator/home?page=store"))).setup().get()
        val store = host.supportFragmentManager.findFragmentByTag("store") as BookStoreFragment
        val list = store.mRecommends
        // header, navigator, each recommend block with its title, the guess-you-like title, the list and the footer
        waitFor { list.adapter!!.itemCount > 6 }
        assertEquals("男生", store.mSectionView.text.toString())
        val delegate = list.adapter as BookStoreLayoutHelper
        // This is a lambda, so each call reads the books of whichever BookMixedAdapter comes first
        // at that moment.
        val mixed = { (0 until delegate.adaptersCount).map { delegate.findAdapterByIndex(it) }.filterIsInstance<BookMixedAdapter>().first().books }
        // The list is scrolled to its last row before the test waits for the mixed books.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { mixed().map { it.id }.toSet() == setOf(2001, 2002) }
        // A book in the list opens its detail.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Maps a global position to its owning sub-adapter and the position inside it, then asks
        // that sub-adapter for the item id; the result is null when no adapter owns the position.
        val id = { p: Int -> delegate.findAdapterByPosition(p)?.let { (it.second as com.alibaba.android.vlayout.DelegateAdapter.Adapter<*>).getItemId(delegate.findOffsetPosition(p)) } }
        // Picks the first row holding book 2001 or 2002 whose view holder is bound, because tap
        // needs a laid-out row.
        val row = (0 until list.adapter!!.itemCount).first { id(it) in setOf(2001L, 2002L) && list.findViewHolderForAdapterPosition(it) != null }
        com.sellano.xssc.app.ui.FindBooks.tap(list, row)
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(com.evbetor.app.ui.bookdetail.BookDetailActivity::class.java.name, detail.component!!.className)
        assertTrue(detail.getIntExtra("book_id", 0) in setOf(2001, 2002))
        // The section popup's choice: the female section reloads the store from offset 0.
        RepositoryProvider.getAccountRepository().setSection(1)
        // This local broadcast follows the stored section change and triggers the reload the waits
        // below expect.
        LocalBroadcastManager.getInstance(host).sendBroadcast(Intent("elritix.intent.action.SECTION_CHANGED"))
        waitFor { mixed().isNotEmpty() && mixed().all { it.id == 1001 } }
        // Section 1 is labelled 女生, just as section 2 was labelled 男生.
        assertEquals("女生", store.mSectionView.text.toString())
        // The section's own banners and recommend blocks (by id) replace the other section's, both ways.
        val adapters = { (0 until delegate.adaptersCount).map { delegate.findAdapterByIndex(it) } }
        // Pairs the single header's banner book ids with the span count of every BaseBookAdapter.
        // The expected values differ per section, so a block left over from the other section
        // fails the match.
        val blocks = { adapters().filterIsInstance<StoreHeaderAdapter>().single().items.map { (it.payload as Banner).bookId } to
                adapters().filterIsInstance<BaseBookAdapter>().map { it.spanCount } }
        waitFor { blocks() == listOf(1001) to listOf(11) }
        RepositoryProvider.getAccountRepository().setSection(2)
        LocalBroadcastManager.getInstance(host).sendBroadcast(Intent("elritix.intent.action.SECTION_CHANGED"))
        // Switching back to section 2 must restore its own banners and its three blocks.
        waitFor { blocks() == listOf(2001, 0) to listOf(21, 22, 23) }
        // The red-gift icon asks the user to log in.
        store.mImageRedGift.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click shows a RedGiftLoginDialog, and tapping its image starts LoginActivity.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.evbetor.app.view.RedGiftLoginDialog
        dialog.findViewById<android.view.View>(R.id.dialog_red_gift_img).performClick()
        assertEquals(com.evbetor.app.ui.authorization.LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The user pulls the list down: the listener the fragment registered reloads the store.
        val field = android.support.v4.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Refreshing is set to true first, so the wait below can tell the fragment has finished
        // when it turns false.
        store.mRefreshLayout.isRefreshing = true
        (field.get(store.mRefreshLayout) as android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !store.mRefreshLayout.isRefreshing && mixed().isNotEmpty() }
    }

    @Test
    fun storeFooterShowsTheEndAfterTheLastPage() {
        RepositoryProvider.getAccountRepository().setSection(2)
        val host = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setData(Uri.parse("xsscapp://Navigator/home?page=store"))).setup().get()
        val list = (host.supportFragmentManager.findFragmentByTag("store") as BookStoreFragment).mRecommends
        waitFor { list.adapter!!.itemCount > 6 }
        // The server has two mixed books; the page after them is empty, so the footer ends the list.
        val footer = { list.scrollToPosition(list.adapter!!.itemCount - 1)
            (list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) as? LoadMoreAdapter.LoadMoreHolder)?.hint?.text?.toString() }
        // Each call of the lambda scrolls to the end, then reads the hint of the last row if that
        // row is the load-more holder.
        waitFor { footer() == "没有更多了" }
    }
}
