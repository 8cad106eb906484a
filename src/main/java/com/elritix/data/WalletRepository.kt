/*
 * Implements the wallet and order operations on top of DataStore: each network call goes through
 * api2, has its errors passed through ErrorTransformer, and is then mapped to a domain type by one
 * of the mapper objects. The only local value it changes is the bind-code flag in CachePrefs,
 * keyed by the stored user's uid; bindInviter clears it after a successful bind, so
 * isBindCodeEnabled then returns false. Paged lists take an offset from the caller, and each
 * endpoint fixes its own page size.
 */
package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.ExchangeCashLog
import com.elritix.domain.model.ExchangeCashLogDetail
import com.elritix.domain.model.Message2
import com.elritix.domain.model.Money
import com.elritix.domain.model.WalletDetail
import com.elritix.domain.repository.OrderRepository
import io.reactivex.Completable
import io.reactivex.Single

class WalletRepository(private val store: DataStore) : OrderRepository {
    /**
     * Completes when withdrawVip succeeds; the response body is dropped, and errors go through the
     * completable transformer.
     */
    override fun exchangeVip(days: Int): Completable {
        return store.network.api.api2
            .withdrawVip(days)
            .ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    // Drops the cached bind-code flag of the current user.
    override fun clearBindCodeFlag() {
        // With no stored user there is nothing to remove. The key is "bind_code_enable" plus uid,
        // so uid 42 gives "bind_code_enable42", matching isBindCodeEnabled.
        store.database.loadUser()?.let {
            CachePrefs.remove("bind_code_enable${it.uid.toString()}")
        }
    }

    override fun loadCashLogDetail(id: Int): Single<ExchangeCashLogDetail> {
        return store.network.api.api2
            .getCashInfo(id)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(ExchangeCashLogDetailMapper)
    }

    /**
     * The flag is cleared in doOnSuccess, before error mapping, so it is removed only when the
     * bind call succeeds.
     */
    override fun bindInviter(code: String): Single<Money> {
        return store.network.api.api2
            .bindIntroducer(code)
            .doOnSuccess { clearBindCodeFlag() }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(InvitationAwardMapper)

    }

    /**
     * The page size is fixed at 20 here, unlike the 15 used by the wallet detail lists.
     */
    override fun loadCashLogs(offset: Int): Single<List<ExchangeCashLog>> {
        return store.network.api.api2
            .getCashList(offset, 20)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(ExchangeCashLogListMapper)
    }

    override fun withdrawCoins(cash: Int): Single<Message2> {
        return store.network.api.api2
            .withdrawGold(cash)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(MessageMapper)
    }

    /**
     * Fifteen entries per page, the same as loadIncomeLogs.
     */
    override fun loadCoinLogs(offset: Int): Single<List<WalletDetail>> {
        return store.network.api.api2
            .getGoldList(offset, 15)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(CoinLogListMapper)
    }

    override fun loadIncomeLogs(offset: Int): Single<List<WalletDetail>> {
        return store.network.api.api2
            .getIncomeList(offset, 15)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(IncomeLogListMapper)
    }

}
