/*
 * Loads exchange cash log rows from the order repository and publishes each result as a Resource
 * on mList. mList replays the latest value to any new subscriber.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlog

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.ExchangeCashLog
import com.elritix.domain.repository.OrderRepository
import io.reactivex.subjects.BehaviorSubject

class ExchangeCashLogViewModel(private val walletRepository: OrderRepository) : BaseViewModel() {

    val mList = BehaviorSubject.create<Resource<List<ExchangeCashLog>>>()

    fun loadLogs(page: Int) {
        val disposable = walletRepository.loadCashLogs(page)
                .map { Resource(it) }
                .onErrorReturn {
                    Resource<List<ExchangeCashLog>>(
                            ResourceState.ERROR, "获取金币明细失败"
                    )
                }
                .subscribe({
                    mList.onNext(it)
                }, {
                    it.printStackTrace()
                })
        addDisposable(disposable)
    }
}
