/*
 * For a signed-in user, takes the book ids of the first shelf emission, unfavorites each one
 * locally, then passes the same ids to restoreShelfFromCloud, blocking until all of it finishes.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class BookshelfSyncJob : Job() {
    companion object {
    }

    override fun onRunJob(params: Params): Result {
        // With no signed-in user the job reports success without doing any work.
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val repository = RepositoryProvider.getBookRepository()

        // firstOrError fails if the shelf stream completes without emitting, which ends in
        // FAILURE.
        val error = repository.loadShelf().firstOrError().map { books ->
            books.map {
                it.book.id
            }.toIntArray()
        }.doOnSuccess {
            it.forEach { bookId ->
                repository.unfavoriteLocally(bookId)
            }
        }.flatMapCompletable {
            repository.restoreShelfFromCloud(it)
        }.blockingGet()

        return if (error == null) {
            Result.SUCCESS
        } else {
            error.printStackTrace()
            Result.FAILURE
        }
    }
}
