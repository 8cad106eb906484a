/*
 * Lets the user trade coins for days of VIP from a list of fixed exchange options. A tap on an
 * option asks WalletViewModel whether the balance covers that option's coin cost. If it does, the
 * fragment requests an exchange for the option's days; otherwise a toast reports too few coins.
 * Results come back through the view model's pageStateSubject, which onCreateView subscribes to
 * right after calling start. setupResult turns those results into toasts and a user-info sync, and
 * onDestroy clears the subscriptions held both here and in the view model.
 */
package com.sellano.xssc.app.ui.uservip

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
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.domain.PageState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import net.xssc.app.R
import elritix.io.component.utils.DensityUtil

class VipExchangeFragment : Fragment() {

    /**
     * The view model is built on first use from the account and order repositories, and it lives
     * as long as this fragment instance.
     */
    private val viewModelDelegate = kotlin.lazy {
        WalletViewModel(RepositoryProvider.getAccountRepository(), RepositoryProvider.getOrderRepository())
    }
    private val mViewModel: WalletViewModel by viewModelDelegate

    private val disposables = CompositeDisposable()

    /**
     * Each option pairs VIP days with a coin cost at 10000 coins per day, so 90 days cost 900000
     * coins.
     */
    private val exchangeOptions = listOf(
        ExchangeOption(30, 300000),
        ExchangeOption(90, 900000),
        ExchangeOption(180, 1800000)
    )

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mToolbar: Toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vip_exchange_frag, container, false)
        mRecyclerView = view.findViewById(R.id.vip_exchange_list)
        mToolbar = view.findViewById(R.id.toolbar)
        mViewModel.start()
        // exchange results are handed to setupResult on the main thread
        disposables.add(
            mViewModel.pageStateSubject.observeOn(AndroidSchedulers.mainThread()).doOnNext(Consumer<PageState>(::setupResult)).subscribe()
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mToolbar.title = "金币兑换"
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets this same list, so a click position indexes straight into
        // exchangeOptions.
        mRecyclerView.adapter = VipExchangeAdapter(exchangeOptions)
        mRecyclerView.addItemDecoration(SpacingDecoration())
        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                exchangeOptions[position].let {
                    if (mViewModel.balanceOf(it.coins)) {
                        mViewModel.exchangeVIP(it.days)
                    } else {
                        ToastUtils.showToast(requireContext(), "金币不足，无法兑换")
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing keeps both containers usable, but any exchange result still pending when the
        // fragment is destroyed is no longer delivered.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    private fun setupResult(event: PageState) {
        // A Loading state is handled as a finished exchange: it schedules a user-info sync, then
        // shows the success toast.
        when (event) {
            is PageState.Loading -> {
                JobScheduleHelper.scheduleUserInfoSync()
                ToastUtils.showToast(requireContext(), "兑换成功")
            }
            is PageState.Error -> {
                // Codes -1 and -2 get fixed messages, for a failed connection and an unknown
                // error, and any other code shows the event's own message.
                when (event.code) {
                    -1 -> {
                        ToastUtils.showToast(requireContext(), "连接服务器失败，请重试")
                    }
                    -2 -> {
                        ToastUtils.showToast(requireContext(), "未知错误")
                    }
                    else -> {
                        ToastUtils.showToast(requireContext(), event.message)
                    }
                }
            }
            else -> {}
        }
    }

    class ExchangeOption(val days: Int, val coins: Int)

    internal class VipExchangeAdapter(data: List<ExchangeOption>) : BaseQuickAdapter<ExchangeOption, BaseViewHolder>(R.layout.item_vip_exchange, data) {
        override fun convert(helper: BaseViewHolder, item: ExchangeOption) {
            helper.setText(R.id.item_vip_exchange_days, "${item.days}天VIP")
                    .setText(R.id.item_vip_exchange_coinss, "${item.coins}金币")
        }
    }

    internal class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item gets 8dp on each side, so neighbouring items end up 16dp apart and the
            // list is inset 8dp from its edges.
            val space = DensityUtil.dpToPx(8f).toInt()
            outRect.set(space, space, space, space)
        }
    }

    companion object
}
