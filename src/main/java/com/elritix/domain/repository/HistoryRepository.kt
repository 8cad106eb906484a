package com.elritix.domain.repository

import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Search results and section pages both come back as paged SearchBook lists.
 */
interface HistoryRepository {

    fun searchBook(keyword: String, offset: Int): Single<Pagination<SearchBook>>

    fun loadHistoryKeys(): Flowable<List<String>>

    fun loadSectionBooks(offset: Int): Single<Pagination<SearchBook>>

    /**
     * Saves one keyword and returns nothing.
     */
    fun saveHistoryKey(keyword: String)

    fun loadKeywords(): Single<List<String>>

    fun loadSameAuthorBooks(bookId: Int): Single<List<SearchBook>>

    /**
     * Runs synchronously and returns no result.
     */
    fun clearHistory()

    fun deleteHistoryKey(keyword: String)
}
