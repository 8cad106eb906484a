/*
 * Loads the coin balance and runs the VIP-for-coins exchange, reporting through two subjects.
 * start() must run first so that balanceSubject holds a Balance. Until then, balanceOf treats the
 * remaining gold as 0. Errors from either call become PageState.Error values on pageStateSubject.
 */
package com.sellano.xssc.app.ui.uservip

import com.evbetor.app.domain.PageState
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Balance
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.OrderRepository
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * viewmodel
 */
class WalletViewModel(
    private val userRepo: AccountRepository,
    private val walletRepo: OrderRepository
) : BaseViewModel() {

  val balanceSubject = BehaviorSubject.create<Balance>()
  /**
   * A PublishSubject replays nothing, so page states emitted before a view subscribes are lost.
   */
  val pageStateSubject = PublishSubject.create<PageState>()

  fun start() {
    addDisposable(userRepo.loadCoins().subscribe(BalanceConsumer(this), PageErrorConsumer(this)))
  }

  /**
   * With goldRemain 300, balanceOf(500) is false and balanceOf(300) is true. Before any balance
   * arrives, only coins of 0 or below pass.
   */
  fun balanceOf(coins: Int) = (balanceSubject.value?.goldRemain ?: 0) >= coins

  fun exchangeVIP(days: Int) {
    addDisposable(walletRepo.exchangeVip(days).subscribe(PageCompleteAction(this), PageErrorConsumer(this)))
  }
  private class BalanceConsumer<T>(
      private val viewModel: WalletViewModel): Consumer<T> {

    override fun accept(t: T) {
      viewModel.balanceSubject.onNext(t as Balance)
    }
  }

  private class PageErrorConsumer<T>(
      private val viewModel: WalletViewModel
  ) : Consumer<T> {

    override fun accept(t: T) {
      // Both the code and the desc come from resolving the same Throwable.
      viewModel.pageStateSubject.onNext(PageState.Error((t as Throwable).asResolvedError().code, t.asResolvedError().desc))
    }
  }

  private class PageCompleteAction (
      private val viewModel: WalletViewModel
  ) : Action {

    override fun run() {
      viewModel.pageStateSubject.onNext(PageState.Loading)
    }
  }
}
