package com.elritix.domain.repository

import com.elritix.domain.model.RankBook
import com.elritix.domain.model.RankName

import io.reactivex.v

/**
 * Hot words come back as rank names, results as rank books.
 */
interface SearchRepository {
    fun loadHotWords(): v<List<RankName>>
    fun search(keyword: String): v<List<RankBook>>
}
