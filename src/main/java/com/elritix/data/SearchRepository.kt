/*
 * Serves search data: history from the local search history DAO, hot keywords and same-author
 * books from the CDN API, and keyword and section searches from the main API. History calls go
 * straight to the DAO, and loadHistoryKeys hands back the DAO's Flowable unchanged. Calls that
 * need the section read it from CachePrefs each time, so a changed section applies to the next
 * call.
 */
package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.database.entity.KeywordEntity
import com.elritix.data.network.request.SearchModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.domain.repository.HistoryRepository
import io.reactivex.Flowable
import io.reactivex.Single

internal class SearchRepository(private val store: DataStore) : HistoryRepository {

    override fun clearHistory() = store.database.db.database.searchHistoryDao().clearSearchHistory()

    override fun deleteHistoryKey(keyword: String) = store.database.db.database.searchHistoryDao().deleteSearchHistory(keyword)

    /**
     * Stores the keyword in the local search history.
     */
    override fun saveHistoryKey(keyword: String) = store.database.db.database.searchHistoryDao().insertSearchHistory(KeywordEntity(null, keyword))

    /**
     * Here errors are transformed after the list mapping, not before it as in the other loaders.
     */
    override fun loadKeywords(): Single<List<String>> = store.network.apiCdn.api2
            .getHotKeywords(CachePrefs.getInt("section"))
            .map(ToListMapper)
            .compose(ErrorTransformer.singleErrorTransformer())

    override fun loadHistoryKeys(): Flowable<List<String>> = store.database.db.database.searchHistoryDao().observeSearchHistory()

    override fun searchBook(keyword: String, offset: Int): Single<Pagination<SearchBook>> =
            store.network.api.api2
                    .searchBooks(SearchModel(offset, null, keyword, null))
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .map(SearchPageMapper)

    /**
     * Searches by the stored section instead of a keyword and adds a fifth argument, 2, that
     * keyword search leaves out.
     */
    override fun loadSectionBooks(offset: Int): Single<Pagination<SearchBook>> =
            store.network.api.api2
                    .searchBooks(SearchModel(offset, null, null, CachePrefs.getInt("section"), 2))
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .map(SearchResultMapper)

    override fun loadSameAuthorBooks(bookId: Int): Single<List<SearchBook>> = store.network.apiCdn.api2
            .getSameAuthorBooks(bookId)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(SearchBookListMapper)
}
