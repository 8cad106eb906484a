package com.elritix.domain.repository

import com.elritix.domain.model.Banner
import com.elritix.domain.model.Book
import com.elritix.domain.model.StoreNavigation
import com.elritix.domain.model.StoreRecommend

import io.reactivex.h

/**
 * Every home feed is an h stream, so it may emit again after the first list.
 */
interface HomeRepository {

    fun loadNavigation(): h<List<StoreNavigation>>

    /**
     * Section books are looked up by numeric id.
     */
    fun loadHomeSection(id: Int): h<List<Book>>

    fun loadHomeBlocks(): h<List<Banner>>

    fun loadRecommendations(): h<List<StoreRecommend>>
}
