/*
 * Drives a phone-number login form in three stages. On the phone step it asks the presenter to
 * check the number. The presenter then picks login or register through showLoginStage or
 * showRegisterStage. Submit validates the fields of the current stage before calling the
 * presenter, and editing the phone after a stage is chosen returns the form to the phone step. On
 * success it schedules a report job, broadcasts the login and finishes the host activity with
 * RESULT_OK.
 */
package com.evbetor.app.ui.authorization

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.ui.accountcenter.changepassword.ChangePasswordActivity
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.UserLoginBroadcaster
import com.evbetor.app.view.LoadingDialog
import com.evbetor.app.widget.CountDownChronometer
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import elritix.io.component.utils.PhoneValidator
import java.util.concurrent.TimeUnit

class AuthorizationFragment : Fragment(), AuthorizationPresenter.AuthorizationView {

    @BindView(R.id.chronometer)
    lateinit var mChronometer: CountDownChronometer

    @BindView(R.id.code)
    lateinit var mCode: TextView
    @BindView(R.id.register_layout)
    lateinit var mRegisterArea: View
    @BindView(R.id.get_password)
    lateinit var mGetPassword: View
    @BindView(R.id.password_area)
    lateinit var mPasswordArea: View
    @BindView(R.id.password)
    lateinit var mPassword: EditText
    @BindView(R.id.nickname)
    lateinit var mNickname: EditText
    @BindView(R.id.phone)
    lateinit var mPhone: EditText
    @BindView(R.id.submit)
    lateinit var mSubmit: Button
    @BindView(R.id.password_toggle)
    lateinit var mPasswordToggle: ImageView

    private lateinit var loadingDialog: LoadingDialog

    private var passwordVisible: Boolean = false
    // -1: phone number step, 0: register, 1: login
    private var stage = -1

    private lateinit var presenter: AuthorizationPresenter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.authorization_frag, container, false)
        ButterKnife.bind(this, view)
        loadingDialog = LoadingDialog(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here and its disposables are cleared in onDestroy.
        presenter = AuthorizationPresenter(RepositoryProvider.getBookshelfRepository(), this)
        mChronometer.setOnChronometerTickListener(object : CountDownChronometer.OnChronometerTickListener {
            override fun onTick(chronometer: CountDownChronometer) {
                // A tick that reports a time of zero re-enables the button, the same reset that
                // onFinish does.
                if (chronometer.time == 0L) {
                    chronometer.isEnabled = true
                    chronometer.text = "获取验证码"
                }
            }

            override fun onFinish(chronometer: CountDownChronometer) {
                chronometer.isEnabled = true
                chronometer.text = "获取验证码"
            }
        })

        // skip(1) drops the event RxTextView emits at subscription with the current text, so only
        // real edits count. The filter ignores edits while the form is already on the phone step.
        RxTextView.textChangeEvents(mPhone)
                .skip(1)
                .filter { isStageSelected(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resetToPhoneStep(it) }
        // debounce waits until 300 ms pass with no further click, so a burst of taps opens the
        // change-password screen once.
        RxView.clicks(mGetPassword)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { openChangePassword(it) }
    }

    /**
     * Switches the form to the login stage (1) and clears earlier input.
     */
    override fun showLoginStage() {
        stage = 1
        mPasswordArea.visibility = View.VISIBLE
        mSubmit.text = "登录"
        requireActivity().setTitle("登录")
        // Clears password, nickname and code and restores the countdown button, so input left from
        // a previous stage does not carry over.
        resetForm()
        mPassword.requestFocus()
    }

    /**
     * Switches the form to the register stage (0) and shows the nickname
     * and code fields as well.
     */
    override fun showRegisterStage() {
        stage = 0
        mPasswordArea.visibility = View.VISIBLE
        mRegisterArea.visibility = View.VISIBLE
        mSubmit.text = "注册为会员"
        requireActivity().setTitle("注册")
        resetForm()
        mPassword.requestFocus()
    }

    override fun showMessage(s: String) {
        AppUtils.logMessage(s)
        val snackbar = Snackbar
                .make(mPhone, s, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("确定") { view -> dismissSnackbar(snackbar, view) }
        snackbar.show()
    }

    override fun onSuccess() {
        JobScheduleHelper.scheduleReportOnceTask(9)
        UserLoginBroadcaster.sendLoginBroadcast(requireContext())
        loadingDialog.dismiss()
        val activity = requireActivity()
        // RESULT_OK tells the starting screen that authorization succeeded before the activity
        // closes.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun showError(s: String) {
        loadingDialog.dismiss()
        showMessage(s)
    }

    private fun dismissSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.clear()
    }

    @OnClick(R.id.chronometer)
    fun onChronometer(view: View) {
        val phone = mPhone.text.toString()
        // An SMS is requested only for a number the validator accepts. An invalid number leaves
        // the button enabled.
        if (PhoneValidator.isValid(phone)) {
            presenter.sendSms(phone)
            view.isEnabled = false
            // time is set to an absolute end point: the current clock plus 2 * 60 * 1000 = 120000
            // ms, two minutes ahead.
            mChronometer.time = System.currentTimeMillis() + 2 * 60 * 1000
            mChronometer.start()
        } else {
            showMessage("请输入正确手机号码")
        }
    }

    @OnClick(R.id.password_toggle)
    fun onPasswordToggle(view: View) {
        // When the password is visible, the mask is applied again. A null transformation shows the
        // plain text.
        if (passwordVisible) {
            mPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            mPasswordToggle.setImageResource(R.drawable.ic_password_invisible)
        } else {
            mPassword.transformationMethod = null
            mPasswordToggle.setImageResource(R.drawable.ic_password_visible)
        }
        passwordVisible = !passwordVisible
    }

    @OnClick(R.id.submit)
    fun onSubmit(view: View) {
        val phone = mPhone.text.toString()
        // stage is -1 until the presenter answers checkPhone, so the first valid submit only
        // checks the number.
        when (stage) {
            -1 // phone number step
            -> {
                if (PhoneValidator.isValid(phone)) {
                    presenter.checkPhone(phone)
                    return
                }
                showMessage("请正确填写手机号码")
            }

            1 // login
            -> {
                // Trimming with it <= ' ' strips spaces and all control characters at both ends,
                // as Java's String.trim does.
                val password = mPassword.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(password)) {
                    showMessage("请填写密码")
                    return
                }
                presenter.login(phone, password)
            }

            0 // register
            -> {
                val password = mPassword.text.toString().trim { it <= ' ' }
                val nickname = mNickname.text.toString().trim { it <= ' ' }
                val code = mCode.text.toString().trim { it <= ' ' }
                // Length is checked after trimming. For example, "abc12" (5 characters) fails and
                // "abcdef" (6) passes, and anything over 20 fails.
                if (TextUtils.isEmpty(password) || password.length > 20 || password.length < 6) {
                    showMessage("请填写6-20位的密码")
                    return
                }
                // matches needs the whole string to fit, and ".*" lets anything follow, so any
                // nickname starting with a digit, such as "9tail", is rejected while "tail9"
                // passes.
                if (TextUtils.isEmpty(nickname) || nickname.matches("^\\d+.*".toRegex())) {
                    showMessage("请正确填写昵称，不能以数字开头")
                    return
                }
                // The code is only checked for being non-empty. The presenter receives it as
                // typed, minus the trimmed ends.
                if (TextUtils.isEmpty(code)) {
                    showMessage("请填写验证码")
                    return
                }
                presenter.register(phone, password, nickname, code)
            }
        }
    }

    private fun openChangePassword(o: Any) {
        ChangePasswordActivity.start(requireContext())
    }

    /**
     * True once the presenter has moved the form to login or register.
     */
    private fun isStageSelected(o: TextViewTextChangeEvent) = stage != -1

    /**
     * Hides the password and register fields and sets stage back to -1, so the next submit checks
     * the phone again.
     */
    private fun resetToPhoneStep(o: TextViewTextChangeEvent) {
        mPasswordArea.visibility = View.GONE
        mRegisterArea.visibility = View.GONE
        mSubmit.text = "继续"
        requireActivity().setTitle("手机号登录")
        stage = -1
    }

    private fun resetForm() {
        mPassword.text.clear()
        mNickname.text.clear()
        mCode.text = ""
        // Stopping the countdown here lets a new SMS request start at once after a stage change.
        mChronometer.stop()
        mChronometer.isEnabled = true
        mChronometer.text = "获取验证码"
    }

    override fun onResume() {
        super.onResume()
        // Page tracking pairs with onPageEnd in onPause, so the time on this fragment is measured
        // per visit.
        MobclickAgent.onPageStart("AuthorizationFragment")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("AuthorizationFragment")
    }
}
