/*
 * Shows paged book search results for a keyword in a list that asks for more pages as it is
 * scrolled. onCreate reads the keyword argument and pushes it into the view model, whose keyword
 * subject replays it when onCreateView subscribes, so the first page is searched at offset 0.
 * Every search result passes through the view model's result subject back to this fragment, which
 * updates the status view and appends successful pages. A keyword from the event bus sets a flag
 * so the next successful page replaces the list, and load-more requests search the current keyword
 * from the loaded item count.
 */
package com.evbetor.app.ui.search

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.common.bus.BusHolder
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.bookdetail.BookDetailActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.StateView
import com.squareup.otto.Subscribe
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.xm.analysis.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SearchFragment : Fragment() {

    companion object {
        const val TAG = "com.evbetor.app.ui.search.SearchFragment"

        @JvmStatic
        fun newInstance(keyword: String): Fragment {
            val frag = SearchFragment()
            // The keyword is stored under the key onCreate reads back.
            val bundle = Bundle(1).apply { putString("args_keyword", keyword) }
            frag.arguments = bundle
            return frag
        }

        private fun isSuccess(resource: Resource<Pagination<SearchBook>>): Boolean {
            return resource.state == ResourceState.SUCCESS
        }
    }

    private var rootView: View? = null
    private lateinit var adapter: SearchResultAdapter
    private lateinit var keyword: String
    private lateinit var viewModel: SearchViewModel
    private lateinit var disposables: CompositeDisposable

    @BindView(R.id.search_list)
    lateinit var mSearchList: RecyclerView
    @BindView(R.id.status_layout)
    lateinit var mStatusLayout: StateView
    /**
     * Set by a bus keyword and cleared by the next successful page, which then drops the old
     * results before adding its own.
     */
    private var resetOnSearch = false

    // Searches the current keyword again, passing the number of items already loaded
    private fun subscribeKeyword() {
        // Read before subscribing, so every load-more request uses the count at the moment the
        // list asked for more, e.g. 20 items loaded gives offset 20 (the loading row not counted).
        val itemCount = adapter.data.size
        with(viewModel) {
            // Each call takes the latest keyword the subject replays, once, so a search fires
            // immediately and the subscription ends with it; a later keyword does not search from
            // this offset again.
            addDisposable(observeKeywords().take(1).filter { it.isNotEmpty() }
                .flatMap { keyword -> SearchViewModel.searchBook(this, keyword, itemCount) }
                .subscribe(
                    { this.mSearchResultSubject.onNext(it) },
                    { it.printStackTrace() }))
        }
    }

    private fun appendResults(page: Pagination<SearchBook>) {
        mStatusLayout.showContent()
        if (resetOnSearch) {
            resetOnSearch = false
            adapter.data.clear()
        }
        adapter.addData(page.data)

        // Loading stops once the loaded count equals the reported total, e.g. total 45 after pages
        // of 20, 20 and 5; otherwise the adapter may ask for another page.
        if (page.total == adapter.data.size) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * Sees every resource, including errors that are filtered out before appendResults. On an
     * error the empty hint shows only when nothing is loaded, while the message is toasted either
     * way. Other states change nothing.
     */
    private fun handleResource(resource: Resource<Pagination<SearchBook>>) {
        if (resource.state == ResourceState.SUCCESS) {
            mStatusLayout.showContent()
        } else if (resource.state == ResourceState.ERROR) {
            if (adapter.data.isEmpty()) mStatusLayout.showEmptyHint(getString(R.string.state_empty_hint))
            ToastUtils.show(context, resource.msg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built and the subscriptions are made only on the first call; later calls
        // return the cached view.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.search_result_frag, container, false)
            ButterKnife.bind(this, rootView!!)
            with(mSearchList) {
                layoutManager = LinearLayoutManager(context)
                adapter = SearchResultAdapter().also { this@SearchFragment.adapter = it }
                this@SearchFragment.adapter.apply {
                    bindToRecyclerView(mSearchList)
                    setEnableLoadMore(true)
                    setOnLoadMoreListener({ subscribeKeyword() }, mSearchList)

                }

                addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        val book = this@SearchFragment.adapter.data[position] as SearchBook
                        BookDetailActivity.start(requireContext(), book.id)

                        val map = HashMap<String, String>()
                        map["book_id"] = "${book.id}"
                        Analytics.trackEvent("search_book", RepositoryProvider.getUserId(), map)
                    }
                })
            }
            // Subscribed before the keyword search below because a PublishSubject delivers only to
            // observers present when it emits, so a result produced right after the search is
            // subscribed is not lost.
            disposables.add(viewModel.mSearchResultSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread()) // observe change on main thread
                .doOnNext(this::handleResource)
                .filter { isSuccess(it) }
                .map { it.getData()!! }
                .subscribe(this::appendResults))
            with(viewModel) {
                // Unlike subscribeKeyword, this stays subscribed, so each new keyword, including
                // one from the bus, searches again from offset 0. The keyword pushed in onCreate
                // is replayed here by the BehaviorSubject.
                addDisposable(observeKeywords().filter { it.isNotEmpty() }
                    .flatMap { keyword -> SearchViewModel.searchBook(this, keyword, 0) }
                    .subscribe(
                        { this.mSearchResultSubject.onNext(it) },
                        { it.printStackTrace() }))
            }
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing keyword in the bundle gives an empty string, which both keyword subscriptions
        // filter out, so no search runs.
        arguments?.let { keyword = it.getString("args_keyword", "") }
        disposables = CompositeDisposable()
        viewModel = SearchViewModel(RepositoryProvider.getHistoryRepository()).apply { search(keyword) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's subscriptions and the result subscription held here, then
        // detaches the cached view from its parent so it can be attached again.
        viewModel.disposables.clear()
        disposables.clear()
        (rootView?.parent as ViewGroup?)?.removeAllViews()
    }

    @Subscribe
    fun onReceiveKeyword(event: SearchActivity.SearchEvent) {
        // Set before the keyword is pushed so the page from the new search replaces the old
        // results. The loading hint stays until a successful page calls showContent.
        resetOnSearch = true
        viewModel.search(event.keyword)
        mStatusLayout.showHint(getString(R.string.state_loading_hint))
    }

    override fun onStart() {
        super.onStart()
        // Bus events reach this fragment only between onStart and onStop, so a keyword posted
        // while it is stopped is not seen.
        BusHolder.getBus().register(this)
    }

    override fun onStop() {
        super.onStop()
        BusHolder.getBus().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
    }
}
