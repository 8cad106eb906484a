/*
 * Lets a logged-in user enter a six-character invitation code, sends it to the view model for
 * binding, and on success swaps the input area for the award amount. The submit button has two
 * roles: while the money group is hidden it checks and submits the code, and once an award is
 * shown it closes the activity. Awards and messages come back through the view model's subjects
 * and are handled on the main thread.
 */
package com.sellano.xssc.app.ui.invitation.invitationcode

import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.InviteCodeUtil
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.InvitationAward
import com.sellano.xssc.app.ui.widget.CodeEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R
import java.text.DecimalFormat

class InvitationCodeFragment : Fragment() {
    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)
    private val mViewCode: CodeEditText by bindView(R.id.invitation_code_input)
    private val mViewSubmit: TextView by bindView(R.id.invitation_code_submit)
    private val mViewMoney: TextView by bindView(R.id.invitation_money)
    private val mViewMoneyGroup: View by bindView(R.id.invitation_money_group)
    private val mViewInputGroup: View by bindView(R.id.invitation_code_input_group)

    /**
     * Built on first access; its subscriptions are cleared in onDestroy.
     */
    private val mViewModel by lazy {
        InvitationCodeViewModel(
            RepositoryProvider.getAccountRepository(),
            RepositoryProvider.getOrderRepository()
        )
    }

    /**
     * Holds the code to submit, set by the input listener and by the startup prefill.
     */
    private var code = ""

    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.invitation_code_frag_xssc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewToolbar.title = "输入红包码"
        mViewToolbar.setNavigationOnClickListener {
            ActivityCompat.finishAfterTransition(requireActivity())
        }
        mViewCode.setOnVerificationCodeChangedListener {
            // For input "ab12cd" the stored code becomes "AB12CD".
            code = it.toString().uppercase()
        }
        mViewSubmit.isEnabled = true
        RxView.clicks(mViewSubmit).subscribe {
            // GONE means no award has been received yet, so the click submits; otherwise the click
            // closes the screen.
            if (mViewMoneyGroup.visibility == View.GONE) {
                // The value stays null until the repository has emitted a user.
                val user = mViewModel.userSubject.value
                if (user == null) {
                    showMessage("请先登录")
                    return@subscribe
                }

                val code = code
                if (code.isBlank()) {
                    showMessage("请先输入邀请码")
                    return@subscribe
                }

                // matches needs the whole string to be six uppercase letters or digits: "AB12CD"
                // passes, while "AB12C" and "ab12cd" fail.
                if (!code.matches(Regex("([A-Z0-9]{6})"))) {
                    showMessage("请输入正确的邀请码")
                    return@subscribe
                }

                // Compares against the code InviteCodeUtil derives from the user's own id.
                if (code == InviteCodeUtil.encode(user.id)) {
                    showMessage("请勿输入自己的邀请码")
                    return@subscribe
                }
                mViewModel.bindCode(code.uppercase())
            } else {
                requireActivity().finish()
            }
        }.apply { disposables.add(this) }

        // observeOn moves the emission from whatever thread the repository uses onto the UI thread
        // before any views change.
        mViewModel.mReceive.hide().observeOn(AndroidSchedulers.mainThread()).subscribe {
            setupReceive(it)
        }.apply { disposables.add(this) }

        mViewModel.mMessage.hide().observeOn(AndroidSchedulers.mainThread()).subscribe {
            showMessage(it)
        }.apply { disposables.add(this) }


        // A code on the clipboard comes first, the stored preference is the fallback, and if both
        // are null the input stays empty.
        var inviteCode = AppUtils.getInviteCodeFromClipboard(requireContext())
        if (inviteCode == null) {
            inviteCode = AppPreferences.clipboardInviteCode
        }
        if (inviteCode != null) {
            code = inviteCode
            mViewCode.setText(inviteCode)
        }
    }

    private fun setupReceive(award: InvitationAward) {
        mViewInputGroup.visibility = View.GONE
        mViewMoneyGroup.visibility = View.VISIBLE
        mViewSubmit.text = "确定"

        val df = DecimalFormat("0.00")
        // money is divided by 100 and formatted to two decimals, so 1250 is shown as "12.50".
        mViewMoney.text = df.format(award.money / 100.0f).toString()
    }

    fun showMessage(message: String) {
        ToastUtils.show(requireContext(), message)
    }

    override fun onPause() {
        super.onPause()

        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                requireActivity().window.decorView.windowToken, 0
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // The view model's subscriptions, including the user observation from its init, are
        // cleared here as well.
        mViewModel.disposables.clear()
    }


    companion object {
    }
}
