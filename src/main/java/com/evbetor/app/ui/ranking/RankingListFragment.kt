/*
 * Shows one ranking's books in a pull-to-refresh list with load-more, backed by a view model built
 * from the "type" argument. onViewCreated requests a first refresh, subscribes on the main thread
 * to the view model's Resource stream and wires refresh, retry and load-more to the same refresh
 * call. setupRankingList maps each Resource to list, spinner and status changes. Both subscription
 * sets are cleared in onDestroyView.
 */
package com.evbetor.app.ui.ranking

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.bookdetail.BookDetailActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StateView
import com.elritix.domain.model.RankBook
import com.elritix.xm.analysis.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import elritix.io.component.utils.DensityUtil

class RankingListFragment : Fragment() {
    companion object

    private val mViewRefresh: ScrollChildSwipeRefreshLayout by bindView(R.id.ranking_list_refresh)

    private val mViewList:RecyclerView by bindView(R.id.ranking_list_view)

    private val mViewStatus: StateView by bindView(R.id.ranking_list_status)

    /**
     * Set in onAttach from the arguments, falling back to an empty default; it must be assigned
     * before mViewModel is first read, because the lazy initializer captures it.
     */
    private lateinit var mType: String

    private val mViewModel: RankingListViewModel by lazy {
        RankingListViewModel(RepositoryProvider.getSearchRepository(), mType)
    }

    private val mAdapter: RankingListAdapter = RankingListAdapter()

    /**
     * Cleared rather than disposed in onDestroyView, so it can take new subscriptions if the view
     * is created again.
     */
    private val mDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ranking_list_frag, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.also {
            mType = it.getString("type", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.also {
            it.refresh()
            // hide() exposes only the stream, not the source object; emissions are moved to the
            // main thread because setupRankingList changes views.
            it.mRankingList
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RankingListConsumer(::setupRankingList))
                .also { mDisposables.add(it) }
        }

        // Starts with an empty list so addData and the size checks in setupRankingList work on
        // non-null data.
        mAdapter.setNewData(ArrayList())

        mViewRefresh.setScollUpChild(mViewList)
        mViewRefresh.setOnRefreshListener {
            mViewModel.refresh()
        }
        mViewStatus.setOnRetryListener { mViewModel.refresh() }

        mViewList.adapter = mAdapter
        mViewList.layoutManager = LinearLayoutManager(context)
        // Adds 16dp, converted to pixels, on both the left and the right of every row.
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = DensityUtil.dpToPx(16)
                outRect.right = outRect.left
            }
        })
        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The item id is the book id, or 0 for a missing item; it is narrowed to Int for
                // the detail screen and reported with the ranking type.
                val bookId = mAdapter.getItemId(position).toInt()
                BookDetailActivity.start(requireContext(), bookId)
                Analytics.trackEvent(
                    "ranking_book",
                    RepositoryProvider.getUserId(), mapOf(
                        "book_id" to bookId.toString(),
                        "ranking_type" to mType
                    )
                )
            }
        })
        // Load-more calls the same refresh; because no pull-to-refresh is active, setupRankingList
        // appends the result.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mAdapter.data.size
            mViewModel.refresh()
        }, mViewList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.disposable.clear()
        mDisposables.clear()
    }

    private fun setupRankingList(resource: Resource<List<RankBook>>) {
        when (resource.state) {
            ResourceState.SUCCESS -> {
                val data = resource.data
                // A successful Resource with null data ends paging.
                if (data == null) {
                    mAdapter.loadMoreEnd()
                    mViewRefresh.isRefreshing = false
                } else {
                    mAdapter.loadMoreComplete()
                    if (data.isNotEmpty()) {
                        mViewStatus.showContent()
                        // An active pull means the list was reloaded, so rows are replaced;
                        // otherwise the page came from load-more and is appended.
                        if (mViewRefresh.isRefreshing) {
                            mAdapter.setNewData(data)
                        } else{
                            mAdapter.addData(data)
                        }
                        mViewRefresh.isRefreshing = false
                    } else {
                        // An empty page with rows already shown ends paging; with no rows it shows
                        // the error hint instead of an empty list.
                        if (mAdapter.data.size != 0) {
                            mViewStatus.showContent()
                            mAdapter.loadMoreEnd()
                            mViewRefresh.isRefreshing = false
                        } else {
                            mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                            mViewRefresh.isRefreshing = false
                        }
                    }
                }
            }
            // Stops the spinner, shows the message and lets load-more be retried; the status view
            // keeps its current state.
            ResourceState.ERROR -> {
                mViewRefresh.isRefreshing = false
                ToastUtils.show(context, resource.message)
                mAdapter.loadMoreFail()
            }
            // Only the status hint changes; the spinner and list data are untouched.
            ResourceState.LOADING -> {
                mViewStatus.showHint(getString(R.string.state_loading_hint))
            }
        }
    }
}
