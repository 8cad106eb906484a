/*
 * Loads one cash log detail by id from the order repository and publishes it, wrapped in a
 * Resource, on mList; a failed load is published as an ERROR resource. From construction it also
 * mirrors the account repository's user stream into userSubject.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.ExchangeCashLogDetail
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.OrderRepository
import io.reactivex.subjects.BehaviorSubject

class ExchangeCashLogDetailViewModel(
    val detailId: Int,
    val repository: OrderRepository,
    private val userRepository: AccountRepository
) : BaseViewModel() {

    /**
     * A BehaviorSubject, so late subscribers still get the most recent result; each loadData call
     * pushes a newer one.
     */
    val mList = BehaviorSubject.create<Resource<ExchangeCashLogDetail>>()

    val userSubject = BehaviorSubject.create<User>()

    init {
        addDisposable(userRepository.observeUser().doOnNext { userSubject.onNext(it) }.subscribe())
    }

    fun loadData() {
        val disposable = repository.loadCashLogDetail(detailId)
            .map { Resource(it) }
            .onErrorReturn { Resource<ExchangeCashLogDetail>(ResourceState.ERROR, "获取失败") }
            .subscribe({ mList.onNext(it) }, Throwable::printStackTrace)
        addDisposable(disposable)
    }
}
