package com.elritix.domain.repository

import com.elritix.domain.model.Selected

import io.reactivex.Observable

/**
 * Banners are listed per section id.
 */
interface BannerRepository {
    /**
     * Returns an Observable stream, unlike most repositories here.
     */
    fun loadBanners(sectionId: Int): Observable<List<Selected>>
}
