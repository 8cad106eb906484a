/*
 * Keeps the account screen's state: each user from the repository is cached in a BehaviorSubject,
 * and every refresh or user emission, once a user with a positive id is known, loads the wallet
 * and caches the balance for observers.
 */
package com.sellano.xssc.app.ui.accountcenter

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Balance
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AccountCenterViewModel(private val repository: AccountRepository) : BaseViewModel() {
    private var userLoaded = false
    private val balanceSubject = BehaviorSubject.create<Balance>()
    private val userSubject = BehaviorSubject.create<UserInfo>()
    val refreshSubject = PublishSubject.create<Int>()
    private val textSubject = PublishSubject.create<String>()

    init {
        repository.observeUser()
                .doOnNext {
                    // Set before the user is emitted, so the filter below already sees the new
                    // flag when that emission's 1 arrives; an id of 0 or less blocks refreshes.
                    userLoaded = it.id > 0
                    userSubject.onNext(it)
                }
                .subscribe()
                .let { addDisposable(it) }

        // balance refreshes are ignored until the user has been loaded; its arrival starts one
        refreshSubject.mergeWith(userSubject.map { 1 })
                .filter { userLoaded }
                .flatMapCompletable(BalanceFetcher())
                .subscribe()
                .let { addDisposable(it) }
    }

    fun getUser(): UserInfo? {
        return userSubject.value
    }

    fun user(): Observable<UserInfo> = userSubject

    fun balance(): Observable<Balance> = balanceSubject

    fun message(): Observable<String> = textSubject

    /**
     * False before any user arrives, or when the id is 0 or less.
     */
    fun checkLogin() = (getUser()?.id ?: 0) > 0

    fun isInvitationVisible(userId: String) = repository.isBindCodeEnabled(userId)

    inner class BalanceFetcher : Function<Int, CompletableSource> {
        // A failed wallet load completes quietly, so one error cannot end the refresh
        // subscription.
        override fun apply(ignored: Int): CompletableSource {
            return repository.loadWallet()
                    .doOnSuccess { balanceSubject.onNext(it) }
                    .ignoreElement()
                    .onErrorComplete()
        }
    }

}
