package com.elritix.domain.repository

import com.elritix.domain.model.ExchangeCashLog
import com.elritix.domain.model.ExchangeCashLogDetail
import com.elritix.domain.model.Message2
import com.elritix.domain.model.Money
import com.elritix.domain.model.WalletDetail

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Arguments are Int except in bindInviter, which takes a String invite code.
 */
interface OrderRepository {
    fun loadCashLogDetail(id: Int): Single<ExchangeCashLogDetail>
    fun loadCashLogs(offset: Int): Single<List<ExchangeCashLog>>
    fun withdrawCoins(cash: Int): Single<Message2>
    fun loadCoinLogs(offset: Int): Single<List<WalletDetail>>
    fun loadIncomeLogs(offset: Int): Single<List<WalletDetail>>
    fun bindInviter(code: String): Single<Money>
    /**
     * Completes without returning the server's message.
     */
    fun exchangeVip(days: Int): Completable
    /**
     * Synchronous and returns nothing.
     */
    fun clearBindCodeFlag()
}
