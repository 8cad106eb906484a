/*
 * Sends four phone-account requests (number check, SMS code, login, register) to the repository
 * and turns each outcome into a call on AuthorizationView. Each request is observed on the Android
 * main thread and subscribed with small consumer classes declared in this file. Those consumers
 * keep a reference to the presenter and read its internal view field. The consumers cast their
 * item to Boolean or Throwable, so each one only fits a stream of that type. Every subscription
 * goes through addDisposable from BaseViewModel.
 */
package com.evbetor.app.ui.authorization

import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.BookshelfRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Casts the item to Boolean and calls onSuccess only for true; false is ignored without any view
 * call, and a non-Boolean item throws ClassCastException. Used for login results.
 */
internal class CompletionConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        if (t as Boolean) {
            presenter.view.onSuccess()
        }
    }
}

/**
 * Drops every item it receives; instance is one shared consumer typed to Any.
 */
internal class NoOpConsumer<T> : Consumer<T> {
    override fun accept(t: T) {}

    companion object {
        val instance = NoOpConsumer<Any>()
    }
}

/**
 * Resolves the Throwable with asResolvedError and passes its desc to showError; this is the error
 * handler for login.
 */
internal class ErrorNoticeConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        presenter.view.showError((t as Throwable).asResolvedError().desc)
    }
}

/**
 * Same Boolean check as CompletionConsumer, used for register results.
 */
internal class SuccessConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        if (t as Boolean) {
            presenter.view.onSuccess()
        }
    }
}

/**
 * Same resolution as ErrorNoticeConsumer, used as the error handler for register.
 */
internal class ErrorDisplayConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        presenter.view.showError((t as Throwable).asResolvedError().desc)
    }
}

/**
 * Ignores the Throwable itself and always shows the same fixed text through showMessage, unlike
 * the other error consumers, which show the resolved desc.
 */
internal class SmsErrorConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        presenter.view.showMessage("短信验证码发送失败")
    }
}

/**
 * Runs when sendSmsCode completes; it is an Action because subscribe takes no success value here.
 */
internal class SmsSentAction(private val presenter: AuthorizationPresenter) : Action {
    override fun run() {
        presenter.view.showMessage("短信验证码发送成功")
    }
}

/**
 * Routes the resolved desc to showMessage instead of showError; this is the error handler for
 * checkPhone.
 */
internal class ErrorMessageConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        presenter.view.showMessage((t as Throwable).asResolvedError().desc)
    }
}

/**
 * True (a new number) shows the register stage and false the login stage.
 */
internal class StageConsumer<T>(private val presenter: AuthorizationPresenter) : Consumer<T> {
    override fun accept(t: T) {
        if (t as Boolean) {
            presenter.view.showRegisterStage()
        } else {
            presenter.view.showLoginStage()
        }
    }
}

/**
 * The constructor arguments are copied into internal fields so that the consumer classes in this
 * file can reach them.
 */
class AuthorizationPresenter(mAuthRepository: BookshelfRepository, mView: AuthorizationView) :
        BaseViewModel() {

    interface AuthorizationView {

        fun showLoginStage()

        fun showRegisterStage()

        fun showMessage(message: String)

        fun onSuccess()

        fun showError(message: String)

    }

    internal val repository: BookshelfRepository = mAuthRepository
    internal val view: AuthorizationView = mView

    /**
     * Checks the phone: a new number opens the register stage, a known one the login stage.
     */
    fun checkPhone(phone: String) {
        // The result is negated before it reaches StageConsumer. For example, checkMobile emitting
        // true becomes false, which leads to showLoginStage.
        addDisposable(repository.checkMobile(phone).map { !it }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(StageConsumer(this), ErrorMessageConsumer(this)))
    }

    fun sendSms(phone: String) {
        addDisposable(repository.sendSmsCode(phone).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SmsSentAction(this), SmsErrorConsumer(this)))
    }

    fun login(phone: String, password: String) {
        addDisposable(repository.login(phone, password).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CompletionConsumer(this), ErrorNoticeConsumer(this)))
    }

    fun register(phone: String, password: String, nickname: String, code: String) {
        addDisposable(repository.register(phone, password, code, nickname).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessConsumer(this), ErrorDisplayConsumer(this)))
    }

}
