/*
 * Each report completes or fails without data; two take timestamps, one a task id.
 */
package com.elritix.domain.repository

import io.reactivex.Completable

interface DownloadRepository {
    fun reportDailyShare(timestamp: Int): Completable
    fun reportReadTime(timestamp: Int): Completable
    fun reportOnceTask(taskId: Int): Completable
}
