package com.elritix.domain.repository

import com.elritix.domain.model.Banner
import com.elritix.domain.model.Book
import com.elritix.domain.model.StoreNavigation
import com.elritix.domain.model.StoreRecommend

import io.reactivex.Flowable

/**
 * Every home feed is a Flowable stream, so it may emit again after the first list.
 */
interface HomeRepository {

    fun loadNavigation(): Flowable<List<StoreNavigation>>

    /**
     * The stored section's books, paged by offset.
     */
    fun loadGuessYouLike(offset: Int): Flowable<List<Book>>

    fun loadBanners(): Flowable<List<Banner>>

    fun loadRecommendations(): Flowable<List<StoreRecommend>>
}
