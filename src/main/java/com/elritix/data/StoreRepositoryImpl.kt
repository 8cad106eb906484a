/*
 * Serves the store's home sections with a cache-first, refresh-behind pattern. Navigation,
 * recommendations and banners each return a Flowable that StoreFlowables builds under a key. The
 * block maps the cached list right away. When the cache is stale or empty, it also starts a
 * background CDN fetch whose non-empty result is saved with the current time and published under
 * that same key. Guess-you-like skips the cache and goes straight to the network.
 */
package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.mapper.DomainMapper
import com.elritix.data.transform.ErrorTransformer
import com.elritix.data.transform.StoreFlowables
import com.elritix.domain.model.Banner
import com.elritix.domain.model.Book
import com.elritix.domain.model.StoreNavigation
import com.elritix.domain.model.StoreRecommend
import com.elritix.domain.repository.HomeRepository
import io.reactivex.Flowable

class StoreRepositoryImpl(private val store: DataStore) : HomeRepository {
    /**
     * The TTL is five minutes in milliseconds (5 × 60 × 1000 = 300000). For example, a cache saved
     * at time t is refetched from t + 300001 ms onward.
     */
    private val cacheTtl = 5 * 60 * 1000L

    override fun loadNavigation(): Flowable<List<StoreNavigation>> {
        return StoreFlowables.createFlowable(store, "store_navigation") {
            val (lastCacheTime, cache) = store.cache.getStoreNavigation()
            // Refresh in the background when the cache is stale or empty
            if ((lastCacheTime + cacheTtl) < System.currentTimeMillis() || cache.isEmpty()) {
                // This is fire-and-forget: the subscription is not kept, and the cached list below
                // is returned without waiting for the fetch to finish.
                store.network.apiCdn.api2.getStoreNavigation(CachePrefs.getInt("section"))
                    .doOnSuccess {
                        // An empty response is neither cached nor published. The old cache stays
                        // stale, so the next load tries again.
                        if (it.isNotEmpty()) {
                            store.cache.saveStoreNavigation(it, System.currentTimeMillis())
                            // Saving comes first, so the cache already holds the new list when the
                            // key is published.
                            store.publishKey("store_navigation")
                        }
                    }
                    .subscribe()
            }
            // With an empty cache on a first load, this returns an empty list while the fetch is
            // still running.
            cache.map { StoreNavigation(it.title, it.url, it.icon, it.appLink) }
        }
    }

    override fun loadRecommendations(): Flowable<List<StoreRecommend>> {
        return StoreFlowables.createFlowable(store, "store_recommend") {
            val (lastCacheTime, cache) = store.cache.getStoreRecommendList()
            // Refresh in the background when the cache is stale or empty
            if ((lastCacheTime + cacheTtl) < System.currentTimeMillis() || cache.isEmpty()) {
                store.network.apiCdn.api2.getStoreRecommends(CachePrefs.getInt("section"))
                    .doOnSuccess {
                        if (it.isNotEmpty()) {
                            store.cache.saveStoreRecommendList(it, System.currentTimeMillis())
                            store.publishKey("store_recommend")
                        }
                    }
                    .subscribe()
            }
            cache.map { DomainMapper.toStoreRecommend(it) }
        }
    }

    override fun loadBanners(): Flowable<List<Banner>> {
        return StoreFlowables.createFlowable(store, "store_banner") {
            val (lastCacheTime, cache) = store.cache.getStoreBanner()
            // Refresh in the background when the cache is stale or empty
            if ((lastCacheTime + cacheTtl) < System.currentTimeMillis() || cache.isEmpty()) {
                // Unlike navigation and recommendations, banner fetch errors pass through
                // ErrorTransformer.
                store.network.apiCdn.api2.getBanners(CachePrefs.getInt("section"))
                    .compose(ErrorTransformer.singleErrorTransformer())
                    .doOnSuccess {
                        if (it.isNotEmpty()) {
                            store.cache.saveStoreBanner(it, System.currentTimeMillis())
                            store.publishKey("store_banner")
                        }
                    }
                    .subscribe()
            }
            cache.map { Banner(it.cover, it.type, it.bookId, it.url, it.desc) }
        }
    }

    override fun loadGuessYouLike(offset: Int): Flowable<List<Book>> {
        // Fetches a page of 21 books starting at offset, with no caching, and emits it as a single
        // Flowable item.
        return store.network.apiCdn.api2.getGuessYouLike(CachePrefs.getInt("section"), offset, 21)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map { list -> list.map { DomainMapper.toBook(it) } }
            .toFlowable()
    }

}
