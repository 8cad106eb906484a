/*
 * Keeps the latest signed-in user from the account repository so callers can read it at once.
 * Users with an id of zero or below are dropped, so the last positive one stays cached.
 */
package com.evbetor.app.ui.common.fragment

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import io.reactivex.subjects.BehaviorSubject

class ActViewModel(private val userRepo: AccountRepository) : BaseViewModel() {

    private val userSubject = BehaviorSubject.create<User>()

    init {
        addDisposable(userRepo.observeUser().filter { it.id > 0 }.subscribe {
            userSubject.onNext(it)
        })
    }

    fun getUser(): User? = userSubject.value
}
