/*
 * With nobody signed in the job ends as SUCCESS and sends nothing. Otherwise it blocks on
 * postReadProgress for the id extra, using 0 when the extra is absent, and prints any error before
 * returning FAILURE.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

/** Sends one book's reading progress (extra "id") to the server. */
class PostReadProgressJob : Job() {

    override fun onRunJob(params: Params): Result {
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val error = RepositoryProvider.getBookRepository()
                .postReadProgress(params.extras.getInt("id", 0)).blockingGet()

        return if (error == null) {
            Result.SUCCESS
        } else {
            error.printStackTrace()
            Result.FAILURE
        }
    }
}
