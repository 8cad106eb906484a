/*
 * Holds the subjects that carry repository results to the UI. checkBind and checkPhone subscribe
 * to repository streams and route values and errors through the consumer classes into these
 * subjects. The observe and get methods expose them through hide, so callers can read but not
 * push. Message, success and user subjects replay their latest value to new observers, while
 * resultSubject reaches only current ones.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BookshelfRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChangePasswordViewModel(
        val userRepository: AccountRepository,
        val authRepository: BookshelfRepository
) : BaseViewModel() {

    val changePasswordSubject = BehaviorSubject.create<Any>()
    val messageSubject = BehaviorSubject.create<String>()
    val resultSubject = PublishSubject.create<Boolean>()
    val userInfoSubject = BehaviorSubject.create<UserInfo>()

    /**
     * Returns the same stream as observeMessage.
     */
    fun getMessages(): Observable<String> {
        return messageSubject.hide()
    }

    fun checkBind() {
        addDisposable(userRepository.observeUser().subscribe(UserInfoConsumer(this), ErrorMessageConsumer(this)))
    }

    fun checkPhone(phone: String) {
        addDisposable(authRepository.checkMobile(phone).subscribe(BooleanResultConsumer(this), ErrorMessageConsumer(this)))
    }

    fun observeUser(): Observable<UserInfo> = userInfoSubject.hide()

    fun observeCheckAccount(): Observable<Boolean> = resultSubject.hide()

    fun observeMessage(): Observable<String> = messageSubject.hide()

    /**
     * Clearing disposes the pending subscriptions but keeps the container reusable for later
     * addDisposable calls.
     */
    fun dispose() = disposables.clear()
}
