package com.elritix.domain.repository

import com.elritix.domain.model.RankBook
import com.elritix.domain.model.RankName

import io.reactivex.Single

/**
 * Hot words come back as rank names, results as rank books.
 */
interface SearchRepository {
    fun rankCategory(): Single<List<RankName>>
    fun search(keyword: String): Single<List<RankBook>>
}
