package com.elritix.domain.repository

import com.elritix.domain.model.Genre
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.Recommend
import com.elritix.domain.model.SearchBook

import io.reactivex.Completable
import io.reactivex.Single

interface RankRepository {
    fun loadRanks(): Single<List<Genre>>
    fun loadRankDetail(type: String): Single<Recommend>
    /**
     * sn is the page cursor for the paged result.
     */
    fun loadRankBooks(time: Int, type: String, sn: Int): Single<Pagination<SearchBook>>
    /**
     * Sends the sign and returns no data.
     */
    fun initBookshelf(sign: String): Completable
}
