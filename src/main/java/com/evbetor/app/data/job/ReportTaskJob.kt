/*
 * For a signed-in user, reports the single task named by the "task_id" extra and reschedules on
 * error.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class ReportTaskJob : Job() {
    companion object {
    }

    override fun onRunJob(params: Params): Result {
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val taskRepository = RepositoryProvider.getDownloadRepository()
        val ext = params.extras

        val taskId = ext.getInt("task_id", 0)
        // A missing extra reads as 0, so the job fails immediately without making a call.
        if (taskId <= 0) {
            return Result.FAILURE
        }

        val error = taskRepository.reportOnceTask(taskId).blockingGet()

        // Once failureCount reaches 3, an error still returns SUCCESS, so retries stop.
        if (error != null && params.failureCount < 3) {
            error.printStackTrace()
            return Result.RESCHEDULE
        }
        return Result.SUCCESS
    }
}
