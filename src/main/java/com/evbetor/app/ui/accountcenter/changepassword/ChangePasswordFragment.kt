/*
 * Asks for a phone number, has ChangePasswordViewModel check that it exists, and on success pushes
 * BindPhoneFragment2 in reset_password mode onto the back stack. Typing toggles the submit button,
 * and a click validates locally, shows a blocking dialog and calls checkPhone. The answer returns
 * through observeCheckAccount, and messages through observeMessage end in showMessage, which
 * closes the dialog. View-model streams are subscribed in onViewCreated and released in
 * onDestroyView.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneFragment2
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.LoadingDialog
import com.elritix.domain.model.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotterknife.bindView
import elritix.io.component.utils.PhoneValidator

class ChangePasswordFragment : Fragment() {

    private val mPhone: EditText by bindView(R.id.change_password_number)

    private val mButton: Button by bindView(R.id.change_password_submit)

    private val mViewClear: ImageView by bindView(R.id.change_password_clear)

    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val mDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private val mViewModel: ChangePasswordViewModel by lazy {
        ChangePasswordViewModel(RepositoryProvider.getAccountRepository(), RepositoryProvider.getBookshelfRepository())
    }

    private var hasBoundNumber = false
    /**
     * Keeps the number last sent to checkPhone, so the later result opens the bind step for that
     * number even if the field has changed.
     */
    private var phoneNumber = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_password_check_fragment, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // checkBind starts before the view exists, and setupBindCheck sees a user only through the
        // observeUser subscription made later in onViewCreated.
        mViewModel.checkBind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle("找回密码")

        // The dialog cannot be cancelled, so it stays up until showMessage or a successful check
        // dismisses it.
        mDialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage("正在检查手机号")
        }
        mPhone.requestFocus()
        // skip(1) drops the event RxBinding emits for the current text on subscribe, so the button
        // keeps its layout state until the user edits; blank or whitespace-only text disables it.
        mPhone.textChangeEvents().skip(1L).debounce(1L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                if (it.text().isNullOrBlank()) {
                    mButton.isEnabled = false
                } else if (!mButton.isEnabled) {
                    mButton.isEnabled = true
                }
            }
        mButton.clicks().subscribe {
            val phone = PhoneMaskUtils.removeSpaces(mPhone.text.toString())
            // Numbers that fail the local check never reach the view model, and the dialog is not
            // shown.
            if (!PhoneValidator.isValid(phone)) {
                AppUtils.hideKeyboard(mButton)
                showMessage("请输入正确的手机号码")
            } else {
                phoneNumber = phone
                mDialog.show()
                mViewModel.checkPhone(phone)
            }
        }

        mViewClear.clicks().subscribe {
            mPhone.text.clear()
        }
        mViewModel.observeUser().observeOn(AndroidSchedulers.mainThread()).subscribe(this@ChangePasswordFragment::setupBindCheck).apply {
            mDisposable.add(this)
        }

        mViewModel.observeCheckAccount().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setupCheckResult).apply {
            mDisposable.add(this)
        }

        mViewModel.observeMessage().observeOn(AndroidSchedulers.mainThread()).subscribe(::showMessage).apply {
            mDisposable.add(this)
        }
    }

    private fun setupBindCheck(userInfo: User) {
        // Any non-empty mobile value counts as bound.
        hasBoundNumber = userInfo.mobile.isNotEmpty()
    }

    private fun setupCheckResult(result: Boolean) {
        if (result) {
            mDialog.dismiss()
            requireFragmentManager().beginTransaction().apply {
                // The new fragment is added over this one rather than replacing it, and
                // addToBackStack lets back return to the phone entry.
                add(R.id.container, BindPhoneFragment2.newInstance(phoneNumber, false, true, "reset_password"), BindPhoneFragment2::class.java.simpleName)
                addToBackStack(null)
            }.commit()
        } else {
            // showMessage also dismisses the dialog still open from the click.
            showMessage("手机号不存在")
        }
    }

    fun showMessage(message: String) {
        mDialog.dismiss()
        ToastUtils.show(requireContext(), message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed with the view so no dialog window outlives it, and the view
        // model and collected subscriptions are released at the same time.
        mDialog.dismiss()
        mViewModel.dispose()
        mDisposable.clear()
    }

}
