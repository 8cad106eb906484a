/*
 * Loads banner entries from the CDN-backed API and turns each network model into a domain
 * Selected. loadBanners reads the section from CachePrefs, sends the request, passes failures
 * through ErrorTransformer, maps the list with SelectedMapper, then turns the Single into an
 * Observable that emits one list and completes.
 */
package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.mapper.DomainMapper
import com.elritix.data.network.model.SelectedModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Selected
import com.elritix.domain.repository.BannerRepository
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Implementation of [BannerRepository]
 */
class BannerRepositoryImpl(private val store: DataStore) : BannerRepository {
    override fun loadBanners(offset: Int): Observable<List<Selected>> {
        // The section comes from the cached "section" value rather than from the caller.
        val section = CachePrefs.getInt("section")
        // The first argument is fixed at 0 and the last at 10; only offset comes from the caller.
        return store.network.apiCdn.api2.getRandomBanners(0, section, offset, 10)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(SelectedMapper)
            .toObservable()
    }

    /**
     * Copies fields by position in the order the Selected constructor takes them, so both sides
     * must stay in step; an empty list gives an empty list.
     */
    object SelectedMapper : Function<List<SelectedModel>, List<Selected>> {
        override fun apply(it: List<SelectedModel>): List<Selected> {
            // A missing bookCover gives a null image instead of calling DomainMapper.toImage.
            return it.map { model ->
                Selected(
                    model.type,
                    model.bookId,
                    model.desc,
                    model.title,
                    model.sectionType,
                    model.cover,
                    model.width,
                    model.height,
                    model.subclassName,
                    model.adType,
                    model.adLink,
                    model.readNum,
                    model.like,
                    model.bookCover?.let { remote -> DomainMapper.toImage(remote) }
                )
            }
        }
    }
}
