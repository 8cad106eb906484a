/*
 * Shows a paged, pull-to-refresh list of books under a toolbar titled from the fragment arguments.
 * onViewCreated asks the view model for page 0 and subscribes to its BehaviorSubject, and each
 * emitted Resource reaches setupGenreList on the main thread. Whether a successful result replaces
 * or appends to the list depends on the refresh spinner being active when it arrives.
 */
package com.sellano.xssc.app.ui.genre.list.search

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.bookdetail.BookDetailActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StatusLayout
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.xm.analysis.Analytics
import com.sellano.xssc.app.ui.genre.list.GenreListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R
import elritix.io.component.utils.DensityUtil

class GenreSearchListFragment : Fragment() {

    companion object {

        /**
         * Stores the title under the "title" key that onAttach reads back.
         */
        fun newInstance(title: String):GenreSearchListFragment = GenreSearchListFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
            }
        }
    }

    private val mViewRefresh: ScrollChildSwipeRefreshLayout by bindView(R.id.genre_list_refresh)

    private val mViewList: RecyclerView by bindView(R.id.genre_list_view)

    private val mViewStatus: StatusLayout by bindView(R.id.genre_list_status)

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val adapter: GenreListAdapter = GenreListAdapter()

    private val mViewModel: GenreSearchListViewModel by lazy { GenreSearchListViewModel(RepositoryProvider.getHistoryRepository()) }

    /**
     * Holds the mGenreList subscription; onDestroyView clears it, not disposes it, so a rebuilt
     * view can subscribe again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private lateinit var mTitle: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.genre_list_frag_xssc, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Falls back to an empty string when the key is missing, which leaves the toolbar's
            // own title in place.
            mTitle = it.getString("title", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requesting before subscribing is fine because a BehaviorSubject hands a late subscriber
        // its latest Resource.
        mViewModel.loadPage(0)
        disposables.add(mViewModel.mGenreList.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setupGenreList))

        if (mTitle.isNotEmpty()) {
            mViewToolbar.title = mTitle
        }
        mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mViewToolbar.setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }

        adapter.setNewData(mutableListOf())

        mViewRefresh.setScollUpChild(mViewList)
        // A pull sets isRefreshing before this runs, so the page-0 result replaces the list
        // instead of being appended.
        mViewRefresh.setOnRefreshListener {
            mViewModel.loadPage(0)
        }

        mViewList.adapter = adapter
        mViewList.layoutManager = LinearLayoutManager(context)
        // Adds 15dp above the first item only, and 15dp left and 26dp right on every item.
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = DensityUtil.dp2px(15)
                outRect.left = DensityUtil.dp2px(15)
                outRect.right = DensityUtil.dp2px(26)
            }
        })
        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter1: BaseQuickAdapter<*, *>, view1: View, position: Int) {
                // Reads from the fragment's adapter field, not the adapter1 parameter, and uses
                // the item id as the book id for both the detail screen and the event.
                val book = adapter.getItemId(position).toInt()
                BookDetailActivity.start(requireContext(), book)
                Analytics.trackEvent("search_book_completed",
                    RepositoryProvider.getUserId(),
                    mapOf(
                        "book_id" to book.toString()
                    ))
            }
        })

        adapter.setOnLoadMoreListener({
            // Passes bookCount as the page argument, so the request depends on how many books are
            // already loaded.
            mViewModel.loadPage(adapter.bookCount)
        }, mViewList)
    }

    /**
     * Example: 20 books while refreshing replace the list, and the same 20 from load-more are
     * appended. An empty result sets status 1 if the list is empty, else status 3 and ends
     * load-more.
     */
    private fun setupGenreList(rsc: Resource<Pagination<SearchBook>>) {
        when (rsc.state) {
            ResourceState.SUCCESS -> {
                // Takes the Pagination's first component as the book list; a null payload ends
                // load-more and stops the spinner without changing the status layout.
                val (data) = rsc.getData() ?: run {
                    adapter.loadMoreEnd()
                    mViewRefresh.isRefreshing = false
                    return
                }

                adapter.loadMoreComplete()
                if (data.isNotEmpty()) {
                    mViewStatus.setStatus(3)
                    if (mViewRefresh.isRefreshing) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }
                } else if (adapter.data.size == 0) {
                    mViewStatus.setStatus(1)
                } else {
                    mViewStatus.setStatus(3)
                    adapter.loadMoreEnd()
                }

                // Cleared only after the replace-or-append check above, which reads this flag.
                mViewRefresh.isRefreshing = false
            }

            // Marks load-more as failed and stops the spinner, so a later pull or load-more can
            // try again.
            ResourceState.ERROR -> {
                ToastUtils.show(context, rsc.msg)
                mViewStatus.setStatus(2)
                adapter.loadMoreFail()
                mViewRefresh.isRefreshing = false
            }

            ResourceState.LOADING -> {
                mViewStatus.setStatus(0)
            }
            else -> {}
        }
    }

    /**
     * Stops pending loads and the subscription so no result touches views being torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.disposables.clear()
        disposables.clear()
    }
}
