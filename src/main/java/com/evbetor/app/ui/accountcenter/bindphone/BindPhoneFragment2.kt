/*
 * Drives the screen where the user enters an SMS code for a phone number, starting from the
 * arguments built by newInstance and read in onAttach. onViewCreated wires the countdown
 * chronometer, the submit button and the code field, then subscribes to three view-model streams.
 * A submit calls BindPhoneViewModel.bindPhone, and the result returns on the main thread. Then
 * either transportAccount opens ChangePasswordFragment2 or activity() finishes the host.
 * onDestroyView undoes the title change, dismisses the dialog and clears both disposable
 * containers, so a later onViewCreated can subscribe again.
 */
package com.evbetor.app.ui.accountcenter.bindphone

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.changepassword.ChangePasswordFragment2
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.LoadingDialog
import com.evbetor.app.widget.CountDownChronometer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import java.util.concurrent.TimeUnit

class BindPhoneFragment2 : Fragment() {

    /**
     * Filled from the arguments in onAttach, before any view exists.
     */
    private var phoneNumber = ""
    private var bindPhoneCheck = false
    private var chronometerCheck = false
    private var codeType = ""

    private val mCode: EditText by bindView(R.id.bind_phone_code)
    private val mButton: Button by bindView(R.id.bind_phone_code_submit)
    private val mViewChronometer: CountDownChronometer by bindView(R.id.bind_code_chronometer)
    private val mViewPhoneNumber: TextView by bindView(R.id.phone_number)

    private val mDisposable by lazy { CompositeDisposable() }
    private val mDialog by lazy { LoadingDialog(requireContext()) }
    private val mViewModel by lazy {
        BindPhoneViewModel(RepositoryProvider.getAccountRepository(), RepositoryProvider.getBookshelfRepository())
    }
    private var smsCode = ""
    private var originalTitle = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = arguments
        if (arguments != null) {
            phoneNumber = arguments.getString("number", "")
            bindPhoneCheck = arguments.getBoolean("bind_phone_check", false)
            chronometerCheck = arguments.getBoolean("chronometer_check", false)
            // With no "code_type" key this falls back to "bind_phone", the only type that makes
            // the view model call the repository.
            codeType = arguments.getString("code_type", "bind_phone")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bind_phone_code_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        originalTitle = requireActivity().title.toString()
        requireActivity().title = "获取验证码"
        mCode.requestFocus()
        mViewPhoneNumber.text = PhoneMaskUtils.maskPhoneNumber(phoneNumber)
        // Sets the countdown target to 120000 ms, two minutes, after the current time.
        mViewChronometer.time = System.currentTimeMillis() + 120000
        // When chronometerCheck is set, a code is sent at once and the resend control stays
        // disabled and grey while it counts down. Otherwise it starts enabled with its idle label
        // and sends nothing until tapped.
        if (chronometerCheck) {
            mViewChronometer.isEnabled = false
            mViewModel.sendSmsCode(phoneNumber)
            mViewChronometer.setTextColor(Color.parseColor("#9B9B9B"))
            mViewChronometer.start()
        } else {
            mViewChronometer.isEnabled = true
            mViewChronometer.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            mViewChronometer.text = "获取验证码"
        }
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setMessage("正在绑定")
        mViewChronometer.setOnChronometerTickListener(object : CountDownChronometer.OnChronometerTickListener {
            override fun onTick(chronometer: CountDownChronometer) {
                // Re-enables the control once the remaining time reads exactly 0L, the same reset
                // that onFinish performs.
                if (chronometer.time == 0L) {
                    chronometer.isEnabled = true
                    chronometer.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                    chronometer.text = "获取验证码"
                }
            }

            override fun onFinish(chronometer: CountDownChronometer) {
                chronometer.isEnabled = true
                chronometer.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                chronometer.text = "获取验证码"
            }
        })

        RxView.clicks(mButton).doOnNext {
            val code = mCode.text.toString()
            // An empty code never reaches the view model. The keyboard is hidden first so the
            // Snackbar is visible.
            if (TextUtils.isEmpty(code)) {
                AppUtils.hideKeyboard(mButton)
                Snackbar.make(mButton, "请填写手机验证码", Snackbar.LENGTH_SHORT).show()
            } else {
                mDialog.show()
                // The result reaches transportAccount only through observeOn(mainThread), which
                // runs later on the main thread, so smsCode is already stored by then even though
                // it is set after this call.
                mViewModel.bindPhone(phoneNumber, code, bindPhoneCheck, codeType)
                smsCode = code
            }
        }.subscribe()

        RxTextView.textChangeEvents(mCode)
                .skip(1L)
                .debounce(1L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext {
                    val text = it.text()
                    // The button is enabled only for non-blank text, so a code of only spaces
                    // leaves it disabled.
                    if (text != null && !text.isBlank()) {
                        if (!mButton.isEnabled) {
                            mButton.isEnabled = true
                        }
                    } else {
                        mButton.isEnabled = false
                    }
                }
                .subscribe()

        // Each tap requests a new code and restarts the two-minute countdown. The control stays
        // disabled until the tick or finish callback resets it, which blocks repeated sends.
        RxView.clicks(mViewChronometer).doOnNext {
            mViewModel.sendSmsCode(phoneNumber)
            mViewChronometer.isEnabled = false
            mViewChronometer.time = System.currentTimeMillis() + 120000
            mViewChronometer.setTextColor(Color.parseColor("#9B9B9B"))
            mViewChronometer.start()
        }.subscribe()

        // Emits the phone number once the code step succeeds without finishing, which leads to the
        // password step.
        mDisposable.add(mViewModel.mBindCodeSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { transportAccount(it) })

        // Emits after a bind with bindPhoneCheck set, which closes the host activity.
        mDisposable.add(mViewModel.mBindSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { activity() })

        // Both successes and errors arrive here as text, and each one dismisses the loading
        // dialog.
        mDisposable.add(mViewModel.messageObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessage))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().title = originalTitle
        mDialog.dismiss()
        // clear() rather than dispose() keeps both containers usable if the view is created again.
        mViewModel.disposables.clear()
        mDisposable.clear()
    }

    private fun showMessage(message: String) {
        mDialog.dismiss()
        ToastUtils.showToast(requireContext(), message)
    }

    /**
     * Hides this fragment instead of replacing it and adds the next step to the back stack, so
     * Back shows this screen again with its entered code. The phone number, code type and
     * submitted SMS code are passed as arguments.
     */
    private fun transportAccount(data: String) {
        mDialog.dismiss()
        val ft = requireFragmentManager().beginTransaction()
        ft.hide(this)
        val fragment = ChangePasswordFragment2()
        val bundle = Bundle()
        bundle.putString("phone_number", data)
        bundle.putString("code_type", codeType)
        bundle.putString("sms_code", smsCode)
        fragment.arguments = bundle
        ft.add(R.id.container, fragment, ChangePasswordFragment2::class.java.simpleName)
        ft.addToBackStack(null)
        ft.commit()
    }

    private fun activity() {
        mDialog.dismiss()
        requireActivity().finish()
    }

    companion object {
        /**
         * Always starts the countdown at once and uses the "bind_phone" flow.
         */
        fun getInstance(number: String, bindPhoneCheck: Boolean) = newInstance(number, bindPhoneCheck, true, "bind_phone")

        fun newInstance(number: String, bindPhoneCheck: Boolean, chronometerCheck: Boolean, codeType: String): BindPhoneFragment2 {
            val fragment = BindPhoneFragment2()
            fragment.arguments = Bundle().apply {
                putString("number", number)
                putBoolean("bind_phone_check", bindPhoneCheck)
                putBoolean("chronometer_check", chronometerCheck)
                putString("code_type", codeType)
            }
            return fragment
        }
    }
}
