/*
 * Drives the account center tab: it shows the signed-in user's profile, coin and cash balances,
 * and routes taps on the tab to other screens. The fragment subscribes to the view model's user,
 * balance and message streams and renders each result on the main thread. A user id above 0 is
 * treated as logged in; anything else falls back to the logged-out layout. Most entries first ask
 * the view model whether the user is logged in and open the login screen if not. Each resume
 * signals the view model to refresh and re-reads the daily reading time and the invitation entry's
 * visibility.
 */
package com.sellano.xssc.app.ui.accountcenter

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.clicks
import com.evbetor.app.R
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.common.ActWebActivity
import com.evbetor.app.ui.readlog.ReadLogActivity
import com.evbetor.app.ui.setting.FeedbackActivity
import com.evbetor.app.ui.setting.SettingActivity
import com.evbetor.app.ui.task.InviteFriendsActivity
import com.evbetor.app.util.InviteCodeUtil
import com.evbetor.app.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Balance
import com.elritix.domain.model.User
import com.sellano.xssc.app.ui.accountcenter.useredit.UserEditActivity
import com.sellano.xssc.app.ui.exchangecash.ExchangeCashActivity
import com.sellano.xssc.app.ui.invitation.invitationcode.InvitationCodeActivity
import com.sellano.xssc.app.ui.usercoin.UserCoinActivity
import com.sellano.xssc.app.ui.usercoin.UserCoinActivity2
import com.sellano.xssc.app.ui.uservip.UserVIPActivity
import com.sellano.xssc.app.ui.uservip.VipExchangeActivity
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.text.DecimalFormat
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.widget.IconTextView

class AccountCenterFragment : Fragment() {
    /**
     * Built lazily on first access from the account repository, so it is created once per fragment
     * instance and survives view recreation.
     */
    private val mViewModel: AccountCenterViewModel by lazy {
        AccountCenterViewModel(RepositoryProvider.getAccountRepository())
    }
    /**
     * Holds only subscriptions tied to the current view. It is cleared in onDestroyView, so the
     * next onViewCreated can subscribe again without doubling up.
     */
    private val disposables = CompositeDisposable()
    /**
     * Cached root view, reused across view recreation so the profile and balance texts already
     * written to it are kept.
     */
    private var rootView: View? = null
    // Set when the layout has just been inflated, so the logged-out state is shown once.
    private var dirty = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Create the view model as soon as the fragment is attached.
        mViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(net.xssc.app.R.layout.account_center_frag_xssc, container, false)
            dirty = true
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reused root view keeps its last texts, so the logged-out reset only runs right after a
        // fresh inflate.
        if (dirty) setupLoginStatus(false)
        // A user with id 0 or below arrives on the same stream as a real user and resets the
        // header to the logged-out state.
        disposables += mViewModel.user().observeOn(AndroidSchedulers.mainThread()).subscribe { if (it.id > 0) setupUser(it) else setupLoginStatus(false) }
        disposables += mViewModel.balance().observeOn(AndroidSchedulers.mainThread()).subscribe { setupBalance(it) }
        disposables += mViewModel.message().observeOn(AndroidSchedulers.mainThread()).subscribe { showMessage(it) }

        // Invite entries need both a login and a cached user; when logged in but getUser() returns
        // null, the tap does nothing.
        view.findViewById<AppCompatImageView>(R.id.account_center_benefit_task).setOnClickListener {
            if (mViewModel.checkLogin()) {
                if (mViewModel.getUser() != null) {
                    InviteFriendsActivity.start(requireContext())
                }
            } else LoginActivity.start(requireContext())
        }
        view.findViewById<ConstraintLayout>(R.id.account_center_invite).setOnClickListener {
            if (mViewModel.checkLogin()) {
                if (mViewModel.getUser() != null) {
                    InviteFriendsActivity.start(requireContext())
                }
            } else LoginActivity.start(requireContext())
        }

        // Casts the host without a check, so this fragment must sit inside MainActivity.
        view.findViewById<ConstraintLayout>(R.id.account_center_benefits).setOnClickListener {
            (activity as MainActivity).selectBenefitTab()
        }

        view.findViewById<IconTextView>(R.id.account_center_user_coin).setOnClickListener {
            if (mViewModel.checkLogin()) {
                UserCoinActivity.start(requireContext())
            } else LoginActivity.start(requireContext())
        }
        view.findViewById<IconTextView>(R.id.account_center_user_coin_2).setOnClickListener {
            if (mViewModel.checkLogin()) {
                UserCoinActivity2.start(requireContext())
            } else LoginActivity.start(requireContext())
        }
        view.findViewById<IconTextView>(R.id.account_center_exchange_2).setOnClickListener {
            if (mViewModel.checkLogin()) {
                VipExchangeActivity.start(requireContext())
            } else LoginActivity.start(requireContext())
        }
        // Invitation code text, nickname and avatar share one subscription, so all three open the
        // profile editor and log the same analytics event.
        disposables += Observable.merge(
                view.findViewById<TextView>(R.id.account_center_header_invitation_code).clicks(),
                view.findViewById<TextView>(R.id.account_center_header_nick).clicks(),
                view.findViewById<CircleImageView>(R.id.account_center_header_avatar).clicks())
                .subscribe {
                    if (mViewModel.checkLogin()) {
                        UserEditActivity.start(requireContext())
                        MobclickAgent.onEvent(requireContext(), "account_center_userinfo")
                    } else LoginActivity.start(requireContext())
                }
        disposables += view.findViewById<ConstraintLayout>(R.id.account_center_invitation_code).clicks()
                .subscribe {
                    if (mViewModel.checkLogin()) {
                        InvitationCodeActivity.start(requireContext())
                    } else LoginActivity.start(requireContext())
                }
        disposables += view.findViewById<IconTextView>(R.id.account_center_withdraw).clicks()
                .subscribe {
                    if (mViewModel.checkLogin()) {
                        ExchangeCashActivity.start(requireContext())
                    } else LoginActivity.start(requireContext())
                }
        disposables += view.findViewById<IconTextView>(R.id.account_center_user_vip).clicks()
                .subscribe {
                    if (mViewModel.checkLogin()) {
                        UserVIPActivity.start(requireContext())
                    } else LoginActivity.start(requireContext())
                }
        // Settings, reading log and feedback open without a login check.
        disposables += view.findViewById<IconTextView>(R.id.account_center_setting).clicks()
                .subscribe {
                    SettingActivity.start(requireContext())
                }
        // Coin and money groups lead to the same cash exchange screen as the withdraw entry.
        disposables += Observable.merge(
                view.findViewById<ConstraintLayout>(R.id.account_center_coin_sub_group).clicks(),
                view.findViewById<ConstraintLayout>(R.id.account_center_money_sub_group).clicks()
        ).subscribe {
            if (mViewModel.checkLogin()) {
                ExchangeCashActivity.start(requireContext())
            } else LoginActivity.start(requireContext())
        }
        disposables += view.findViewById<IconTextView>(R.id.account_center_read_log).clicks()
                .subscribe {
                    ReadLogActivity.start(requireContext())
                }
        disposables += view.findViewById<IconTextView>(R.id.account_center_user_question).clicks()
                .subscribe {
                    // The path is appended with no separator, so baseUrl must end with a slash.
                    ActWebActivity.start(
                            requireContext(),
                            "${ApiConfig.baseUrl}user/question"
                    )
                }
        disposables += view.findViewById<IconTextView>(R.id.account_center_feedback).clicks()
                .subscribe {
                    FeedbackActivity.start(requireContext())
                }
        // These visibilities are applied every time onViewCreated runs, including when the cached
        // root view is reused.
        view.findViewById<LinearLayoutCompat>(R.id.account_center_task_cash).visibility = View.VISIBLE
        view.findViewById<IconTextView>(R.id.account_center_withdraw).visibility= View.VISIBLE
        view.findViewById<IconTextView>(R.id.account_center_user_coin).visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(R.id.account_center_money_sub_group).visibility= View.VISIBLE

        view.findViewById<IconTextView>(R.id.account_center_exchange_2).visibility = View.GONE
        view.findViewById<IconTextView>(R.id.account_center_user_coin_2).visibility = View.GONE
        // Cleared last, so the logged-out reset cannot run again until a new inflate sets the
        // flag.
        dirty = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model's own subscriptions only when the fragment is destroyed, not when
        // just its view is, because the view model outlives the view.
        mViewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        // Detaches the cached root from its old container so onCreateView can hand it to a new
        // parent; a view that still has a parent cannot be added again.
        rootView?.let { (it.parent as ViewGroup).removeView(it) }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so the analytics page duration covers only the visible
        // period.
        MobclickAgent.onPageStart("account_center")
        // Signals the view model's refresh subject on every resume, not only on first display.
        mViewModel.refreshSubject.onNext(1)
        // The stored reading time is divided by 60 before it is shown.
        view!!.findViewById<TextView>(R.id.account_center_read_time).text = (AppPreferences.todayReadTime / 60).toString()
        // Null user: let is skipped, null != false, so VISIBLE. User with id 0: the block returns
        // true, so VISIBLE. User with id 42: the view model's answer for "42" decides, and false
        // gives GONE.
        view!!.findViewById<ConstraintLayout>(R.id.account_center_invitation_code).visibility =
                if (mViewModel.getUser()?.let {
                            return@let if (it.id > 0)
                                mViewModel.isInvitationVisible(it.id.toString())
                            else true
                        } != false) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("account_center")
    }

    private fun setupUser(user: User) {
        // Only a signed-in user (id above 0) comes here, so the logged-out prompt texts and indicators
        // are replaced before the profile fields are written.
        setupLoginStatus(true)
        // Uses the same default image as placeholder and error image, so an empty or failing
        // avatar URL still shows a picture.
        ImageLoader.with(this)
                .load(user.avatar)
                .apply(RequestOptions().placeholder(net.xssc.app.R.drawable.img_user).error(net.xssc.app.R.drawable.img_user).dontAnimate().centerCrop())
                .into(view!!.findViewById<CircleImageView>(R.id.account_center_header_avatar))
        view!!.findViewById<TextView>(R.id.account_center_header_nick).text =
                user.nick.let {
                    // An empty nickname is replaced with a fixed default name rather than leaving
                    // the header blank.
                    return@let if (it.isEmpty()) "书友" else it
                }
        view!!.findViewById<IconTextView>(R.id.account_center_user_vip).visibility =
                if (user.vipLevel != 0) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.account_center_header_invitation_code).text =
                "红包码：" + InviteCodeUtil.encode(user.id)
    }

    /**
     * true clears the prompt texts, shows the coin and money values and hides their indicators;
     * false does the reverse, restoring the login prompts.
     */
    private fun setupLoginStatus(isLogin: Boolean) {
        view!!.findViewById<TextView>(R.id.account_center_header_nick).text = if (!isLogin) "点击登录" else ""
        view!!.findViewById<TextView>(R.id.account_center_header_invitation_code).text =
                if (!isLogin) "登录更安全，多设备同步账号书籍哦" else ""
        view!!.findViewById<TextView>(R.id.account_center_coin).visibility = if (isLogin) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.account_center_money).visibility = if (isLogin) View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.account_center_coin_indicator).visibility = if (isLogin) View.GONE else View.VISIBLE
        view!!.findViewById<View>(R.id.account_center_money_indicator).visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    private fun setupBalance(balance: Balance) {
        // Coins are shown as the raw count with no formatting.
        view!!.findViewById<TextView>(R.id.account_center_coin).text = balance.goldRemain.toString()
        // Cash is stored in hundredths and shown with exactly two decimals: cashRemain 1234 gives
        // 12.34, and 5 gives 0.05.
        DecimalFormat("0.00").run {
            format(balance.cashRemain / 100f)
            view!!.findViewById<TextView>(R.id.account_center_money).text =
                    format(balance.cashRemain / 100f).toString()
        }
    }

    private fun showMessage(msg: String) {
        // Needs an attached context; a message arriving after detach would make requireContext()
        // throw.
        ToastUtils.show(requireContext(), msg)
    }

    companion object {
        /**
         * Lets Java callers call newInstance() on the class without going through Companion.
         */
        @JvmStatic
        fun newInstance(): AccountCenterFragment {
            return AccountCenterFragment()
        }
    }
}
