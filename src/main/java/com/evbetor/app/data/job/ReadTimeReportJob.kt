/*
 * For a signed-in user, sends the current time to reportReadTime and blocks; an error gives
 * FAILURE without rescheduling.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class ReadTimeReportJob : Job() {

    override fun onRunJob(params: Params): Result {
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val taskRepository = RepositoryProvider.getDownloadRepository()

        // Converts epoch milliseconds to seconds as an Int; for example, 1700000000123 gives
        // 1700000000.
        val error = (System.currentTimeMillis() / 1000L).toInt().let {
            taskRepository.reportReadTime(it)
        }.blockingGet()

        return if (error == null) {
            Result.SUCCESS
        } else {
            error.printStackTrace()
            Result.FAILURE
        }
    }

    companion object {
    }
}
