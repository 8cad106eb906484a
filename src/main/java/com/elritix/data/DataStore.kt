/*
 * Creates and holds the data layer: a local database, a key-value cache and two API clients, one
 * for the main URL and one for the CDN URL. App info is set up first, before any store is built. A
 * subscription to the stored user keeps the auth header and userId current, and a login-expired
 * handler clears the stored user; both subscriptions are kept in disposables.
 */
package com.elritix.data

import android.content.Context
import com.elritix.data.cache.CachePrefs
import com.elritix.data.cache.MmkvStore
import com.elritix.data.database.DatabaseHolder
import com.elritix.data.database.LocalDataSource
import com.elritix.data.network.ApiClient
import com.elritix.data.network.AppInfo
import com.elritix.data.network.NetworkRepository
import com.elritix.data.network.StoreApi
import com.elritix.data.network.UserApi
import com.elritix.data.transform.ErrorTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class DataStore(context: Context, config: StoreConfig) {

    lateinit var cache: CachePrefs

    lateinit var database: LocalDataSource

    lateinit var network: NetworkRepository

    val disposables = CompositeDisposable()

    val cacheChangeSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Stays zero until the user stream first emits.
     */
    var userId: Int = 0

    init {
        AppInfo.init(context, config.ua, config.channel, config.deviceId)
        database = LocalDataSource(DatabaseHolder(context))
        cache = CachePrefs(MmkvStore(context))
        network = NetworkRepository(ApiClient(config.apiUrl, UserApi::class.java),
                ApiClient(config.apiCdnUrl, StoreApi::class.java))
        // Keeps the auth header and the user id in step with the stored user
        val userDisposable = database.observeUser()
                .doOnNext {
                    // A null token still sets the header, as Bearer followed by nothing.
                    network.api.mHeaderInterceptor.authorization = "Bearer ${it.token ?: ""}"
                    userId = it.uid
                }
                .onBackpressureLatest()
                .subscribe()
        disposables.addAll(
                ErrorTransformer.subscribeLoginExpired { database.clearUser() },
                userDisposable)
    }

    /**
     * Emits the key to current subscribers only, since a PublishSubject replays nothing.
     */
    fun publishKey(key: String) {
        cacheChangeSubject.onNext(key)
    }
}
