/*
 * Shows the benefits task list and lets the user claim rewards. onAttach builds a
 * BenefitsPresenter and starts the first load before any view exists. onCreateView wires the view
 * once and subscribes to the presenter's two BehaviorSubjects, so the latest list or claim result
 * reaches handleBenefitsState or handleMessageState on the main thread. Row clicks,
 * pull-to-refresh and the retry button all call back into the presenter, and its emissions then
 * update the adapter, the state view and the refresh spinner.
 */
package com.evbetor.app.ui.benefits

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
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StateView
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Benefits
import com.elritix.domain.model.Message
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import elritix.io.component.utils.DensityUtil

open class BenefitsFragment : Fragment(), MainActivity.TabReselectListener {

    companion object {
        fun newInstance(): Fragment {
            return BenefitsFragment()
        }
    }

    @BindView(R.id.category_frag_toolbar)
    lateinit var mViewToolbar: Toolbar

    @BindView(R.id.category_frag_status)
    lateinit var mViewStatus: StateView

    @BindView(R.id.category_frag_refresh)
    lateinit var mViewRefresh: ScrollChildSwipeRefreshLayout

    @BindView(R.id.category_frag_book)
    lateinit var mViewList: RecyclerView

    /**
     * This is the cached view. onCreateView inflates and binds only while it is null, and later
     * calls return the same instance.
     */
    private var rootView: View? = null

    private lateinit var disposables: CompositeDisposable

    lateinit var presenter: BenefitsPresenter
    lateinit var adapter: BenefitsAdapter

    /**
     * Loading starts here, before onCreateView subscribes. Because mBenefitsList is a
     * BehaviorSubject, the later subscription still receives the latest result.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        disposables = CompositeDisposable()

        presenter = BenefitsPresenter(RepositoryProvider.getUserRepository(), RepositoryProvider.getAccountRepository())
        presenter.loadBenefits()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.benefits_frag, container, false)
            ButterKnife.bind(this, rootView!!)
            mViewToolbar.title = "福利中心"
            mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            mViewToolbar.setNavigationOnClickListener(this::onNavigationClick)

            adapter = BenefitsAdapter()
            adapter.setHasStableIds(true)
            // The list starts empty, so until a load succeeds the ERROR branch sees zero rows and
            // shows the error hint.
            adapter.setNewData(arrayListOf())

            mViewList.adapter = adapter
            mViewList.layoutManager = LinearLayoutManager(context)
            mViewList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each row is inset by 15dp on both sides, and the top and bottom offsets keep
                    // the values from super.
                    outRect.left = DensityUtil.dpToPx(15)
                    outRect.right = DensityUtil.dpToPx(15)
                }
            })

            mViewList.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // The row is read by the clicked position from this fragment's adapter, not
                    // from the listener's adapter parameter.
                    val benefit = this@BenefitsFragment.adapter.data[i]

                    // The status codes match the adapter's badges, and a click on any other code
                    // does nothing.
                    when(benefit.statusCode) {
                        "hang_in_the_air" -> {
                            ToastUtils.show(context, getString(R.string.benefit_proceed))
                        }
                        "receive" -> {
                            // The id is turned into a string here and parsed back into an Int in
                            // reward.
                            presenter.reward(benefit.id.toString())
                        }
                        "already_received" -> {
                            ToastUtils.show(context, getString(R.string.benefit_received))
                        }
                        "cancel" -> {
                            ToastUtils.show(context, getString(R.string.benefit_cancel))

                            // A cancelled task triggers a reload, so the list shows its current
                            // status.
                            presenter.loadBenefits()
                        }
                    }
                }
            })

            mViewStatus.setOnRetryListener(this::onRetry)

            disposables.add(RxSwipeRefreshLayout.refreshes(mViewRefresh)
                    .subscribe(this::onRefresh))

            // The refresh layout checks whether the list can still scroll up before it starts a
            // pull.
            mViewRefresh.setScollUpChild(mViewList)

            // hide() exposes the subject only as an Observable. observeOn moves delivery to the
            // main thread because the handlers touch views.
            disposables.add(presenter.mBenefitsList.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleBenefitsState))

            disposables.add(presenter.mReceiveBenefits.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleMessageState))
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the presenter's subscriptions, including any load or claim still running,
        // and then this fragment's own.
        presenter.disposables.clear()
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (rootView!!.parent as ViewGroup?)?.removeView(rootView)
        mViewRefresh.setRefreshing(false)
        // The subscriptions made in onCreateView stay with the cached rootView, which is reused
        // without making them again; onDestroy clears them.
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("benefits")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("benefits")
    }

    /**
     * Maps a list Resource onto the state view, the adapter and the spinner. ERROR keeps the rows
     * already shown and adds the error hint only when the list is empty.
     */
    private fun handleBenefitsState(resource: Resource<Benefits>) {
        when (resource.state) {
            ResourceState.LOADING -> {
                mViewStatus.showHint(getString(R.string.state_loading_hint))
            }
            ResourceState.SUCCESS -> {
                if (resource.getData() != null) {
                    resource.getData()?.let {

                        val welfareList = it.welfareList
                        // A SUCCESS with no list ends load-more but leaves the state view and the
                        // current rows unchanged.
                        if (welfareList == null) {
                            adapter.loadMoreEnd()
                        } else {
                            mViewStatus.showContent()

                            adapter.setNewData(welfareList)
                            adapter.loadMoreComplete()
                        }

                        mViewRefresh.setRefreshing(false)
                    }
                }
            }
            ResourceState.COMPLETE -> {
                if (resource.getData() != null) {
                    resource.getData()?.let {
                        // The error hint appears only for an empty list, but every COMPLETE stops
                        // the spinner and ends load-more.
                        if (it.welfareList.isEmpty()) {
                            mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                        }
                    }
                }

                mViewRefresh.setRefreshing(false)
                adapter.loadMoreEnd()
            }
            ResourceState.ERROR -> {
                val message = resource.msg
                ToastUtils.show(context, message)

                if (adapter.data.size == 0) {
                    mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                }
                adapter.loadMoreFail()
                mViewRefresh.setRefreshing(false)
            }
        }
    }

    /**
     * A successful claim shows its message's desc and reloads the list so the claimed task's
     * status updates. An error shows resource.msg, and all other states are ignored.
     */
    private fun handleMessageState(resource: Resource<Message>) {
        when (resource.state) {
            ResourceState.SUCCESS -> {
                if (resource.getData() != null) {
                    ToastUtils.show(context, resource.getData()!!.desc)

                    presenter.loadBenefits()
                }
            }
            ResourceState.ERROR -> {
                ToastUtils.show(context, resource.msg)
            }
            else -> {}
        }
    }

    override fun onTabReselected() {
        mViewList.smoothScrollToPosition(0)
    }

    private fun onRefresh(any: Any) {
        presenter.loadBenefits()
    }

    private fun onRetry(view: View) {
        presenter.loadBenefits()
    }

    private fun onNavigationClick(view: View) {
        // activity!! throws if the fragment is not attached.
        android.support.v4.app.ActivityCompat.finishAfterTransition(activity!!)
    }
}
