package com.elritix.domain.repository

import com.elritix.domain.model.PurchaseDetail

import io.reactivex.v

/**
 * Every category lookup is keyed by the numeric type argument and yields a list of PurchaseDetail.
 */
interface CategoryRepository {
    fun loadCategories(type: Int): v<List<PurchaseDetail>>
}
