/*
 * Holds the exchange-cash screen's state in BehaviorSubjects, which replay their latest value to
 * each new subscriber. The user stream starts at construction, the balance loads on request, and
 * errors become messages. Subscriptions are registered through addDisposable.
 */
package com.sellano.xssc.app.ui.exchangecash

import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.Balance
import com.elritix.domain.model.Message2
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.OrderRepository
import io.reactivex.subjects.BehaviorSubject

class ExchangeCashPresenter(
  val userRepository: AccountRepository,
  val walletRepository: OrderRepository
) : BaseViewModel() {

  /**
   * Set to true on the first user emission and never reset here.
   */
  var userLoaded = false

  internal val userSubject = BehaviorSubject.create<UserInfo>()
  internal val balanceSubject = BehaviorSubject.create<Balance>()
  internal val messageSubject = BehaviorSubject.create<Message2>()
  internal var wxGzhBoundSubject = BehaviorSubject.create<Boolean>()
  internal var completeSubject = BehaviorSubject.create<Boolean>()
  internal var errorSubject = BehaviorSubject.create<String>()

  init {
    // Subscribed in init, so user updates flow as soon as the presenter exists.
    addDisposable(userRepository.observeUser()
      .doOnNext {
        userLoaded = true
        userSubject.onNext(it)
      }
      .subscribe())
  }

  fun loadBalance() {
    // Each call starts a new request. A success goes to balanceSubject, and a failure goes through
    // onError into messageSubject.
    addDisposable(userRepository.loadCoins()
      .doOnSuccess {
        balanceSubject.onNext(it)
      }
      .subscribe({ }, { onError(it) }))
  }

  fun setupMessage(message: Message2) = messageSubject.onNext(message)

  /**
   * Errors share messageSubject with ordinary messages as a Message2 of the resolved code and
   * description.
   */
  fun onError(e: Throwable) = messageSubject.onNext(Message2(e.asResolvedError().code, e.asResolvedError().desc))

  fun setComplete() = completeSubject.onNext(true)

  fun onBindStatus(bindMessage: BindMessage) = wxGzhBoundSubject.onNext(bindMessage.accounts.contains("wx_gzh"))
}
