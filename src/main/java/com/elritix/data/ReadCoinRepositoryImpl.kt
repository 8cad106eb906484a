package com.elritix.data

import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.repository.DownloadRepository
import io.reactivex.Completable

class ReadCoinRepositoryImpl(private val store: DataStore) :
    DownloadRepository {
    /**
     * Completes through the remote coin call, with errors passed through the shared resolver.
     */
    override fun cancelDownload(id: Int): Completable {
        return store.remote.getReadCoin(id)
            .compose(ErrorTransformer.completableErrorResolver())
    }

    /**
     * Unlike cancelDownload, errors from this call and from downloadChapter skip the resolver.
     */
    override fun deleteDownload(id: Int): Completable {
        return store.remote.reportOnceTask(id)
    }

    override fun downloadChapter(chapterId: Int): Completable {
        return store.remote.reportShareTask(chapterId)
    }
}
