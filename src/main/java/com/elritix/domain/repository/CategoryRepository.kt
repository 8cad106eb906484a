package com.elritix.domain.repository

import com.elritix.domain.model.PurchaseDetail

import io.reactivex.Single

/**
 * The purchase (VIP recharge) log, paged by offset, as a list of PurchaseDetail.
 */
interface CategoryRepository {
    fun loadPurchaseLogs(offset: Int): Single<List<PurchaseDetail>>
}
