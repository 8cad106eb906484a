package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.RankBook
import com.elritix.domain.model.RankName
import com.elritix.domain.repository.SearchRepository
import io.reactivex.Single

internal class RankRepository(private val store: DataStore) : SearchRepository {

    /**
     * Rank names come from the CDN client, so they may be served from a cache.
     */
    override fun loadRankNames(): Single<List<RankName>> =
            store.network.apiCdn.api2.getRankNames()
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .map(RankNameMapper)

    /**
     * The stored section id is read on each call, so a changed section applies to the next load
     * without rebuilding the repository.
     */
    override fun loadRankBooks(rankType: String): Single<List<RankBook>> = store.network.apiCdn.api2
            .getRankBooks(rankType, CachePrefs.getInt("section"))
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(RankBookMapper)
}
