/*
 * Shows a paged list of exchange cash log rows and opens a detail screen for a tapped row. Loads
 * are requested from ExchangeCashLogViewModel with offset 0 on attach, pull-to-refresh and retry,
 * and with the current row count on load-more. Results come back through the model's mList
 * subject, and setupList decides whether to replace the rows, append them or end paging. Replacing
 * depends on the refresh layout's spinner state at the moment a result arrives. Both disposable
 * sets are cleared when the view is destroyed.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.evbetor.app.widget.StateView
import com.elritix.domain.model.ExchangeCashLog
import com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail.ExchangeCashLogDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R

class ExchangeCashLogFragment : Fragment() {

    private val disposables = CompositeDisposable()

    private val listAdapter = ExchangeCashLogListAdapter()

    private val mViewRefresh: ScrollChildSwipeRefreshLayout by bindView(R.id.withdraw_log_list_refresh)

    private val mViewList: RecyclerView by bindView(R.id.withdraw_log_list_view)

    private val mViewStatus: StateView by bindView(R.id.withdraw_log_list_status)

    /**
     * Built on first access, which is the loadLogs call in onAttach, from the order repository,
     * and kept for the life of this fragment instance.
     */
    private val mViewModel: ExchangeCashLogViewModel by lazy {
        val setting = RepositoryProvider.getOrderRepository()
        ExchangeCashLogViewModel(setting)
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exchange_cash_log_frag_xssc, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Starts the first load before the view exists; the model's BehaviorSubject holds the
        // result and replays it to the subscription made in onViewCreated.
        mViewModel.loadLogs(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Results are moved to the main thread because setupList updates views.
        disposables.add(mViewModel.mList.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setupList(it)
                })

        listAdapter.setNewData(mutableListOf())

        with(mViewRefresh) {
            setScollUpChild(mViewList)
            setOnRefreshListener {
                mViewModel.loadLogs(0)
            }
        }

        mViewStatus.setOnRetryListener(View.OnClickListener {
            mViewModel.loadLogs(0)
        })

        mViewList.run {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // position indexes the adapter's data, so the tapped row's id goes to the
                    // detail screen under the detail_id extra.
                    val id = listAdapter.data[position].id
                    requireContext().run {
                        startActivity(
                                Intent(this, ExchangeCashLogDetailActivity::class.java).apply {
                                    putExtra("detail_id", id)
                                })
                    }
                }
            })
        }

        listAdapter.setOnLoadMoreListener({
            // The offset is the number of rows already shown, so with 20 rows loaded the next
            // request starts at 20.
            mViewModel.loadLogs(listAdapter.data.size)
        }, mViewList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() cancels pending loads but leaves both containers usable, so a recreated view can
        // subscribe and load again.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    private fun setupList(resource: Resource<List<ExchangeCashLog>>) {
        when (resource.state) {
            ResourceState.SUCCESS -> {
                // A success with null data is treated as the end of paging.
                resource.getData()?.let { newList ->
                    listAdapter.loadMoreComplete()
                    if (newList.isNotEmpty()) {
                        mViewStatus.showContent()
                        // Only a pull-to-refresh result replaces the list; the first load and
                        // load-more results are appended.
                        if (mViewRefresh.isRefreshing)
                            listAdapter.setNewData(newList)
                        else
                            listAdapter.addData(newList)
                    } else {
                        // An empty page with no rows shown means there are no records; with rows
                        // already shown, it means the last page was reached.
                        if (listAdapter.data.size == 0) {
                            mViewStatus.showEmptyHint("暂无提现记录")
                        } else {
                            mViewStatus.showContent()
                            listAdapter.loadMoreEnd()
                        }
                    }
                } ?: listAdapter.loadMoreEnd()
                mViewRefresh.isRefreshing = false
            }
            ResourceState.ERROR -> {
                ToastUtils.show(context, resource.msg)
                // Marks the load-more footer as failed so it can be retried, and the spinner stops
                // as it does on success.
                listAdapter.loadMoreFail()
                mViewRefresh.isRefreshing = false
            }
            ResourceState.LOADING -> {
                mViewStatus.showHint(getString(R.string.state_loading_hint))
            }
            else -> {}
        }
    }
}
