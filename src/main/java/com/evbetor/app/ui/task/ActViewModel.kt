package com.evbetor.app.ui.task

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ActViewModel(private val userRepo: AccountRepository) : BaseViewModel() {

    private var user: UserInfo? = null

    fun fetchUser() {
        // A user with id 0 or below is kept as null, meaning signed out; stream errors are
        // ignored.
        addDisposable(userRepo.observeUser().subscribeOn(Schedulers.io()).subscribe({ user = it.takeIf { it.id > 0 } }, {}))
    }

    // Without a signed-in user from the stream, the stored user is read off the main thread, where Room may run.
    fun getCurrentUser(): UserInfo? = user ?: Observable.fromCallable { listOfNotNull(userRepo.currentUser()) }
            .subscribeOn(Schedulers.io()).blockingFirst().firstOrNull()
}
