package com.elritix.domain.repository

import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook

import io.reactivex.h
import io.reactivex.v

/**
 * Search results and history pages both come back as paged SearchBook lists.
 */
interface HistoryRepository {

    fun loadSearchResults(keyword: String, type: Int): v<Pagination<SearchBook>>

    fun loadHistoryKeys(): h<List<String>>

    fun loadHistoryPage(type: Int): v<Pagination<SearchBook>>

    /**
     * Removes one stored key and returns nothing.
     */
    fun removeHistoryKey(hk: String)

    fun loadKeywords(): v<List<String>>

    fun loadHistoryBooks(bid: Int): v<List<SearchBook>>

    /**
     * Runs synchronously and returns no result.
     */
    fun clearHistory()
}
