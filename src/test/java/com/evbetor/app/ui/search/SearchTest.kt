/*
 * Tests the search screen and its history against the stub server, in section 2 with empty history
 * before each test. They check the hot words and recommended books shown before a search, results
 * and their taps, paging to the end, a new keyword replacing the last one's pages, and deleting
 * single keywords. A last test checks duplicate handling, newest-first order and clearing through
 * SearchViewModel and SearchHintPresenter. The FindBooks helpers read adapter data and footers,
 * tap rows and wait.
 */
package com.evbetor.app.ui.search

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.elritix.domain.model.SearchBook
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.sellano.xssc.app.ui.FindBooks.BOOK_DETAIL
import com.sellano.xssc.app.ui.FindBooks.data
import com.sellano.xssc.app.ui.FindBooks.footer
import com.sellano.xssc.app.ui.FindBooks.tap
import com.sellano.xssc.app.ui.FindBooks.waitFor
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class SearchTest {
    /**
     * A getter, so each use asks RepositoryProvider for the repository again.
     */
    private val repo get() = RepositoryProvider.getHistoryRepository()

    private fun history() = repo.loadHistoryKeys().blockingFirst()

    @Before
    fun freshHistory() {
        RepositoryProvider.getAccountRepository().setSection(2)
        // Clears the history on an io thread before each test, so history checks see only that
        // test's keywords.
        Completable.fromAction { repo.clearHistory() }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun searchShowsOnlyMatchingBooksAndKeepsHistory() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = activity.findViewById<ViewGroup>(R.id.search_hint_hot_container)
        val recommend = activity.findViewById<RecyclerView>(R.id.search_hint_recommend_list)
        // Before a search, the hints show three hot words and two recommended books.
        waitFor("hot words and recommended books") { hot.childCount == 3 && data(recommend).size == 2 }

        val box = activity.findViewById<EditText>(R.id.search_view)
        box.setText("风起")
        // The keyboard's search action starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("results") { data(activity.findViewById(R.id.search_result_list)).isNotEmpty() }
        val results = activity.findViewById<RecyclerView>(R.id.search_result_list)
        // "风起" matches exactly books 2001 and 2002, in that order.
        assertEquals(listOf(2001, 2002), data(results).map { (it as SearchBook).id })
        // The keyword is saved as soon as it is searched.
        assertEquals(listOf("风起"), history())
        tap(results, 0)
        assertEquals(BOOK_DETAIL, shadowOf(activity).nextStartedActivity.component!!.className)

        // An empty keyword goes back to the hints, where the history shows the keyword.
        box.setText("")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The history container is looked up as nullable, since it may be absent until the hints
        // are shown again.
        waitFor("history shown") { activity.findViewById<ViewGroup?>(R.id.search_history_container)?.childCount == 1 }
    }

    @Test
    fun aKeywordOfManyPagesListsEveryBookOnceAndEnds() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val box = activity.findViewById<EditText>(R.id.search_view)
        val ids = { data(activity.findViewById(R.id.search_result_list)).map { (it as SearchBook).id } }
        // The keyword "书海" matches the 21 books 3001 to 3021.
        val all = (3001..3021).toList()
        box.setText("书海")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("results") { ids().isNotEmpty() }
        val results = activity.findViewById<RecyclerView>(R.id.search_result_list)
        // The footer reads "没有更多了" once paging has loaded everything, and then the list holds
        // every book once and in order.
        waitFor("end of list") { footer(results) == "没有更多了" }
        assertEquals(all, ids())
        // A second keyword shows its own first page, and no page asked for by the last keyword's scrolling.
        results.scrollToPosition(0)
        box.setText("拾遗")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A new keyword's first page holds 20 books.
        waitFor("new keyword's first page") { ids().size == 20 }
        // The pause and idle let any page still pending from the last keyword arrive; the list
        // must still hold only the first 20.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(all.take(20), ids())
        waitFor("end of list") { footer(results) == "没有更多了" }
        // Paging on reaches all 21 again, with none duplicated.
        assertEquals(all, ids())
    }

    @Test
    fun removingOneKeywordLeavesTheOthers() {
        // Saves "星河", then "医仙", on io threads.
        for (keyword in listOf("星河", "医仙")) Completable.fromAction { repo.saveHistoryKey(keyword) }.subscribeOn(Schedulers.io()).blockingAwait()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(R.id.search_history_container)
        waitFor("history shown") { container.childCount == 2 }
        // Newest first, the first row is "医仙", so deleting it leaves only "星河".
        container.getChildAt(0).findViewById<android.view.View>(R.id.search_history_delete).performClick()
        waitFor("one removed") { history() == listOf("星河") && container.childCount == 1 }
    }

    @Test
    fun historyKeepsARepeatedKeywordOnceNewestFirstAndClears() {
        val viewModel = SearchViewModel(repo)
        // Each search saves its keyword; waiting for it to head the history keeps the three saves
        // in order.
        for (keyword in listOf("星河", "医仙", "星河")) {
            viewModel.search(keyword)
            waitFor("$keyword saved") { history().firstOrNull() == keyword }
        }
        // The repeated "星河" is kept once and moved to the front: [星河, 医仙].
        assertEquals(listOf("星河", "医仙"), history())
        // Clears through the hint presenter, asynchronously, so the test polls until the history
        // is empty.
        SearchHintPresenter(repo, RepositoryProvider.getRankRepository()).clearHistoryAsync()
        waitFor("cleared") { history().isEmpty() }
    }
}
