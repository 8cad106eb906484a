package com.elritix.domain.repository

import com.elritix.domain.model.ExchangeCashLog
import com.elritix.domain.model.ExchangeCashLogDetail
import com.elritix.domain.model.Message2
import com.elritix.domain.model.Money
import com.elritix.domain.model.WalletDetail

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Ids are Int except in loadOrderByNo, which takes a String order number.
 */
interface OrderRepository {
    fun loadOrder(id: Int): Single<ExchangeCashLogDetail>
    fun loadProducts(id: Int): Single<List<ExchangeCashLog>>
    fun loadPayment(id: Int): Single<Message2>
    fun loadCoupons(id: Int): Single<List<WalletDetail>>
    fun loadGifts(id: Int): Single<List<WalletDetail>>
    fun loadOrderByNo(id: String): Single<Money>
    /**
     * Completes without returning the created order.
     */
    fun createOrder(id: Int): Completable
    /**
     * Synchronous and returns nothing.
     */
    fun clearOrders()
}
