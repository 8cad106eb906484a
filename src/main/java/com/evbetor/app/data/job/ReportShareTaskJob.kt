/*
 * Blocks the job thread on the report and maps its outcome to the job result. No signed-in user
 * counts as SUCCESS with nothing sent, and an error is printed and gives FAILURE. The seconds are
 * narrowed to Int.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

/** Reports the daily share task (freetask.dailyshare) with the time in seconds. */
class ReportShareTaskJob : Job() {

    override fun onRunJob(params: Params): Result {
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val error = RepositoryProvider.getDownloadRepository()
                .reportDailyShare((System.currentTimeMillis() / 1000L).toInt()).blockingGet()

        return if (error == null) {
            Result.SUCCESS
        } else {
            error.printStackTrace()
            Result.FAILURE
        }
    }
}
