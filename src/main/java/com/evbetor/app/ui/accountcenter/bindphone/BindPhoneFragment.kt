/*
 * Runs the first step of phone binding: a number is validated locally, then checked through the
 * view model, and if it is free the second step is pushed. Attaching triggers an account load
 * whose User result records whether the account already has a phone. The Boolean check answer
 * either shows a toast or pushes BindPhoneFragment2 with the number and that flag. The loading
 * dialog opened on submit is dismissed on every result and message path.
 */
package com.evbetor.app.ui.accountcenter.bindphone

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.util.shake
import com.evbetor.app.view.LoadingDialog
import com.evbetor.app.widget.GroupingTextWatcher
import com.elritix.domain.model.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotterknife.bindView
import elritix.io.component.utils.isPhone
import java.util.concurrent.TimeUnit

class BindPhoneFragment : Fragment() {

    /**
     * Set only after a number passes validation and read when the check answer arrives, so the
     * number forwarded is the one checked, not the field's current text.
     */
    private var phoneNumber = ""
    /**
     * Stays false until userSubject emits, so a check answer arriving first forwards false.
     */
    private var hasBoundNumber = false

    private val mPhone: EditText by bindView(R.id.bind_phone_number)
    private val mButton: Button by bindView(R.id.bind_submit)
    private val mViewClear: ImageView by bindView(R.id.bind_phone_clear)

    private val mDisposable by lazy {
        CompositeDisposable()
    }
    private val mDialog by lazy {
        LoadingDialog(requireContext())
    }
    private val mViewModel by lazy {
        BindPhoneViewModel(RepositoryProvider.getAccountRepository(), RepositoryProvider.getBookshelfRepository())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bind_phone_check_fragment, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Started on attach, before the view exists; its result is consumed through the
        // userSubject subscription made in onViewCreated.
        mViewModel.loadAccountInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle("绑定手机")
        mDialog.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage("正在检查手机号")
        }

        mPhone.run {
            addTextChangedListener(GroupingTextWatcher(mPhone))
            requestFocus()
        }

        // skip(1) drops the event RxTextView emits for the current text on subscription;
        // throttleLast then passes at most the latest change per 500 ms window, on the main
        // thread.
        RxTextView.textChangeEvents(mPhone).skip(1).throttleLast(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).doOnNext(TextChangeConsumer()).subscribe()

        RxView.clicks(mButton).doOnNext(SubmitClickConsumer()).subscribe()
        RxView.clicks(mViewClear).doOnNext(ClearClickConsumer()).subscribe()


        mDisposable.add(mViewModel.userSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(CheckResultConsumer {
            setupBindCheck(it)
        }))

        mDisposable.add(mViewModel.bindResultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(CheckResultConsumer {
            setupCheckResult(it)
        }))

        mDisposable.add(mViewModel.messageObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(CheckResultConsumer {
            showMessage(it)
        }))
    }

    private inner class SubmitClickConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            // Strips the spaces added by the grouping watcher, so '138 0000 0000' becomes
            // '13800000000' before isPhone checks it.
            val phone = PhoneMaskUtils.removeSpaces(mPhone.text.toString())
            if (!phone.isPhone()) {
                mButton.shake()
                showMessage("请输入正确的手机号码")
                return
            }
            phoneNumber = phone
            mDialog.show()
            mViewModel.checkBindResult(phone)
        }

    }

    fun setupBindCheck(user: User) {
        hasBoundNumber = user.mobile.isNotEmpty()
    }

    /**
     * true means the number is already bound; showMessage also dismisses the dialog, so the user
     * stays on this step.
     */
    fun setupCheckResult(isExist: Boolean) {
        if (isExist) {
            showMessage("该手机号已被绑定")
            return
        }
        mDialog.dismiss()
        // add with addToBackStack keeps this fragment under the second step, so Back returns here
        // with the entered number still in place.
        requireFragmentManager().beginTransaction()
                .add(R.id.container, BindPhoneFragment2.getInstance(phoneNumber, hasBoundNumber), BindPhoneFragment2::class.java.simpleName)
                .addToBackStack(null)
                .commit()
    }

    fun showMessage(message: String) {
        mDialog.dismiss()
        ToastUtils.show(requireContext(), message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mDialog.dismiss()
        mViewModel.clear()
        // clear, not dispose, so the container can take new subscriptions if the view is created
        // again.
        mDisposable.clear()
    }

    private inner class TextChangeConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            // The consumer is typed Any, so the event is cast to read its text.
            val text = (t as TextViewTextChangeEvent).text()
            // Blank or empty input disables submit; any other text enables it.
            if (text.isNullOrBlank()) {
                mButton.isEnabled = false
                return
            }
            if (!mButton.isEnabled) {
                mButton.isEnabled = true
            }
        }
    }

    private inner class ClearClickConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            mPhone.text.clear()
        }
    }
}
