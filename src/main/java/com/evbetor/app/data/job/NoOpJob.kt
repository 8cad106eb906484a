/*
 * A job that does no work and always reports success.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.Job

class NoOpJob : Job() {
    override fun onRunJob(params: Params): Result {
        return Result.SUCCESS
    }

    companion object {
    }
}
