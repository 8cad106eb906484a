/*
 * Calls initBookshelf with a fixed key and blocks until it finishes, rescheduling the job on
 * error.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class InitBookshelfCheckJob : Job() {

    companion object {
    }

    override fun onRunJob(params: Params): Result {
        val error = RepositoryProvider.getRankRepository().initBookshelf("init_bookshelf").blockingGet()
        if (error != null) {
            // Retry until the job has run three times
            if (params.failureCount < 3) {
                // failureCount 0, 1 and 2 reschedule the job; at 3 it returns FAILURE.
                return Result.RESCHEDULE
            }
            return Result.FAILURE
        }
        return Result.SUCCESS
    }
}
