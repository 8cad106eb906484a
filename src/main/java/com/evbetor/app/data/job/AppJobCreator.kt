package com.evbetor.app.data.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

/**
 * Maps each tag that JobScheduleHelper schedules to its job; a tag with no work here gets NoOpJob.
 */
class AppJobCreator : JobCreator {
    /**
     * PostReadProgressJob tags match by prefix, so any suffix runs it. The book comes from the
     * extra "id", not from the tag.
     */
    override fun create(tag: String): Job = when (tag) {
        "user_info_sync" -> UserBookshelfCheckJob()
        "bookshelf_push_job" -> ShelfUpdateJob()
        "bookshelf_pull_job" -> BookshelfSyncJob()
        "InitBookshelfJob" -> InitBookshelfCheckJob()
        "ReportOnceTaskJob" -> ReportTaskJob()
        "ReadTimeReportJob" -> ReadTimeReportJob()
        "ReportShareTaskJob" -> ReportShareTaskJob()
        else -> if (tag.startsWith("PostReadProgressJob:")) PostReadProgressJob() else NoOpJob()
    }
}
