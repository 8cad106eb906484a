package com.elritix.domain.repository

import com.elritix.domain.model.RankBook
import com.elritix.domain.model.RankName

import io.reactivex.Single

/**
 * The rankings: their names, and the books of one ranking by its type.
 */
interface SearchRepository {
    fun loadRankNames(): Single<List<RankName>>
    fun loadRankBooks(rankType: String): Single<List<RankBook>>
}
