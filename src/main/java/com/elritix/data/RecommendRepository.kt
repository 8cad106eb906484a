package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.mapper.EntityMapper
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Genre
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.Recommend
import com.elritix.domain.model.SearchBook
import com.elritix.domain.repository.RankRepository
import io.reactivex.Completable
import io.reactivex.Single

internal class RecommendRepository(private val store: DataStore) : RankRepository {

    /**
     * Genres depend on the stored section; a change shows up on the next load.
     */
    override fun loadGenres(): Single<List<Genre>> = store.network.apiCdn.api2
            .getGenres(CachePrefs.getInt("section"))
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(GenreMapper)

    // 15 is the page size
    override fun loadGenreBooks(classType: Int, targetClassId: String, offset: Int): Single<Pagination<SearchBook>> =
            store.network.apiCdn.api2
                    .getBookList(classType, targetClassId, offset, 15)
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .map(PaginationMapper)

    /**
     * The recommendation is fetched for the page and the current section and mapped into the
     * domain type.
     */
    override fun loadRecommend(appPage: String): Single<Recommend> =
            store.network.fetchRecommend(appPage, CachePrefs.getInt("section"))
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .map(RecommendMapper)

    // Loads the recommended books and stores them in the local database
    override fun initBookshelf(appPage: String): Completable = store.network
            .fetchRecommend(appPage, CachePrefs.getInt("section"))
            .map(RecommendBookIdMapper)
            .flatMap { store.network.fetchBooks(it.toIntArray(), true) }
            .doOnSuccess { books ->
                store.database.saveBooks(books.map { EntityMapper.toBookEntity(it) })
                // Books are saved before they are added to the shelf by book id, so library rows
                // always follow saved books; any fetch error fails the Completable with nothing
                // saved, and this path skips the error transformer.
                store.database.addBooksToShelf(books.map { it.id })
            }
            .ignoreElement()
}
