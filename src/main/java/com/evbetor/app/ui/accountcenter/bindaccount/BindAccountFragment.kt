/*
 * Shows whether WeChat and QQ accounts are bound and lets the user bind either one. The bound
 * state comes from the "bind_message" argument array or from BindAccountViewModel.loadBindings.
 * Its bindResult stream is drawn by setupBindMessage and renderAccounts. For WeChat, the fragment
 * starts an external login screen and gets the code back as a local "WECHAT_LOGIN" broadcast. For
 * QQ, Tencent.login reports through onActivityResult to LoginListener, which calls onLoginResult.
 * Both paths end in a view-model bind call, and a loading dialog covers the wait until render or
 * error clears it.
 */
package com.evbetor.app.ui.accountcenter.bindaccount

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.R
import com.evbetor.app.common.bus.BusHolder
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.domain.PageState
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.LoadingDialog
import com.evbetor.app.widget.StateView
import com.evbetor.thirdparty.WXLoginIntent
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.elritix.domain.model.BindMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotterknife.bindView

import org.json.JSONObject

class BindAccountFragment : Fragment() {

    private val mBindViewWechat: TextView by bindView(R.id.bind_account_check_wechat)

    private val mBindViewQQ: TextView by bindView(R.id.bind_account_check_qq)

    private val mAccountGroupQQ: View by bindView(R.id.bind_account_qq_group)

    private val mViewStatus: StateView by bindView(R.id.bind_account_status)

    private val mViewRefresh: SwipeRefreshLayout by bindView(R.id.bind_account_refresh)

    /**
     * Holds the two view-model subscriptions made in onViewCreated; it is disposed in
     * onDestroyView.
     */
    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * First touched in onAttach when no arguments were passed, so loading can start before any
     * view exists.
     */
    private val mViewModel: BindAccountViewModel by lazy {
        BindAccountViewModel(RepositoryProvider.getAccountRepository())
    }

    private val mReceiver: WechatLoginReceiver by lazy {
        WechatLoginReceiver()
    }

    /**
     * The lazy block calls requireContext, so the dialog must first be touched after attach.
     */
    private val mDialog by lazy {
        LoadingDialog(requireContext())
    }

    private lateinit var mTencent: Tencent

    /**
     * The listener holds the fragment only weakly, so a late SDK callback after the fragment is
     * collected does nothing.
     */
    private val tencentListener: IUiListener = LoginListener(this)

    /**
     * Non-null only when the activity passed account names. In that case no load runs at attach.
     */
    private var bindMessage: BindMessage? = null

    /**
     * markLoginPending sets this before a WeChat bind, and the next Loading page state passes it
     * to JobScheduleHelper. showBindState resets it to 0 after every page state.
     */
    private var pendingAction: Int = 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        BusHolder.getBus().register(this)

        val bundle = arguments
        if (bundle != null) {
            val accounts = bundle.getStringArray("bind_message")
            bindMessage = BindMessage(accounts.toList())
        }

        // Results reach the screen only through the bindResult subscription made later in
        // onViewCreated.
        if (bindMessage == null) {
            mViewModel.loadBindings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before the QQ button can be tapped.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                requireContext().applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The receiver is registered per view and unregistered in onDestroyView, so WeChat results
        // are only handled while the view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver,
                IntentFilter().apply {
                    addAction("WECHAT_LOGIN")
                })

        return inflater.inflate(R.layout.bind_account_fragment,
                container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hide() keeps the stream from being cast back to the view model's source. observeOn moves
        // rendering to the main thread whatever thread the load emits on.
        val bindMessageDisposable = mViewModel.bindResult
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setupBindMessage)
        mDisposable.add(bindMessageDisposable)

        // Page states drive side effects in showBindState: a report job on Loading and a toast on
        // Error.
        val bindStateDisposable = mViewModel.pageState
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showBindState)
        mDisposable.add(bindStateDisposable)

        // The QQ row is made visible here, whatever the layout sets.
        mAccountGroupQQ.visibility = View.VISIBLE

        // Pull-to-refresh and the state view's retry run the same load. The spinner is cleared by
        // renderAccounts or showError.
        mViewRefresh.setOnRefreshListener { mViewModel.loadBindings() }
        mViewStatus.setOnRetryListener { mViewModel.loadBindings() }

        mDialog.setCanceledOnTouchOutside(false)

        // throttleFirst drops taps within 300 ms of an accepted one, so a double tap doesn't open
        // two login screens.
        RxView.clicks(mBindViewWechat)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // show loading
                    markLoginPending()
                    mDialog.setMessage("正在绑定微信")
                    mDialog.show()
                    // The fragment only learns the outcome through the "WECHAT_LOGIN" broadcast
                    // handled by WechatLoginReceiver.
                    startActivity(WXLoginIntent.createLoginIntent(requireContext()))
                }
                .subscribe()

        RxView.clicks(mBindViewQQ)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Passing the fragment lets the SDK's login screen return to this fragment's
                    // onActivityResult.
                    mTencent.login(this,
                            "all",
                            tencentListener)
                }
                .subscribe()

        bindMessage?.let { renderAccounts(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ登录返回
        if (requestCode == Constants.REQUEST_LOGIN) {
            // The SDK parses data and calls one of tencentListener's onComplete, onError or
            // onCancel.
            Tencent.onActivityResultData(requestCode,
                    resultCode,
                    data,
                    tencentListener)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BusHolder.getBus().unregister(this)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver)
        // Dismissed so the dialog window doesn't outlive the view.
        mDialog.dismiss()
        mViewModel.disposables2.dispose()
        mDisposable.dispose()
    }

    /**
     * Turns a row's button into a gray, disabled "bound" label. Nothing here re-enables it, so a
     * marked row stays marked for the life of the view.
     */
    private fun markBound(view: TextView) {
        view.text = "已绑定"
        view.setTextColor(Color.parseColor("#454545"))
        view.background = ContextCompat.getDrawable(requireContext(),
                R.drawable.bg_border_round_24dp_gray)
        view.isEnabled = false
        view.visibility = View.VISIBLE
    }

    private fun markLoginPending() {
        // task type scheduled in showBindState
        pendingAction = 5
    }

    /**
     * A null result is ignored, so the spinner and dialog stay as they were. Only "wx_gzh" and
     * "qq" are matched. For example, ["qq", "x"] marks only the QQ row and then shows content.
     */
    private fun renderAccounts(result: BindMessage?) {
        result?.apply {
            mViewRefresh.isRefreshing = false
            mDialog.dismiss()
            accounts.forEach {
                when (it) {
                    "wx_gzh" -> markBound(mBindViewWechat)
                    "qq" -> markBound(mBindViewQQ)
                }
            }
            mViewStatus.showContent()
        }

    }

    /**
     * LOADING and any other state fall to else, so nothing changes. On ERROR the state view shows
     * a hint, and showError clears the spinner and dialog.
     */
    private fun setupBindMessage(resource: Resource<BindMessage>) {
        when (resource.state) {
            ResourceState.SUCCESS -> renderAccounts(resource.getData())
            ResourceState.ERROR -> {
                mViewStatus.showErrorHint(getString(R.string.state_error_hint))
                showError(resource.msg)
            }
            else -> {}
        }
    }

    /**
     * Example: a WeChat tap sets pendingAction to 5, and the next Loading schedules the task with
     * 5. A later Loading without a tap schedules with 0, because the reset runs after every state.
     */
    private fun showBindState(outcome: PageState) {
        when(outcome) {
            is PageState.Loading -> JobScheduleHelper.scheduleReportOnceTask(pendingAction)
            is PageState.Error -> showError(outcome.message)
            else -> {}
        }
        pendingAction = 0
    }

    private fun showError(message: String?) {
        ToastUtils.show(context, message)
        mDialog.dismiss()
        mViewRefresh.isRefreshing = false
    }

    /**
     * Only RESULT_OK does anything, so a cancel or the code 2 from onError leaves the screen
     * unchanged. With RESULT_OK, data is non-null because LoginListener.onComplete always builds
     * an intent.
     */
    private fun onLoginResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // show loading
            mDialog.setMessage("正在登录")
            mDialog.show()

            val openid = data!!.getStringExtra("openid")
            val accessToken = data.getStringExtra("access_token")
            mViewModel.bindQQ(openid, accessToken)
        }
    }

    /**
     * On success the dialog stays up until bindResult or the page state reaches renderAccounts or
     * showError.
     */
    private fun handleWechatResult(resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            val code = data.getStringExtra("code")
            mViewModel.bindWechat(code)
        } else {
            mDialog.dismiss()
        }
    }

    /**
     * A nested class rather than an inner one, so the SDK keeps only a weak link to the fragment.
     */
    class LoginListener(fragment: BindAccountFragment) : IUiListener {

        private val fragmentRef: WeakReference<BindAccountFragment> = WeakReference(fragment)

        /**
         * A missing key becomes an empty string. A result that is not a JSONObject throws inside
         * the try and is reported as RESULT_CANCELED.
         */
        override fun onComplete(o: Any) {
            try {
                val json = o as JSONObject
                var openid = ""
                var unionid = ""
                var access_token = ""
                if (json.has("openid")) {
                    openid = json.getString("openid")
                }
                if (json.has("unionid")) {
                    unionid = json.getString("unionid")
                }
                if (json.has("access_token")) {
                    access_token = json.getString("access_token")
                }
                val intent = Intent().apply {
                    putExtra("openid", openid)
                    putExtra("access_token", access_token)
                }
                fragmentRef.get()?.onLoginResult(Activity.RESULT_OK, intent)
            } catch (e: Exception) {
                fragmentRef.get()?.onLoginResult(Activity.RESULT_CANCELED, null)
            }
        }

        override fun onError(uiError: UiError) {
            val i = Intent().apply {
                putExtra("status", "登录失败:" + uiError.errorMessage)
            }
            // Code 2 is neither RESULT_OK nor RESULT_CANCELED, and onLoginResult acts only on
            // RESULT_OK.
            fragmentRef.get()?.onLoginResult(2, i)
        }

        override fun onCancel() {
            fragmentRef.get()?.onLoginResult(Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Declared inner so it can call handleWechatResult on this fragment. A missing "result" extra
     * counts as RESULT_CANCELED.
     */
    inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleWechatResult(if (intent.getBooleanExtra("result", false))
                Activity.RESULT_OK
            else
                Activity.RESULT_CANCELED, intent)
        }
    }
}
