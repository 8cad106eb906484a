/*
 * Shows the user's coin and cash balance, lets them withdraw one of six fixed amounts, and handles
 * binding a WeChat account. Taps call repositories through the presenter, and its results come
 * back on the presenter's subjects. The fragment observes those subjects on the main thread and
 * updates the balance cards, the dialog and toasts. A local "WECHAT_LOGIN" broadcast carries the
 * login outcome, which becomes a bind request. View events are held in the fragment's disposable
 * set and repository calls in the presenter's set, and both are cleared in onDestroyView.
 */
package com.sellano.xssc.app.ui.exchangecash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.common.ActWebActivity
import com.evbetor.app.ui.task.InviteFriendsActivity
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.ExchangeCashDialog
import com.evbetor.thirdparty.WXLoginIntent
import com.elritix.domain.model.Balance
import com.elritix.domain.model.Message
import com.sellano.xssc.app.ui.exchangecash.exchangecashlog.ExchangeCashLogActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.text.DecimalFormat

import kotterknife.bindView

import net.xssc.app.R

import elritix.io.component.widget.GridFlowLayout

class ExchangeCashFragment : Fragment() {

    companion object {
        fun newInstance() = ExchangeCashFragment()
    }

    private val mDisposables = CompositeDisposable()
    /**
     * Lazy, so the very same receiver object is registered in onCreateView and later unregistered
     * in onDestroyView, which requires the identical instance.
     */
    private val mReceiver: WechatLoginReceiver by lazy { WechatLoginReceiver() }

    /**
     * Built on first access, which is the loadBalance call in onCreate, so the presenter exists
     * before onViewCreated subscribes to its subjects.
     */
    private val mViewModel: ExchangeCashPresenter by lazy {
        ExchangeCashPresenter(
            RepositoryProvider.getAccountRepository(),
            RepositoryProvider.getOrderRepository()
        )
    }
    /**
     * Assigned in onCreate; every later use comes from click handlers or subject callbacks that
     * run after that.
     */
    private lateinit var mDialog: ExchangeCashDialog
    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewInvite: View by bindView(R.id.exchange_cash_invite)

    private val mViewExchangeCashLog: View by bindView(R.id.exchange_cash_log)

    private val mViewRefresh: SwipeRefreshLayout by bindView(R.id.exchange_cash_refresh)


    private val mViewExchangeMoney: View by bindView(R.id.exchange_money)

    private val mViewCoinGroup: GridFlowLayout by bindView(R.id.coin_group)

    private val mViewCardMoney: TextView by bindView(R.id.exchange_cash_card_money)

    private val mViewCardCoin: TextView by bindView(R.id.exchange_cash_card_coin)

    private val mViewCardTotal: TextView by bindView(R.id.exchange_cash_card_total)

    /**
     * Holds the most recent balance passed to setupBalance.
     */
    private var mBalance: Balance? = null

    override
    /**
     * Each onCreateView registers the receiver once, pairing with the unregister in each
     * onDestroyView, so login results are only handled while a view exists.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        IntentFilter().run {
            addAction("WECHAT_LOGIN")
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, this)
        }
        return inflater.inflate(R.layout.exchange_cash_frag_xssc, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = ExchangeCashDialog(requireContext())
        // Requests the balance once per fragment creation; later reloads come from pull-to-refresh
        // and from successful withdrawals in setupMessage.
        mViewModel.loadBalance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewToolbar.title = "提现"
        mViewToolbar.setNavigationOnClickListener {
            ActivityCompat.finishAfterTransition(requireActivity())
        }
        RxView.clicks(mViewInvite).subscribe {
            // Taps before the presenter reports a loaded, non-null user are dropped with no
            // feedback.
            if (mViewModel.userLoaded && mViewModel.userSubject.value != null) {
                InviteFriendsActivity.start(requireContext())
            }
        }.addTo(mDisposables)

        RxView.clicks(mViewExchangeCashLog).subscribe {
            ExchangeCashLogActivity.start(requireContext())
        }.addTo(mDisposables)

        RxView.clicks(mViewExchangeMoney).subscribe {
            loadExchangeInfo()
        }.addTo(mDisposables)

        // items are matched by their position in the group
        mViewCoinGroup.setItemClickListener { _, _, position ->
            when (position) {
                // Positions 0 to 5 map to 10, 20, 30, 50, 80 and 100; e.g. position 3 asks to
                // confirm 50, and any other position does nothing.
                0 -> {
                    showExchangeConfirm(10)
                }
                1 -> {
                    showExchangeConfirm(20)
                }
                2 -> {
                    showExchangeConfirm(30)
                }
                3 -> {
                    showExchangeConfirm(50)
                }
                4 -> {
                    showExchangeConfirm(80)
                }
                5 -> {
                    showExchangeConfirm(100)
                }
                else -> {
                    //ignore
                }
            }
        }

        // The spinner started here is turned off in setupBalance when new data arrives, or in
        // setupMessage on a failed withdrawal.
        mViewRefresh.setOnRefreshListener {
            mViewModel.loadBalance()
        }
        // Results may arrive off the main thread, but these handlers touch views and the dialog,
        // so each stream is moved to the main thread first.
        mViewModel.wxGzhBoundSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::setBindViewState).addTo(mDisposables)
        mViewModel.balanceSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::setupBalance)
            .addTo(mDisposables)

        mViewModel.messageSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::setupMessage)
            .addTo(mDisposables)

        mViewModel.completeSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::setupWechatMessage)
            .addTo(mDisposables)

        mViewModel.errorSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::showMessage)
            .addTo(mDisposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver)
        // clear rather than dispose keeps both sets usable, so a recreated view in the same
        // fragment can add subscriptions again.
        mDisposables.clear()
        // Drops pending repository calls so their results cannot reach views that no longer exist.
        mViewModel.disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Stops the refresh spinner on leaving the screen so it is not left spinning.
        mViewRefresh.isRefreshing = false
    }

    /**
     * The bound flag is not inspected; any completion shows the success toast.
     */
    private fun setupWechatMessage(bound: Boolean) {
        showMessage("微信绑定成功")
    }

    private fun showExchangeConfirm(amount: Int) {
        // The lambda runs only when the user confirms in the dialog, and the chosen amount is what
        // gets withdrawn.
        mDialog.showExchangeConfirm(amount.toString()) {
            // The result is routed back through the view model rather than handled here, so it
            // reaches setupMessage via returnMessage(); that subscription lasts until onDestroyView.
            mViewModel.walletRepository.withdrawCoins(amount)
                .doOnSuccess(mViewModel::setupMessage)
                .doOnError(mViewModel::onError)
                .subscribe()
                .addTo(mViewModel.disposables)
        }
    }

    private fun onWechatLoginResult(resultCode: Int, intent: Intent) {
        // Only RESULT_OK leads to binding; the "code" extra goes to bindWechat, with success
        // handled by setComplete and failure by onError.
        if (resultCode == Activity.RESULT_OK) {
            val code = intent.getStringExtra("code")
            mViewModel.userRepository.bindWechat(code)
                .subscribe(mViewModel::setComplete, mViewModel::onError)
                .addTo(mViewModel.disposables)
        }
    }

    private fun setupBalance(balance: Balance) {
        // Ends the pull-to-refresh spinner once fresh data lands.
        if (mViewRefresh.isRefreshing) {
            mViewRefresh.isRefreshing = false
        }
        mBalance = balance
        DecimalFormat("0.00").also {
            mViewCardCoin.text = "${balance.goldRemain}"
            // Cash values are in hundredths: cashRemain 1234 shows as "12.34", and 5 shows as
            // "0.05".
            mViewCardMoney.text = "${it.format(balance.cashRemain / 100f)}"
            mViewCardTotal.text = "已累计赚取现金(元)：%s".format(it.format(balance.cashTotal / 100f).toString())
        }

    }

    private fun setupMessage(message: Message) {
        // Code 200 means success, so the balance reloads and the dialog switches to its success
        // state; any other code closes the dialog and toasts message.desc.
        if (message.code == 200) {
            mViewModel.loadBalance()
            mDialog.showExchangeSuccess()
        } else {
            mViewRefresh.isRefreshing = false
            mDialog.dismiss()
            showMessage(message.desc)
        }

    }

    private fun setBindViewState(bind: Boolean) {
        if (bind) {
            mDialog.dismiss()
            // A bound account goes straight to the withdrawal guide page at WEB_BASE_URL plus
            // "cashwithdrawal/guide".
            ActWebActivity.start(requireContext(), ApiConfig.WEB_BASE_URL + "cashwithdrawal/guide")
        } else {
            mDialog.showBindWechatPrompt {
                // Starts the WeChat login; its result returns through WechatLoginReceiver rather
                // than onActivityResult.
                startActivity(WXLoginIntent.createLoginIntent(requireContext()))
                mDialog.dismiss()
            }
        }

    }

    private fun loadExchangeInfo() {
        // Account info is fetched each time the exchange view is tapped, and the presenter's
        // onBindStatus turns it into the value that reaches setBindViewState.
        mViewModel.userRepository.loadAccountInfo().subscribe(
            mViewModel::onBindStatus, mViewModel::onError
        ).addTo(mViewModel.disposables)
    }


    fun showMessage(message: String) {
        ToastUtils.show(requireContext(), message)
    }

    inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The boolean "result" extra becomes RESULT_OK or RESULT_CANCELED, and a missing extra
            // counts as cancelled.
            onWechatLoginResult(
                if (intent.getBooleanExtra("result", false)) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                intent
            )
        }
    }
}
