/*
 * Fetches the user's purchase history and converts each network record into a domain
 * PurchaseDetail. Errors pass through ErrorTransformer before the mapper runs, so the mapper sees
 * only successful responses.
 */
package com.elritix.data

import com.elritix.data.network.model.PurchaseDetailModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.PurchaseDetail
import com.elritix.domain.repository.CategoryRepository
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Implementation of [CategoryRepository]
 */
class CategoryRepositoryImpl(private val store: DataStore) : CategoryRepository {

    /**
     * Always asks for 15 items per page; the caller picks only the offset.
     */
    override fun loadPurchaseLogs(offset: Int): Single<List<PurchaseDetail>> {
        // offset is forwarded unchanged next to the fixed count.
        return store.network.api.api2
            .getPurchaseDetails(offset, 15)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(PurchaseDetailMapper)
    }

    private object PurchaseDetailMapper :
        Function<List<PurchaseDetailModel>, List<PurchaseDetail>> {
        /**
         * Copies the seven fields by position in PurchaseDetail's constructor order; an empty
         * response yields an empty list.
         */
        override fun apply(list: List<PurchaseDetailModel>): List<PurchaseDetail> {
            return list.map { remote ->
                PurchaseDetail(
                    remote.orderFee,
                    remote.orderCoin,
                    remote.orderPremium,
                    remote.orderModify,
                    remote.productName,
                    remote.channelName,
                    remote.currencyCode
                )
            }
        }
    }
}
