package com.elritix.domain.repository

import com.elritix.domain.model.Genre
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.Recommend
import com.elritix.domain.model.SearchBook

import io.reactivex.Completable
import io.reactivex.Single

interface RankRepository {
    fun loadGenres(): Single<List<Genre>>
    fun loadRecommend(appPage: String): Single<Recommend>
    /**
     * offset is the number of books already loaded, for the paged result.
     */
    fun loadGenreBooks(classType: Int, targetClassId: String, offset: Int): Single<Pagination<SearchBook>>
    /**
     * Sends the app page name and returns no data.
     */
    fun initBookshelf(appPage: String): Completable
}
