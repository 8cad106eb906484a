package com.elritix.domain.repository

import com.elritix.domain.model.Selected

import io.reactivex.Observable

/**
 * Banners are listed for the stored section, paged by offset.
 */
interface BannerRepository {
    /**
     * Returns the Observable stream type, unlike most repositories here.
     */
    fun loadBanners(offset: Int): Observable<List<Selected>>
}
