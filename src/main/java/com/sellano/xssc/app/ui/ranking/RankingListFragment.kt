/*
 * Shows one ranking list, chosen by the "type" argument, in a pull-to-refresh RecyclerView. The
 * type is read in onAttach and passed once to a lazily built RankBookViewModel. onViewCreated
 * starts a load and subscribes to the model's books stream, whose Resource states drive
 * setupRankingList: success replaces or appends rows, error toasts and stops refreshing, and
 * loading shows a hint. Refresh and retry both call loadBooks again, and tapping a row opens the
 * book detail and logs an analytics event. onDestroyView clears both the model's and this
 * fragment's subscriptions.
 */
package com.sellano.xssc.app.ui.ranking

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
import net.xssc.app.R
import elritix.io.component.utils.DensityUtil

class RankingListFragment: Fragment() {
    /**
     * Each access looks the view up through view!!, so these getters are usable only between
     * onCreateView and onDestroyView.
     */
    private val mViewRefresh: ScrollChildSwipeRefreshLayout get() = view!!.findViewById(R.id.ranking_list_refresh)

    private val mViewList: RecyclerView get() = view!!.findViewById(R.id.ranking_list_view)

    private val mViewStatus: StateView get() = view!!.findViewById(R.id.ranking_list_status)

    /**
     * The adapter lives as long as the fragment, not the view; each onViewCreated resets it with
     * an empty list.
     */
    private val adapter: RankingListAdapter = RankingListAdapter()

    /**
     * Set in onAttach only when arguments exist; newInstance always supplies them, and a missing
     * "type" becomes an empty string.
     */
    private lateinit var mType: String

    /**
     * Lazy, so mType is first read in onViewCreated, after onAttach has set it; later views of
     * this fragment reuse the same model.
     */
    private val mViewModel by lazy { RankBookViewModel(RepositoryProvider.getSearchRepository(), mType) }

    private val disposables = CompositeDisposable()

    companion object {
        // Putting the type in arguments lets it survive when the fragment manager recreates the
        // fragment.
        fun newInstance(type: String) = RankingListFragment().apply {
            arguments = Bundle().apply { putString("type", type) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            mType = it.getString("type", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ranking_list_frag_xssc, container, false)
    }

    private fun setupRankingList(resource: Resource<List<RankBook>>) {
        when (resource.state) {
            ResourceState.SUCCESS -> {
                // Null data on success counts as the end of the list.
                if (resource.getData() != null) {
                    adapter.loadMoreComplete()
                    if (!resource.getData()!!.isEmpty()) {
                        mViewStatus.showContent()
                        // A pull-to-refresh result replaces the rows; any other result is
                        // appended. The first load and a retry therefore append onto the empty
                        // list set in onViewCreated.
                        if (mViewRefresh.isRefreshing) {
                            adapter.setNewData(resource.getData())
                        } else {
                            adapter.addData(resource.getData()!!)
                        }
                    } else {
                        // An empty result with no rows shows the error hint; with rows already
                        // shown, it only marks the end of loading.
                        if (adapter.data.size == 0) {
                            mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                        } else {
                            mViewStatus.showContent()
                            adapter.loadMoreEnd()
                        }
                    }
                } else {
                    adapter.loadMoreEnd()
                }
                // The refresh flag is cleared only after the data is placed, because the check
                // above uses it to choose between replacing and appending.
                mViewRefresh.isRefreshing = false
            }
            ResourceState.ERROR -> {
                ToastUtils.show(context, resource.msg)
                adapter.loadMoreFail()
                mViewRefresh.isRefreshing = false
            }
            // Loading swaps the list for a hint; a later SUCCESS brings the content back only if
            // its data is non-empty.
            ResourceState.LOADING -> mViewStatus.showHint(getString(R.string.state_loading_hint))
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the subscription is made; it relies on mRankingList keeping the
        // latest value so the first result is not lost; a new view drops the last view's value.
        val last = mViewModel.books.value
        mViewModel.loadBooks()
        // The filter compares by reference (!==), so only that exact object is skipped; an equal
        // but new Resource still passes.
        disposables.add(mViewModel.books.hide().filter { it !== last }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setupRankingList))
        // Each view starts from an empty list, so the first SUCCESS appends onto nothing rather
        // than onto an earlier view's rows.
        adapter.setNewData(ArrayList())
        mViewRefresh.setScollUpChild(mViewList)
        mViewRefresh.setOnRefreshListener { mViewModel.loadBooks() }
        mViewStatus.setOnRetryListener { mViewModel.loadBooks() }
        mViewList.adapter = adapter
        mViewList.layoutManager = LinearLayoutManager(context)
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first row gets a 15dp top gap; every row gets 15dp on the left and 26dp
                // on the right.
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.top = DensityUtil.dp(15)
                }
                outRect.apply {
                    left = DensityUtil.dp(15)
                    right = DensityUtil.dp(26)
                }
            }
        })
        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The id comes from RankingListAdapter.getItemId, which is the book id, or 0 when
                // the item or its bookId is missing.
                val id = this@RankingListFragment.adapter.getItemId(position).toInt()
                BookDetailActivity.Starter.start(requireContext(), id)
                Analytics.trackEvent("ranking_book", RepositoryProvider.getUserId(),
                        mapOf("book_id" to id.toString(), "ranking_type" to mType))
            }
        })
        // With load-more off, scrolling to the bottom requests no further page; new data arrives
        // only through refresh or retry.
        adapter.setEnableLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() cancels the current subscriptions but leaves both containers usable, so the next
        // onViewCreated can add to them again.
        mViewModel.disposables.clear()
        disposables.clear()
    }
}
