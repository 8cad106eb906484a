package com.elritix.domain.repository

import com.elritix.domain.model.PurchaseDetail

import io.reactivex.Single

/**
 * Every category lookup is keyed by the numeric type argument and yields a list of PurchaseDetail.
 */
interface CategoryRepository {
    fun loadCategories(type: Int): Single<List<PurchaseDetail>>
}
