/*
 * Collects a new password, validates it and submits it, using the phone number, code type and SMS
 * code that onAttach reads from the arguments. Typing enables or disables the submit button, and
 * an icon switches the field between masked and plain text. A click checks the length, shows the
 * loading dialog and starts either setPassword or resetPassword, chosen by the code type. Results
 * come back through the view model's subjects: success goes to changePasswordSubject and errors to
 * messageSubject. The subscriptions made in onViewCreated turn these into a finish or restart, or
 * into a toast.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.evbetor.app.R
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.CodeTypeUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotterknife.bindView
import java.util.concurrent.TimeUnit

class ChangePasswordFragment2 : Fragment(), View.OnClickListener {

    /**
     * Whether the field currently shows plain text; starts false and flips after each toggle
     * click.
     */
    private var passwordVisible: Boolean = false

    private var phoneNumber: String = ""
    /**
     * Chooses the request in onClick and whether onResetSuccess restarts MainActivity; stays empty
     * if there is no arguments bundle, while the "change_password" default applies only when a
     * bundle lacks the key.
     */
    private var codeType: String = ""
    private var smsCode: String = ""

    private val passWord: EditText by bindView(R.id.pass_word)

    private val submitButton: Button by bindView(R.id.pass_word_submit)

    private val passwordToggle: ImageView by bindView(R.id.pass_word_clear)

    private val disposables by lazy { CompositeDisposable() }
    /**
     * Built on first use with requireContext, so it must first be touched while the fragment is
     * attached.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Created on first access and lives as long as this fragment instance.
     */
    private val viewModel: ChangePasswordViewModel by lazy { ChangePasswordViewModel(RepositoryProvider.getAccountRepository(), RepositoryProvider.getBookshelfRepository()) }

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_password_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            phoneNumber = it.getString("phone_number", "")
            codeType = it.getString("code_type", "change_password")
            smsCode = it.getString("sms_code", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle("修改密码")
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setMessage("正在设置")
        submitButton.setOnClickListener(this)
        passWord.requestFocus()
        // skip(1) drops the current-text event sent on subscribe, so the button's enabled state is
        // untouched until the first edit; the 1 ms debounce collapses events arriving within that
        // window.
        RxTextView.textChangeEvents(passWord)
                .skip(1)
                .debounce(1, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext {
                    val text = it.text()
                    // Blank includes whitespace only, so six spaces keep the button disabled even
                    // though onClick's length check alone would accept them.
                    if (!text.isNullOrBlank()) {
                        if (!submitButton.isEnabled) {
                            submitButton.isEnabled = true
                        }
                    } else {
                        submitButton.isEnabled = false
                        return@doOnNext
                    }
                }
                .subscribe()
        // Setting the transformation to null shows the raw characters; the flag flips after the
        // icon is updated, so each click alternates the two states.
        RxView.clicks(passwordToggle).doOnNext {
            if (passwordVisible) {
                passWord.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordToggle.setImageResource(R.drawable.ic_password_invisible)
            } else {
                passWord.transformationMethod = null
                passwordToggle.setImageResource(R.drawable.ic_password_visible)
            }
            passwordVisible = !passwordVisible
        }.subscribe()

        // changePasswordSubject is a BehaviorSubject, so a subscription made after a success
        // immediately receives that success again.
        disposables.add(viewModel.changePasswordSubject.hide().observeOn((AndroidSchedulers.mainThread())).subscribe { onResetSuccess() })
        disposables.add(viewModel.getMessages().observeOn(AndroidSchedulers.mainThread()).subscribe({
            showMessage(it)
        }))
    }

    fun showMessage(message: String) {
        // Dismissing first means any message, including request errors, also ends the loading
        // state.
        loadingDialog.dismiss()
        ToastUtils.show(requireContext(), message)
    }

    private fun onResetSuccess() {
        loadingDialog.dismiss()
        // After a password change the user has to sign in again, so restart from the main screen
        if (codeType == "change_password") {
            ToastUtils.show(requireContext().applicationContext, "已重置密码, 请重新登录")
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes the current task's activities, so MainActivity
            // starts as the only one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // Runs in both cases, so the hosting activity always closes after a success.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().setTitle("获取验证码")
        loadingDialog.dismiss()
        // CompositeDisposable.clear disposes the current subscriptions but leaves the container
        // usable for the next onViewCreated.
        viewModel.disposables.clear()
        disposables.clear()
    }

    override fun onClick(v: View) {
        val pass = passWord.text.toString()
        // Accepts 6 to 20 characters inclusive: 5 or 21 characters are rejected, 6 and 20 pass; an
        // empty field also fails the lower bound.
        if (TextUtils.isEmpty(pass) || pass.length > 20 || pass.length < 6) {
            AppUtils.shake(v)
            showMessage("请填写6-20新密码")
            return
        }
        // Stays visible until showMessage or onResetSuccess dismisses it.
        loadingDialog.show()
        // Only "bind_phone" goes through setPassword; every other type, including the default, sends
        // smsCode with the password.
        if (CodeTypeUtils.isType(codeType, "bind_phone")) {
            viewModel.addDisposable(viewModel.userRepository.setPassword(phoneNumber, pass)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action { viewModel.changePasswordSubject.onNext(Any()) }, Consumer {
                        viewModel.messageSubject.onNext(it.asResolvedError().desc)
                    }))
        } else {
            viewModel.addDisposable(viewModel.authRepository.resetPassword(phoneNumber, pass, smsCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action { viewModel.changePasswordSubject.onNext(Any()) }, Consumer {
                        viewModel.messageSubject.onNext(it.asResolvedError().desc)
                    }))
        }
    }

}
