/*
 * Runs VIP payment requests and the current-user stream, and republishes their results through
 * subjects that the screen observes. Each public method subscribes to one repository stream and
 * hands the subscription to addDisposable. Private consumer classes receive the untyped values,
 * cast them to the expected model type and push them into the matching subject. A value of another
 * type makes the cast throw ClassCastException. Failures from every request are reduced to the
 * resolved error's desc string and all land on the same errorSubject.
 */
package com.sellano.xssc.app.ui.uservip

import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.User
import com.elritix.domain.model.WechatPay
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.ReaderRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

/**
 * viewmodel
 */
class VipPayViewModel(
    private val repository: AccountRepository,
    private val paymentRepository: ReaderRepository) : BaseViewModel() {

  /**
   * Set to true only inside UserConsumer, once a user value arrives; nothing here resets it.
   */
  var userLoaded = false
  /**
   * BehaviorSubjects replay their latest value, so a subscriber that attaches late still gets the
   * last Alipay order, payment, error, user or product list.
   */
  val alipayOrderSubject = BehaviorSubject.create<String>()
  val wechatPaySubject = BehaviorSubject.create<WechatPay>()
  /**
   * Shared by all three requests, so an entry here does not say which call failed.
   */
  val errorSubject = BehaviorSubject.create<String>()
  val userSubject = BehaviorSubject.create<User>()
  val productsSubject = BehaviorSubject.create<MutableList<ProductItem>>()


  class ProductItem(
      var hint: String,
      var title: String,
      var price: String,
      var originalPrice: String,
      var realPrice: Int
  )

  fun observeUser() {
    addDisposable(repository.observeUser().subscribe(UserConsumer(this), PayErrorConsumer(this)))
  }

  /**
   * The price is passed to the repository unchanged; the resulting order string goes to
   * alipayOrderSubject through TitleConsumer.
   */
  fun requestAlipay(price: Int) {
    addDisposable(paymentRepository.requestAlipayOrder(price).subscribe(TitleConsumer(this), PayErrorConsumer(this)))
  }

  fun requestWechatPay(price: Int) {
    addDisposable(paymentRepository.requestWechatPayOrder(price).subscribe(WechatPayConsumer(this), PaymentErrorConsumer(this)))
  }

  private class TitleConsumer<T>(
      private val viewModel: VipPayViewModel
  ) : Consumer<T> {

    override fun accept(t: T) {
      viewModel.alipayOrderSubject.onNext(t as String)
    }
  }

  private class PayErrorConsumer<T>(
      private val viewModel: VipPayViewModel
  ) : Consumer<T> {
    override fun accept(t: T) {
      // The Throwable is resolved, and only its desc text is emitted; any error code is dropped
      // here.
      viewModel.errorSubject.onNext((t as Throwable).asResolvedError().desc)
    }
  }

  private class UserConsumer<T>(
      private val viewModel: VipPayViewModel
  ) : Consumer<T> {
    override fun accept(t: T) {
      // The flag is set before emitting, so a subscriber reacting to userSubject already sees
      // userLoaded as true.
      viewModel.userLoaded = true
      viewModel.userSubject.onNext(t as User)
    }
  }

  private class WechatPayConsumer<T>(
      private val viewModel: VipPayViewModel
  ) : Consumer<T> {
    override fun accept(t: T) {
      viewModel.wechatPaySubject.onNext(t as WechatPay)
    }
  }

  private class PaymentErrorConsumer<T>(
      private val viewModel: VipPayViewModel
  ) : Consumer<T> {
    override fun accept(t: T) {
      viewModel.errorSubject.onNext((t as Throwable).asResolvedError().desc)
    }
  }
}
