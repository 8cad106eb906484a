/*
 * Provides a sign-in screen with WeChat, QQ and phone options. A WeChat click launches an external
 * login intent, and its result returns as a local "WECHAT_LOGIN" broadcast whose code is passed to
 * the view model. A QQ click starts the Tencent SDK login; the result comes back through
 * onActivityResult to QqLoginListener, which calls loginQq. Both paths end in loginResult, handled
 * by onLoginResult, which finishes the host activity with RESULT_OK on success. onCreateView sets
 * up the SDK, listener and receiver, onViewCreated creates the dialog and view model they use, and
 * onDestroy undoes both.
 */
package com.evbetor.app.ui.authorization

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.util.UserLoginBroadcaster
import com.evbetor.app.view.LoadingDialog
import com.evbetor.thirdparty.WXLoginIntent
import com.orhanobut.logger.Logger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SocialSignInFragment : Fragment() {
    @BindView(R.id.sign_in_qq)
    internal lateinit var mQqView: View
    @BindView(R.id.sign_in_tips)
    internal lateinit var mTipsView: View

    /**
     * Holds the three click subscriptions and the two view model subscriptions; cleared in
     * onDestroy.
     */
    internal val disposables = CompositeDisposable()

    /**
     * These are assigned in onCreateView or onViewCreated; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tencent: Tencent
    private lateinit var qqListener: IUiListener
    private lateinit var wechatReceiver: WechatLoginReceiver
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var viewModel: AuthorizationViewModel

    /**
     * An inner class so it can reach the fragment's loadingDialog and viewModel. A missing
     * "result" extra counts as false, which only dismisses the dialog opened by onWechatClick.
     */
    inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("result", false)) {
                loadingDialog.message = "正在登录"
                loadingDialog.show()

                val code = intent.getStringExtra("code")
                viewModel.loginWechat(code)
            } else {
                loadingDialog.dismiss()
            }
        }
    }


    /**
     * Holds the fragment only through a WeakReference, so the SDK keeping this listener does not
     * keep the fragment alive. Each callback skips UI work once the fragment is gone.
     */
    class QqLoginListener internal constructor(fragment: SocialSignInFragment) : IUiListener {
        internal val fragmentRef = WeakReference(fragment)
        override fun onComplete(response: Any?) {
            // A response that is not a JSONObject throws ClassCastException; the catch below only
            // dismisses the dialog.
            try {
                val jo = response as JSONObject
                var qqOpenId = ""
                var qqUnionId = ""
                var accessToken = ""
                if (jo.has("openid")) {
                    qqOpenId = jo.getString("openid")
                }
                if (jo.has("unionid")) {
                    qqUnionId = jo.getString("unionid")
                }
                if (jo.has("access_token")) {
                    accessToken = jo.getString("access_token")
                }
                // run makes loadingDialog and viewModel resolve to the fragment's members.
                fragmentRef.get()?.run {
                    loadingDialog.message = "正在登录"
                    loadingDialog.show()
                    viewModel.loginQq(qqOpenId, accessToken)
                }
            } catch (e: Exception) {
                fragmentRef.get()?.loadingDialog?.dismiss()
            }
        }

        /**
         * Cancel and error only log and dismiss the dialog; nothing is pushed to loginResult, so
         * onLoginResult does not run.
         */
        override fun onCancel() {
            Logger.d("用户取消qq授权" as Any)
            fragmentRef.get()?.loadingDialog?.dismiss()
        }

        override fun onError(error: UiError?) {
            error?.let {
                Logger.e("${it.errorCode},${it.errorMessage},${it.errorDetail}")
            }
            fragmentRef.get()?.loadingDialog?.dismiss()
        }


    }


    /**
     * On true, it schedules a report task, dismisses the dialog, sends the login broadcast, and
     * finishes the activity with RESULT_OK. On false, it only dismisses the dialog, because the
     * error text arrives separately through message and showToast.
     */
    private fun onLoginResult(result: Boolean) {
        if (result) {
            JobScheduleHelper.scheduleReportOnceTask(9)
            loadingDialog.dismiss()
            UserLoginBroadcaster.sendLoginBroadcast(context!!)
            activity!!.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * The dialog stays open until the WeChat broadcast or the login result dismisses it.
     */
    private fun onWechatClick(event: Any) {
        loadingDialog.message = "正在启动微信登录"
        loadingDialog.show()
        val intent = WXLoginIntent.createLoginIntent(context!!)
        startActivity(intent)
        MobclickAgent.onEvent(context, "social_sign_wechat")
    }

    private fun onQqClick(event: Any) {
        MobclickAgent.onEvent(context, "social_sign_qq")
        loadingDialog.message = "正在启动QQ登录"
        loadingDialog.show()
        // Passing the fragment lets the SDK return its result through this fragment's
        // onActivityResult.
        tencent.login(this, "all", qqListener)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.sign_in_frag, container, false)
        ButterKnife.bind(this, view)
        activity!!.setTitle("会员登录")
        // The !! on context throws if the fragment is not attached.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context!!.applicationContext)
        qqListener = QqLoginListener(this)
        wechatReceiver = WechatLoginReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("WECHAT_LOGIN")
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
        // receiver.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(wechatReceiver, intentFilter)
        mQqView.visibility = View.VISIBLE
        mTipsView.visibility = View.VISIBLE
        return view
    }

    /**
     * Hides this fragment and adds AuthorizationFragment on top. The back stack entry means Back
     * removes it and shows this fragment again.
     */
    private fun openPhoneSignIn(event: Any) {
        val fragmentManager: FragmentManager = fragmentManager!!
        fragmentManager.findFragmentByTag(AuthorizationFragment::class.java.simpleName)
        fragmentManager.beginTransaction()
                .hide(this)
                .add(R.id.container, AuthorizationFragment())
                .addToBackStack(AuthorizationFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        MobclickAgent.onEvent(context, "social_sign_phone")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the QQ login request code is forwarded; Tencent.onActivityResultData hands the
        // result to qqListener.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showToast(it: String?) {
        ToastUtils.show(context!!, it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, after onCreateView, because the receiver and listener set up there use
        // loadingDialog and viewModel.
        loadingDialog = LoadingDialog(context!!)
        loadingDialog.setCanceledOnTouchOutside(false)
        viewModel = AuthorizationViewModel(RepositoryProvider.getBookshelfRepository())
        // throttleFirst lets the first click through and drops further clicks within 300 ms. For
        // example, clicks at 0, 100 and 350 ms pass at 0 and 350.
        disposables.addAll(
                RxView.clicks(view.findViewById<View>(R.id.sign_in_weixin))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onWechatClick),
                RxView.clicks(view.findViewById<View>(R.id.sign_in_qq))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onQqClick),
                RxView.clicks(view.findViewById<View>(R.id.sign_in_phone))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::openPhoneSignIn),
                viewModel.loginResult.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoginResult),
                viewModel.message.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showToast)
        )
    }


    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
        // viewModel is set only in onViewCreated, so it is checked before clearing its
        // subscriptions.
        if (::viewModel.isInitialized) {
            viewModel.disposables.clear()
        }
        disposables.clear()
        // Unregisters the receiver that onCreateView registered.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(wechatReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("SignIn")
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("SignIn")
        super.onPause()
    }
}
