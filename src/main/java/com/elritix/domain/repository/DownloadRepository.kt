package com.elritix.domain.repository

import io.reactivex.Completable

/**
 * Every operation completes without a value.
 */
interface DownloadRepository {
    fun downloadChapter(id: Int): Completable
    fun reportReadTime(bookId: Int): Completable
    fun reportOnceTask(bookId: Int): Completable
}
