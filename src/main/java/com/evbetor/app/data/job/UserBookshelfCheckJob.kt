/*
 * For a signed-in user, reloads the user and blocks; an error gives FAILURE, with no retry.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class UserBookshelfCheckJob : Job() {

    companion object {
    }

    override fun onRunJob(params: Params): Result {

        val repository = RepositoryProvider.getAccountRepository()

        if (repository.currentUser() == null) {
            return Result.SUCCESS
        }

        // ignoreElement drops the loaded user, so only completion or error counts.
        val error = repository.loadUser().ignoreElement().blockingGet()

        if (error != null) {
            return Result.FAILURE
        }
        return Result.SUCCESS
    }
}
