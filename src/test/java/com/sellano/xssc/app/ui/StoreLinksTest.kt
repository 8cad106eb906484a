/*
 * Opens the store navigator's ranking, genre, finished and boutique links through
 * FindBooks.navigate, which fails unless exactly one activity claims the link. Section 2 is set
 * before each test. Lists are read through their BaseQuickAdapter data once FindBooks.waitFor sees
 * them filled, and the wait fails after ten seconds. Row taps are real touch events, and the
 * detail intent they start is read from the screen's shadow. Paged lists are scrolled to their end
 * through FindBooks.footer until the load-more row shows 没有更多了.
 */
package com.sellano.xssc.app.ui

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.elritix.domain.model.Genre
import com.elritix.domain.model.RankBook
import com.elritix.domain.model.SearchBook
import com.elritix.domain.model.Selected
import com.evbetor.app.injection.RepositoryProvider
import com.sellano.xssc.app.ui.FindBooks.BOOK_DETAIL
import com.sellano.xssc.app.ui.FindBooks.data
import com.sellano.xssc.app.ui.FindBooks.footer
import com.sellano.xssc.app.ui.FindBooks.navigate
import com.sellano.xssc.app.ui.FindBooks.tap
import com.sellano.xssc.app.ui.FindBooks.waitFor
import com.sellano.xssc.app.ui.genre.list.GenreListActivity
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** The store navigator's links (genre, ranking, boutique, finished) against the in-process server, section 2. */
@RunWith(ServerRunner::class)
class StoreLinksTest {

    /**
     * Runs before every test, so each link loads while section 2 is set.
     */
    @Before
    fun maleSection() = RepositoryProvider.getAccountRepository().setSection(2)

    @Test
    fun rankTabsAndATabsBooks() {
        val ranking = navigate("ranking")
        val pager = ranking.findViewById<ViewPager>(R.id.ranking_type_pager)
        waitFor("rank tabs") { pager.adapter?.count == 3 }
        assertEquals(listOf("畅销榜", "新书榜", "完结榜"), (0 until 3).map { pager.adapter!!.getPageTitle(it) })
        // The ranking tabs are child fragments of the activity's first fragment; the one whose
        // type argument is hot is picked.
        val hot = (ranking as FragmentActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments
                .first { it.arguments!!.getString("type") == "hot" }
        val list = hot.view!!.findViewById<RecyclerView>(R.id.ranking_list_view)
        waitFor("rank books") { data(list).isNotEmpty() }
        // The list is compared as a list rather than a set, so the books must arrive in this
        // order.
        assertEquals(listOf(2001, 2002), data(list).map { (it as RankBook).bookId })
        // Position 1 is the second book, and its tap must open the book detail.
        tap(list, 1)
        assertEquals(BOOK_DETAIL, shadowOf(ranking).nextStartedActivity.component!!.className)
        // 完结榜 makes the pager drop 畅销榜's view; back on 畅销榜, its new view shows the list again.
        pager.setCurrentItem(2, false)
        waitFor("hot tab's view dropped") { hot.view == null }
        pager.setCurrentItem(0, false)
        // This is a lambda so that hot.view is looked up afresh on each call, after the pager has
        // replaced the view.
        val again = { data(hot.view?.findViewById(R.id.ranking_list_view)).map { (it as RankBook).bookId } }
        waitFor("rank books again") { again().isNotEmpty() }
        // After the list reappears, a half-second pause and one more idle let later main-thread
        // work run. The final check then sees the settled list, not just its first non-empty
        // state.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(2001, 2002), again())
    }

    @Test
    fun genresOpenAGenresBooks() {
        val genres = navigate("genre")
        val list = genres.findViewById<RecyclerView>(R.id.genre_view)
        waitFor("genres") { data(list).isNotEmpty() }
        assertEquals(listOf("玄幻", "都市"), data(list).map { (it as Genre).name })
        tap(list, 1)
        val opened = shadowOf(genres).nextStartedActivity
        assertEquals(GenreListActivity::class.java.name, opened.component!!.className)
        // The second genre, 都市, passes its class id as a string extra.
        assertEquals("22", opened.getStringExtra("class_id"))
    }

    @Test
    fun aGenresBooksPaged() {
        // Opened as the genre grid opens it for 都市 (class type 1, class 22).
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GenreListActivity.start(host, 1, "22", "都市")
        // GenreListActivity.start recorded its intent on host, and FindBooks.start launches it by
        // its component.
        val books = FindBooks.start(shadowOf(host).nextStartedActivity)
        val bookList = books.findViewById<RecyclerView>(R.id.genre_list_view)
        waitFor("genre books") { data(bookList).isNotEmpty() }
        assertEquals(listOf(2002), data(bookList).map { (it as SearchBook).id })
        // The load-more row asks for the next page from offset 1; the server has no more, so paging ends.
        waitFor("second page") { footer(bookList) == "没有更多了" }
        // Paging to the end added nothing, so the list still holds one book.
        assertEquals(1, data(bookList).size)
        tap(bookList, 0)
        assertEquals(BOOK_DETAIL, shadowOf(books).nextStartedActivity.component!!.className)
    }

    @Test
    fun finishedBooks() {
        val finished = navigate("finished")
        val list = finished.findViewById<RecyclerView>(R.id.genre_list_view)
        waitFor("finished books") { data(list).isNotEmpty() }
        assertEquals(listOf(2001), data(list).map { (it as SearchBook).id })
        waitFor("end of list") { footer(list) == "没有更多了" }
    }

    @Test
    fun boutiqueListPaged() {
        val boutique = navigate("boutique")
        val list = boutique.findViewById<RecyclerView>(R.id.boutique_list_view)
        waitFor("boutique") { data(list).isNotEmpty() }
        // The ad entry between the two books is dropped from the list.
        assertEquals(listOf("2001", "2002"), data(list).map { (it as Selected).bookId })
        waitFor("end of list") { footer(list) == "没有更多了" }
        // The list still holds two books after paging ends, so the ad entry never joined it.
        assertEquals(2, data(list).size)
        list.scrollToPosition(0)
        // The list is scrolled back to the top and the test waits until row 0 is bound, because
        // tap asserts that its view holder exists.
        waitFor("top") { list.findViewHolderForAdapterPosition(0) != null }
        tap(list, 0)
        assertEquals(BOOK_DETAIL, shadowOf(boutique).nextStartedActivity.component!!.className)
    }
}
