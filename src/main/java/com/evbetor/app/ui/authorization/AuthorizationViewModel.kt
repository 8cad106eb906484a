/*
 * Runs WeChat and QQ sign-in through the repository and publishes the outcome on two
 * PublishSubjects for a view to observe. A success pushes the Boolean result, and a failure pushes
 * false followed by the resolved error text. PublishSubject does not replay, so the view must
 * subscribe before calling a login method or it will miss the result.
 */
package com.evbetor.app.ui.authorization

import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.BookshelfRepository
import io.reactivex.subjects.PublishSubject

class AuthorizationViewModel(private val repository: BookshelfRepository) : BaseViewModel() {

    val loginResult = PublishSubject.create<Boolean>()

    val message = PublishSubject.create<String>()

    fun loginWechat(code: String) {
        // Failures are reported through loginResult and message, so the error is swallowed afterwards.
        val disposable = repository.wechatLogin(code)
                .doOnSuccess { loginResult.onNext(it) }
                .doOnError {
                    loginResult.onNext(false)
                    message.onNext(it.asResolvedError().desc)
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        // Registered with addDisposable so the request is tracked with the view model's other
        // subscriptions.
        addDisposable(disposable)
    }

    /**
     * Same flow as loginWechat; on failure, false goes out on loginResult before the text goes out
     * on message.
     */
    fun loginQq(openId: String, accessToken: String) {
        val disposable = repository.qqLogin(openId, accessToken)
                .doOnSuccess { loginResult.onNext(it) }
                .doOnError {
                    loginResult.onNext(false)
                    message.onNext(it.asResolvedError().desc)
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        addDisposable(disposable)
    }

}
