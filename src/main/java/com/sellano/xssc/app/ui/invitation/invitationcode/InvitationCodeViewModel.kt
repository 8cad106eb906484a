/*
 * Mirrors the current user from the account repository and binds an invitation code through the
 * order repository. It publishes the award or an error text on subjects that the fragment
 * observes. The user observation starts in the constructor, so userSubject may already hold a
 * value before the fragment reads it.
 */
package com.sellano.xssc.app.ui.invitation.invitationcode

import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.InvitationAward
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.OrderRepository
import io.reactivex.subjects.BehaviorSubject

class InvitationCodeViewModel(
    private val userRepository: AccountRepository,
    private val walletRepository: OrderRepository
) : BaseViewModel() {

    /**
     * Keeps the latest user so that callers can read it at once through value.
     */
    val userSubject = BehaviorSubject.create<User>()

    val mReceive = BehaviorSubject.create<InvitationAward>()
    val mMessage = BehaviorSubject.create<String>()

    init {
        userRepository.observeUser()
            .doOnNext {
                userSubject.onNext(it)
            }
            .subscribe()
            .apply { addDisposable(this) }

    }

    /**
     * Each call adds a new subscription, and on success the award is replayed to any later
     * subscriber.
     */
    fun bindCode(code: String) {
        walletRepository.bindInviter(code)
            .subscribe({
                mReceive.onNext(it)
            }, {
                // Code 9028 shows the server's text and also clears the stored bind-code flag; 9027 shows the
                // text only.
                if (it.asResolvedError().code == 9028) {
                    mMessage.onNext(it.asResolvedError().desc)
                    walletRepository.clearBindCodeFlag()
                } else if (it.asResolvedError().code == 9027) {
                    mMessage.onNext(it.asResolvedError().desc)
                } else {
                    // Any other error gets a generic failure message.
                    mMessage.onNext("绑定失败")
                }
            })
            .apply { addDisposable(this) }
    }

}
