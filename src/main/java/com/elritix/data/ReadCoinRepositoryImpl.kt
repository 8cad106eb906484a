/*
 * Reports reading time, one-off tasks and daily shares to the main API as Completables.
 * ignoreElement discards each response body, so callers see only success or failure.
 */
package com.elritix.data

import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.repository.DownloadRepository
import io.reactivex.Completable

class ReadCoinRepositoryImpl(private val store: DataStore) :
    DownloadRepository {
    override fun reportReadTime(timestamp: Int): Completable {
        // The error transformer is composed after ignoreElement, so it acts on the Completable
        // rather than on the response.
        return store.network.api.api2.getReadGold(timestamp).ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    /**
     * Unlike reportReadTime, errors from this call and from reportDailyShare skip the resolver.
     */
    override fun reportOnceTask(taskId: Int): Completable {
        return store.network.api.api2.completeOnceTask(taskId).ignoreElement()
    }

    override fun reportDailyShare(timestamp: Int): Completable {
        return store.network.api.api2.shareDaily(timestamp).ignoreElement()
    }
}
