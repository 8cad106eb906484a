package com.elritix.domain.repository

import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Search results and history pages both come back as paged SearchBook lists.
 */
interface HistoryRepository {

    fun searchBook(keyword: String, type: Int): Single<Pagination<SearchBook>>

    fun loadHistoryKeys(): Flowable<List<String>>

    fun loadHistoryPage(type: Int): Single<Pagination<SearchBook>>

    /**
     * Removes one stored key and returns nothing.
     */
    fun removeHistoryKey(hk: String)

    fun loadKeywords(): Single<List<String>>

    fun loadHistoryBooks(bid: Int): Single<List<SearchBook>>

    /**
     * Runs synchronously and returns no result.
     */
    fun clearHistory()

    fun deleteHistoryKey(hk: String)
}
