/*
 * Runs the phone-binding and SMS-code requests against the account and bookshelf repositories and
 * publishes each outcome through RxJava subjects instead of returning values. The fragment
 * subscribes to mBindCodeSubject, mBindSubject and messageObservable(), and those subjects replay
 * their latest value to a new subscriber. Every subscription goes through addDisposable, so
 * clearing disposables cancels requests still in flight. Errors are turned into a message string
 * with asResolvedError().desc and sent on mMessageSubject.
 */
package com.evbetor.app.ui.accountcenter.bindphone

import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BookshelfRepository
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BindPhoneViewModel(private val userRepository: AccountRepository, private val authRepository: BookshelfRepository) : BaseViewModel() {
    /**
     * A PublishSubject, so unlike the others it gives a late subscriber no earlier result.
     */
    val bindResultSubject: PublishSubject<Boolean>
    val mBindCodeSubject: BehaviorSubject<String>
    val mBindSubject: BehaviorSubject<Any>
    val mMessageSubject: BehaviorSubject<String>
    val userSubject: BehaviorSubject<UserInfo>

    init {
        bindResultSubject = PublishSubject.create()
        mBindCodeSubject = BehaviorSubject.create()
        mBindSubject = BehaviorSubject.create()
        mMessageSubject = BehaviorSubject.create()
        userSubject = BehaviorSubject.create()
    }

    fun messageObservable(): Observable<String> {
        return mMessageSubject.hide()
    }

    fun sendSmsCode(phone: String) {
        addDisposable(authRepository.sendSmsCode(phone).subscribe(Action {
            mMessageSubject.onNext("短信验证码发送成功")
        }, SmsErrorConsumer(this)))
    }

    /**
     * Only "bind_phone" calls the repository. For "reset_password" and "change_password" the phone
     * is emitted at once without checking the code. For any other type no subject receives a
     * value.
     */
    fun bindPhone(phone: String, code: String, bindPhoneCheck: Boolean, type: String) {
        when (type) {
            "bind_phone" -> {
                val disposable = userRepository.bindPhone(phone, code).subscribe(Action {
                    // With bindPhoneCheck set, success goes to mBindSubject. Otherwise a report
                    // task is scheduled and the phone goes to mBindCodeSubject for the next step.
                    if (bindPhoneCheck) {
                        mBindSubject.onNext(Any())
                    } else {
                        JobScheduleHelper.scheduleReportOnceTask(6)
                        mBindCodeSubject.onNext(phone)
                    }
                }, Consumer<Throwable> {
                    mMessageSubject.onNext(it.asResolvedError().desc)
                })
                addDisposable(disposable)
            }
            "reset_password" -> mBindCodeSubject.onNext(phone)
            "change_password" -> mBindCodeSubject.onNext(phone)
        }
    }

    fun loadAccountInfo() {
        // Every user value from the repository is forwarded to userSubject until the subscription
        // is cleared.
        addDisposable(userRepository.observeUser().subscribe(UserConsumer(this)))
    }

    fun checkBindResult(phone: String) {
        // Passes the checkMobile result on through bindResultSubject and reports failures as
        // messages, like sendSmsCode does.
        addDisposable(authRepository.checkMobile(phone).subscribe(BindResultConsumer(this), SmsErrorConsumer(this)))
    }

    /**
     * Clears without disposing, so the view model can take new subscriptions afterwards.
     */
    fun clear() = disposables.clear()

    private class UserConsumer constructor(private val viewModel: BindPhoneViewModel) : Consumer<UserInfo> {

        override fun accept(userEntity: UserInfo) {
            viewModel.userSubject.onNext(userEntity)
        }
    }

    private class BindResultConsumer constructor(private val viewModel: BindPhoneViewModel) : Consumer<Boolean> {

        override fun accept(aBoolean: Boolean) {
            viewModel.bindResultSubject.onNext(aBoolean)
        }
    }

    private class SmsErrorConsumer constructor(private val viewModel: BindPhoneViewModel) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            viewModel.mMessageSubject.onNext(throwable.asResolvedError().desc)
        }
    }
}
