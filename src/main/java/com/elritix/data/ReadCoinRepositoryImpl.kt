package com.elritix.data

import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.repository.DownloadRepository
import io.reactivex.Completable

class ReadCoinRepositoryImpl(private val store: DataStore) :
    DownloadRepository {
    /**
     * Completes through the remote coin call, with errors passed through the shared resolver.
     */
    override fun reportReadTime(id: Int): Completable {
        return store.network.api.api2.getReadGold(id).ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    /**
     * Unlike reportReadTime, errors from this call and from downloadChapter skip the resolver.
     */
    override fun reportOnceTask(id: Int): Completable {
        return store.network.api.api2.completeOnceTask(id).ignoreElement()
    }

    override fun downloadChapter(chapterId: Int): Completable {
        return store.network.api.api2.shareDaily(chapterId).ignoreElement()
    }
}
