/*
 * Shows one genre's books as a paged, pull-to-refresh list in a fragment, with its view model
 * built from the genre id, class id and title passed in its arguments. onViewCreated asks the view
 * model for the first page, subscribes to its result stream on the main thread, and wires refresh,
 * load-more and item clicks back into further loads or navigation. setupGenreList turns each
 * result into adapter, status-layout and refresh-indicator updates. Tearing down the view cancels
 * both the view model's pending loads and this fragment's subscription.
 */
package com.sellano.xssc.app.ui.genre.list

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookdetail.BookDetailActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StatusLayout
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.xm.analysis.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R
import elritix.io.component.utils.DensityUtil

class GenreListFragment : Fragment() {
    private lateinit var mTitle: String
    private lateinit var mClassId: String
    private var genreId: Int = 0

    private val mViewList: RecyclerView by bindView(R.id.genre_list_view)

    private val mViewRefresh: ScrollChildSwipeRefreshLayout by bindView(R.id.genre_list_refresh)

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewStatus: StatusLayout by bindView(R.id.genre_list_status)

    private val mDisposables = CompositeDisposable()

    private val mAdapter = GenreListAdapter()

    /**
     * Lazy because it needs mClassId and genreId, which are only set in onAttach; the first access
     * must come after that, as it does in onViewCreated.
     */
    private val mViewModel: GenreListViewModel by lazy {
        GenreListViewModel(RepositoryProvider.getRankRepository(), mClassId, genreId)
    }


    companion object {
        /**
         * The bundle keys written here must match the ones read back in onAttach.
         */
        fun newInstance(id: Int, classId: String, title: String) = GenreListFragment().apply {
            arguments = Bundle().apply {
                putInt("id", id)
                putString("title", title)
                putString("class_id", classId)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            genreId = it.getInt("id", 0)
            mTitle = it.getString("title", "")
            mClassId = it.getString("class_id", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.genre_list_frag_xssc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requested before subscribing; mGenreList is a BehaviorSubject, so its latest value is
        // replayed on subscribe and is not lost.
        mViewModel.loadGenreList(0)

        mDisposables.add(mViewModel.mGenreList.hide().observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setupGenreList))

        if (mTitle.isNotEmpty()) {
            mViewToolbar.title = mTitle
        }

        mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mViewToolbar.setNavigationOnClickListener { android.support.v4.app.ActivityCompat.finishAfterTransition(requireActivity()) }

        mAdapter.setNewData(ArrayList())

        mViewRefresh.setScollUpChild(mViewList)
        // Refresh restarts at 0; setupGenreList sees the spinning indicator and replaces the list
        // instead of appending.
        mViewRefresh.setOnRefreshListener { mViewModel.loadGenreList(0) }

        mViewList.adapter = mAdapter
        mViewList.layoutManager = LinearLayoutManager(context)
        mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Only the first row gets a 15dp top gap; every row gets 15dp left and 26dp right.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtil.dp2px(15)
                }

                outRect.left = DensityUtil.dp2px(15)
                outRect.right = DensityUtil.dp2px(26)
            }
        })


        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter's item id is used as the book id, both for opening the detail screen
                // and for the analytics event.
                val id = mAdapter.getItemId(position).toInt()
                BookDetailActivity.Starter.start(requireContext(), id)
                Analytics.trackEvent("genre_book", RepositoryProvider.getUserId(),
                        mapOf("book_id" to id.toString(),
                                "class_id" to mClassId
                        ))
            }
        })

        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The current number of loaded books is passed as the page argument, so each load-more
            // asks for rows after those already shown.
            mViewModel.loadGenreList(mAdapter.bookCount)
        }, mViewList)

    }

    /**
     * Only SUCCESS and ERROR fall through to stop the refresh indicator; LOADING and any other
     * state return early and leave it spinning.
     */
    private fun setupGenreList(resource: Resource<Pagination<SearchBook>>) {
        when (resource.state) {
            ResourceState.SUCCESS -> {
                val books = resource.getData()?.data
                if (books != null) {
                    mAdapter.loadMoreComplete()
                    // A non-empty page counts as a refresh only if the indicator is spinning;
                    // otherwise it is appended. Example: 20 books shown, scroll loads 20 more, the
                    // list grows to 40.
                    if (books.isNotEmpty()) {
                        mViewStatus.setStatus(3)
                        if (mViewRefresh.isRefreshing()) {
                            mAdapter.setNewData(books)
                        } else {
                            mAdapter.addData(books)
                        }
                    } else {
                        // An empty page with nothing loaded sets status 1; after earlier pages it
                        // means the end, so load-more is stopped.
                        if (mAdapter.data.size == 0) {
                            mViewStatus.setStatus(1)
                        } else {
                            mViewStatus.setStatus(3)
                            mAdapter.loadMoreEnd()
                        }
                    }
                } else {
                    // A success without a data list also ends load-more, leaving the status
                    // unchanged.
                    mAdapter.loadMoreEnd()
                }
            }
            ResourceState.ERROR -> {
                ToastUtils.show(context, resource.msg)
                // Marks the pending load-more as failed so the adapter can offer to retry it.
                mAdapter.loadMoreFail()
            }
            ResourceState.LOADING -> {
                mViewStatus.setStatus(0)
                return
            }
            else -> return
        }
        mViewRefresh.setRefreshing(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the view model's in-flight loads as well as this subscription; the subject stays
        // with the fragment and replays its last value when a new view subscribes.
        mViewModel.disposables.clear()
        mDisposables.clear()
    }
}
