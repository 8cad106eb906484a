package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evbetor.app.injection.RepositoryProvider

class ShelfUpdateJob : Job() {

    companion object {
    }

    override fun onRunJob(params: Params): Result {
        // No signed-in user means there are no shelf ops to send. Report success so the job is not
        // retried.
        if (RepositoryProvider.getAccountRepository().currentUser() == null) {
            return Result.SUCCESS
        }

        val repository = RepositoryProvider.getBookRepository()
        val shelfOps = repository.loadShelfOps()

        val addIdList = ArrayList<Int>()
        val deleteIdList = ArrayList<Int>()


        // Op 0 goes to the add list and op 1 to the delete list. Any other op is dropped, and both
        // arrays may be empty.
        shelfOps.forEach {
            if (it.op == 0) {
                addIdList.add(it.bookId)
            } else if (it.op == 1) {
                deleteIdList.add(it.bookId)
            }
        }

        val error = repository.syncShelfOps(addIdList.toIntArray(), deleteIdList.toIntArray())
                .blockingGet()

        return if (error == null) {
            Result.SUCCESS
        } else {
            error.printStackTrace()
            Result.FAILURE
        }

    }
}
