/*
 * Loads one page of VIP recharge logs from the repository and publishes each outcome, success or
 * failure, as a Resource on logSubject.
 */
package com.sellano.xssc.app.ui.uservip.userviplog

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.PurchaseDetail
import com.elritix.domain.repository.CategoryRepository
import io.reactivex.subjects.BehaviorSubject

class VipRechargeLogViewModel(
    private val repository: CategoryRepository
) : BaseViewModel() {

    /**
     * As a BehaviorSubject, it hands a late subscriber the most recent Resource.
     */
    val logSubject = BehaviorSubject.create<Resource<List<PurchaseDetail>>>()

    fun loadLogs(page: Int) {
        // Errors become an ERROR Resource with a fixed message, so observers get them through
        // logSubject.
        val disposable = repository
            .loadPurchaseLogs(page)
            .map { Resource(it) }
            .onErrorReturn { Resource(ResourceState.ERROR, "获取VIP充值记录失败") }
            .subscribe(
                { logSubject.onNext(it) },
                { t ->
                    t.printStackTrace()
                }
            )
        addDisposable(disposable)
    }
}
