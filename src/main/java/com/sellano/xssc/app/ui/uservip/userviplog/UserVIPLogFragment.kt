/*
 * Shows the paged VIP recharge history in a pull-to-refresh list. The view model emits Resource
 * states on logSubject, and setupList turns each state into adapter and status-view changes on the
 * main thread. Refresh and retry reload from offset 0. Load-more requests the next page using the
 * current item count as the offset. Subscriptions made in onViewCreated are cleared in
 * onDestroyView, together with the view model's own disposables.
 */
package com.sellano.xssc.app.ui.uservip.userviplog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StateView
import com.elritix.domain.model.PurchaseDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R

/**
 * VIP充值记录
 */
class UserVIPLogFragment : Fragment() {

  private val mViewRefresh: ScrollChildSwipeRefreshLayout by bindView(R.id.user_vip_log_list_refresh)
  private val mViewList: RecyclerView by bindView(R.id.user_vip_log_list_view)
  private val mViewStatus: StateView by bindView(R.id.user_vip_log_list_status)

  private val mViewModel by lazy {
    VipRechargeLogViewModel(RepositoryProvider.getCategoryRepository())
  }
  private val adapter = UserVIPLogListAdapter()

  private val disposables = CompositeDisposable()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.user_vip_log_frag_xssc, container, false)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The first load starts at attach time, before the view and its subscription to logSubject
    // exist.
    mViewModel.loadLogs(0)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    disposables.add(mViewModel.logSubject.hide().observeOn(AndroidSchedulers.mainThread())
        .subscribe(ListConsumer<Resource<List<PurchaseDetail>>> {setupList(it)}))
    // init
    adapter.setNewData(ArrayList())
    mViewRefresh.setScollUpChild(mViewList)
    mViewRefresh.setOnRefreshListener { mViewModel.loadLogs(0) }
    mViewStatus.setOnRetryListener{ mViewModel.loadLogs(0) }
    mViewList.adapter = adapter
    mViewList.layoutManager = LinearLayoutManager(activity)
    // Offset equals the number of rows already shown. With 20 rows, the next request is
    // loadLogs(20).
    adapter.setOnLoadMoreListener({ mViewModel.loadLogs(adapter.data.size) },
        mViewList)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the view model's disposables also stops any load still in flight.
    mViewModel.disposables.clear()
    disposables.clear()
  }

  private fun setupList(t: Resource<List<PurchaseDetail>>) {
    when(t.state) {
      ResourceState.SUCCESS -> {
        t.getData()?.let { details ->
          adapter.loadMoreComplete()
          if (details.isNotEmpty()) {
            mViewStatus.showContent()
            // A refresh replaces the list; otherwise the page is appended after the existing rows.
            if (mViewRefresh.isRefreshing) adapter.setNewData(details)
            else adapter.addData(details)
          } else if (adapter.data.size == 0)mViewStatus.showEmptyHint("暂无VIP充值记录")
          else {
            mViewStatus.showContent()
            adapter.loadMoreEnd()
          }
        } ?: adapter.loadMoreEnd()
        mViewRefresh.isRefreshing = false
      }
      ResourceState.ERROR -> {
        ToastUtils.showToast(activity, t.msg)
        adapter.loadMoreFail()
        mViewRefresh.isRefreshing = false
      }
      // Loading only changes the status view; the list and refresh spinner are left as they are.
      ResourceState.LOADING -> mViewStatus.showHint(getString(R.string.state_loading_hint))
      else -> {}
    }
  }

  companion object
}
