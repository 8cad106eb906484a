/*
 * Shows the boutique recommendation list by turning each result from the presenter's stream into
 * adapter entries, with paging driven by load-more, pull-to-refresh and the in-list refresh
 * marker. onAttach builds the presenter and requests page 0; the first onCreateView builds the
 * view and subscribes, and later view recreations reuse rootView and subscribe again with
 * loadData(true). handleResult switches the status view, the adapter's load-more state and the
 * refresh spinner according to each result's state. A local login broadcast clears the list and
 * requests page 0 again.
 */
package com.evbetor.app.ui.bookrecommend.boutique

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.benefits.BenefitsActivity
import com.evbetor.app.ui.common.ActWebActivity
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StateView
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Selected
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BoutiqueFragment : Fragment(), MainActivity.TabReselectListener {

    @BindView(R.id.boutique_list_view)
    lateinit var mViewList: RecyclerView

    @BindView(R.id.boutique_list_refresh)
    lateinit var mViewRefresh: ScrollChildSwipeRefreshLayout

    @BindView(R.id.boutique_list_status)
    lateinit var mViewStatus: StateView

    lateinit var adapter: BoutiqueAdapter

    lateinit var presenter: BoutiquePresenter
    private lateinit var userLoginReceiver: UserLoginReceiver

    private lateinit var disposables: CompositeDisposable

    /**
     * The inflated view is kept across view destruction, so onCreateView builds it only once.
     */
    private var rootView: View? = null

    /**
     * Only loadData reads this. It is reset to true on each emission and set to false by the login
     * receiver.
     */
    private var isFirstLoad = true

    /**
     * Keeps book entries and only the last "ad" entry; other types are dropped. With books A and B
     * plus an ad on an empty list, the result is A, banner, B.
     */
    private fun buildItems(list: List<Selected>, refresh: Boolean): List<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        var adItem: Selected? = null
        for (item in list) {
            when (item.type) {
                "book" -> items.add(BoutiqueAdapter.BookItem(item))
                "ad" -> adItem = item
            }
        }
        // on the first page the ad is shown as a banner at position 1, or first when there are no books
        if (adapter.dataSize == 0 && adItem != null) {
            items.add(minOf(1, items.size), BoutiqueAdapter.BannerItem(adItem))
        }
        // The old marker leaves the adapter and a new one ends this batch, so after the batch is
        // inserted at 0 it separates the new entries from the older ones.
        if (refresh) {
            adapter.removeRefreshItem()
            items.add(BoutiqueAdapter.RefreshItem())
        }
        return items
    }

    private fun handleResult(result: Resource<List<Selected>>) {
        when (result.state) {
            // Returns early, so a loading result never stops the refresh spinner.
            ResourceState.LOADING -> {
                mViewStatus.showHint(getString(R.string.state_loading_hint))
                return
            }
            ResourceState.ERROR -> {
                ToastUtils.show(context, result.message)
                // The error hint replaces the list only when nothing is shown; otherwise only the
                // toast and the load-more failure state appear.
                if (adapter.dataSize == 0) {
                    mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                }
                adapter.loadMoreFail()
            }
            ResourceState.SUCCESS -> {
                val data = result.data

                if (data != null) {
                    adapter.loadMoreComplete()
                    if (!data.isEmpty()) {
                        mViewStatus.showContent()

                        // A result that arrives while the spinner shows, whether from a pull or a
                        // marker click, is put at the top together with a marker, and the list
                        // scrolls up to it.
                        if (mViewRefresh.isRefreshing) {
                            adapter.addData(0, buildItems(data, true))
                            mViewList.scrollToPosition(0)
                        } else {
                            if (adapter.dataSize == 0) {
                                adapter.setNewData(buildItems(data, false))
                            } else {
                                adapter.addData(buildItems(data, false))
                            }
                        }
                    } else {
                        // An empty page on an empty list counts as an error; on a filled list it
                        // ends load-more.
                        if (adapter.data.size == 0) {
                            mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                        } else {
                            ToastUtils.show(context, "没有更多数据")
                            mViewStatus.showContent()
                            adapter.loadMoreEnd()
                        }
                    }
                } else {
                    adapter.loadMoreEnd()
                }
            }
            else -> return
        }
        // Reached only for ERROR and SUCCESS.
        mViewRefresh.setRefreshing(false)
    }

    /**
     * The recommendations subject replays its latest value to each new subscriber. When a reused
     * view subscribes again, skipping one item stops that replayed result from being added a
     * second time.
     */
    private fun loadData(refresh: Boolean) {
        val disposable = presenter.observeRecommends()
                .skip(if (refresh && isFirstLoad) 1L else 0L)
                .doOnNext { resetFirstLoad() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleResult(it) }
        disposables.add(disposable)
    }

    /**
     * Called by pull-to-refresh. The current entry count, including any banner and marker, is
     * passed as the page argument.
     */
    private fun loadNextPage() {
        presenter.requestPage(adapter.dataSize)
    }

    private fun resetFirstLoad() {
        isFirstLoad = true
    }

    /**
     * Requests page 0 again; the view argument is not used.
     */
    private fun onRetry(view: View) {
        presenter.requestPage(0)
    }

    /**
     * With 10 entries including one marker, page 9 is requested.
     */
    private fun loadMore() {
        // The refresh marker, when present, is left out of the count.
        presenter.requestPage(adapter.dataSize - adapter.data.count { it is BoutiqueAdapter.RefreshItem })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.boutique_frag, container, false)
            ButterKnife.bind(this, rootView!!)

            // Adapter setup happens only on first inflation, so entries survive view recreation.
            adapter = BoutiqueAdapter()
            adapter.setHasStableIds(true)
            // Starts with an empty mutable list so dataSize and removal work before the first
            // result.
            adapter.setNewData(ArrayList())

            mViewList.setAdapter(adapter)
            mViewList.setLayoutManager(LinearLayoutManager(context))

            mViewList.addOnItemTouchListener(object : OnItemClickListener() {
                // The adapter parameter shadows the field, so the field is reached through
                // this@BoutiqueFragment where needed.
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    val item = adapter.data[i] as MultiItemEntity
                    if (item is BoutiqueAdapter.BookItem) {
                        ReaderActivity2.start(context, item.recommends.bookId.toInt())
                        MobclickAgent.onEvent(context, "jingxuan_item_click")
                    } else if (item is BoutiqueAdapter.RefreshItem) {
                        // The spinner is shown before the request, so handleResult takes the
                        // refreshing branch and puts the new page at the top.
                        mViewList.scrollToPosition(0)
                        mViewRefresh.setRefreshing(true)

                        adapter.remove(i)
                        // The count is read after the marker is removed, so the marker is not
                        // counted.
                        presenter.requestPage(this@BoutiqueFragment.adapter.dataSize)
                    } else {
                        val bannerItem = item as BoutiqueAdapter.BannerItem
                        // Only "beneifit" and "link" banners react to clicks. The benefits screen
                        // is opened only after presenter.loggedIn has been set, and the login
                        // screen otherwise.
                        when (bannerItem.recommends.type) {
                            "beneifit" -> if (presenter.loggedIn) {
                                val context = requireContext()
                                context.startActivity(Intent(context, BenefitsActivity::class.java))
                            } else {
                                LoginActivity.start(requireContext())
                            }
                            "link" -> ActWebActivity.navigate(requireContext(), bannerItem.recommends.adLink)
                        }
                    }
                }
            })

            adapter.setOnLoadMoreListener({ loadMore() }, mViewList)

            mViewStatus.setOnRetryListener { view -> onRetry(view) }
            // The result comes back while isRefreshing is still true, so it is put at the top.
            mViewRefresh.setOnRefreshListener { loadNextPage() }
            mViewRefresh.setScollUpChild(mViewList)

            // On first inflation the latest result is not skipped. In the else branch the view is
            // being reused and already shows it.
            loadData(false)
        } else {
            loadData(true)
        }

        return rootView
    }

    /**
     * Called when the tab is selected again, and scrolls smoothly back to the first entry.
     */
    override fun onTabReselected() {
        mViewList.smoothScrollToPosition(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        disposables = CompositeDisposable()

        // The presenter is created anew on each attach, and load issues the page 0 request before
        // any view subscribes. The behavior subject keeps that result until onCreateView
        // subscribes.
        presenter = BoutiquePresenter(RepositoryProvider.getBannerRepository(),
                RepositoryProvider.getAccountRepository())

        presenter.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so a login
        // clears the list even while no view exists.
        userLoginReceiver = UserLoginReceiver()
        val intentFilter = IntentFilter("elritix.intent.action.USER_LOGIN")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(userLoginReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's page and user subscriptions.
        presenter.disposables.clear()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(userLoginReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The cached view must leave its old parent before onCreateView returns it again, because
        // Android rejects adding a view that already has a parent.
        val parent = rootView!!.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }

        mViewRefresh.setRefreshing(false)
        // Only the view's subscriptions end here; the next onCreateView subscribes again through
        // loadData(true).
        disposables.clear()
    }

    private inner class UserLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The data is cleared in place and the list notified, so the dataSize checks see an
            // empty list and the next result replaces it.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            // Keeps a later loadData(true) from skipping the replayed result until the next
            // emission sets the flag back to true.
            isFirstLoad = false
            presenter.requestPage(0)
        }
    }

    companion object {

        /**
         * Used by the pager adapter for position 0.
         */
        fun create(): Fragment {
            return BoutiqueFragment()
        }
    }
}
