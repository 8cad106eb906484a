/*
 * Shows genres as a two-column grid and opens a GenreListActivity for the tapped genre. onAttach
 * builds the presenter and starts the first load; onCreateView, which runs afterwards, subscribes
 * to the presenter's subject, so results come back through handleResource on the main thread.
 * Pull-to-refresh calls loadGenres again, and its result takes the same path. The inflated view is
 * kept across onDestroyView and reused, while the subscriptions are cleared only in onDestroy.
 */
package com.sellano.xssc.app.ui.genre

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StatusLayout
import com.elritix.domain.model.Genre
import com.sellano.xssc.app.ui.genre.list.GenreListActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import net.xssc.app.R
import elritix.io.component.utils.DensityUtil

class GenreFragment : Fragment(), MainActivity.TabReselectListener {

    companion object {

        fun newInstance(): Fragment {
            return GenreFragment()
        }
    }

    @BindView(R.id.genre_viewlist)
    lateinit var mViewList: RecyclerView

    @BindView(R.id.genre_viewrefresh)
    lateinit var mViewRefresh: ScrollChildSwipeRefreshLayout

    @BindView(R.id.genre_viewstatus)
    lateinit var mViewStatus: StatusLayout

    @BindView(R.id.genre_toolbar)
    lateinit var mViewToolbar: Toolbar

    /**
     * Holds the inflated view. It is set by the first onCreateView and returned by later calls, so
     * binding, adapter setup and subscriptions happen once per fragment instance.
     */
    private var rootView: View? = null

    /**
     * Set in onAttach, which runs before onCreateView adds to it.
     */
    private lateinit var disposables: CompositeDisposable
    /**
     * Set in onAttach, which runs before onCreateView subscribes to it.
     */
    private lateinit var presenter: GenrePresenter
    private lateinit var adapter: GenreAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates. After onDestroyView the same view, already detached from
        // its old parent, is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ts_genre_frag, container, false)
            ButterKnife.bind(this, rootView!!)

            mViewToolbar.title = "分类"
            mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            mViewToolbar.setNavigationOnClickListener(this::onNavigationClick)

            adapter = GenreAdapter()
            adapter.setHasStableIds(true)
            adapter.setEnableLoadMore(false)
            // Starting with an empty list means the ERROR branch in handleResource sees size 0
            // until the first successful load.
            adapter.setNewData(ArrayList())

            mViewList.adapter = adapter
            mViewList.layoutManager = GridLayoutManager(context, 2)
            mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // With two spans, positions 0 and 1 form the first row and get 17dp on top,
                    // and later rows get 9dp. Even layout positions get 16dp left and 6dp right;
                    // odd positions get 6dp left and 16dp right. This gives 16dp outer margins and
                    // a 12dp gap between columns. For example, position 3 gets 9dp top, 6dp left
                    // and 16dp right.
                    val layoutManager = parent.layoutManager as GridLayoutManager
                    val spanCount = layoutManager.spanCount
                    val p = parent.getChildAdapterPosition(view)
                    outRect.top = if (p < spanCount) {
                        DensityUtil.dpToPx(17)
                    } else {
                        DensityUtil.dpToPx(9)
                    }

                    if (parent.getChildLayoutPosition(view) % 2 == 0) {
                        outRect.left = DensityUtil.dpToPx(16)
                        outRect.right = DensityUtil.dpToPx(6)
                    } else {
                        outRect.left = DensityUtil.dpToPx(6)
                        outRect.right = DensityUtil.dpToPx(16)
                    }
                }
            })
            mViewList.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // i is the adapter position of the tapped cell. The genre's classType and
                    // targetClassId become the id and class_id extras of GenreListActivity.
                    val item = this@GenreFragment.adapter.data[i] as Genre
                    GenreListActivity.start(requireContext(), item.classType, item.targetClassId, item.name)
                }
            })

            // Each user pull on the refresh layout starts a new load. Its result arrives through
            // the subject subscription below, which is what stops the spinner.
            RxSwipeRefreshLayout.refreshes(mViewRefresh)
                    .doOnNext(Consumer<Any> { onRefresh(it) })
                    .subscribe()
            mViewRefresh.setScollUpChild(mViewList)

            // hide() exposes the subject only as an Observable. As a BehaviorSubject it replays
            // its latest value, so a result that arrived before this subscription is still
            // delivered.
            val disposable = presenter.mGenreType.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Resource<List<Genre>>> { handleResource(it) })
            disposables.add(disposable)
        }

        return rootView
    }

    override fun onTabReselected() {
        mViewList.smoothScrollToPosition(0)
    }

    /**
     * Creates a fresh CompositeDisposable and presenter and starts the first load before any view
     * exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        disposables = CompositeDisposable()
        presenter = GenrePresenter(RepositoryProvider.getRankRepository())
        presenter.loadGenres()
    }

    /**
     * Clears the presenter's and the fragment's disposables, which ends the subject subscription
     * along with whatever the presenter has registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.clear()
        disposables.clear()
    }

    private fun handleResource(resource: Resource<List<Genre>>) {
        // Only SUCCESS and ERROR fall through to stop the refresh spinner; LOADING and any other
        // state return first.
        when (resource.state) {
            ResourceState.SUCCESS -> {
                val items = resource.getData()
                mViewStatus.setStatus(3)
                adapter.setNewData(items)
            }
            ResourceState.ERROR -> {
                val msg = resource.msg
                ToastUtils.show(context, msg)
                // A failed refresh keeps the previous genres on screen, and the status view
                // changes only when nothing has loaded yet.
                if (adapter.data.size == 0) {
                    mViewStatus.setStatus(2)
                }
            }
            ResourceState.LOADING -> {
                // the refresh indicator keeps spinning while loading
                mViewStatus.setStatus(0)
                return
            }
            else -> return
        }
        mViewRefresh.isRefreshing = false
    }

    private fun onRefresh(aVoid: Any) {
        presenter.loadGenres()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached view is detached from its old parent so it can be attached again when the
        // view is recreated. The view's subscriptions stay with the cached view and are cleared,
        // with the presenter's, in onDestroy.
        val parent = rootView!!.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }
        // Stops the spinner so the cached view does not show as refreshing when it is attached
        // again.
        mViewRefresh.isRefreshing = false
    }

    private fun onNavigationClick(view: View) {
        // Finishes the host activity, running its return transition where the platform supports
        // one.
        android.support.v4.app.ActivityCompat.finishAfterTransition(requireActivity())
    }
}
