/*
 * Builds and schedules background job requests by tag, each replacing any pending request with the
 * same tag. All of them start immediately except the user info sync. Two of them pass an int extra
 * to the job they start.
 */
package com.evbetor.app.data.job

import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat

object JobScheduleHelper {

    @JvmStatic
    fun scheduleUserInfoSync() {
        JobRequest.Builder("user_info_sync")
                .setExact(500L)
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun schedulePostReadProgress(bookId: Int) {
        val extras = PersistableBundleCompat().apply { putInt("id", bookId) }
        // The tag includes the book id, so a pending request is replaced only by another one for
        // the same book.
        JobRequest.Builder("PostReadProgressJob:$bookId")
                .setExtras(extras)
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleRegisterPushId() {
        JobRequest.Builder("register_push_id_job")
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleReportOnceTask(taskId: Int) {
        // Uses the "task_id" key that ReportTaskJob reads. Because the tag is fixed, a second call
        // made before the first runs replaces the earlier task id.
        val extras = PersistableBundleCompat().apply { putInt("task_id", taskId) }
        JobRequest.Builder("ReportOnceTaskJob")
                .setExtras(extras)
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleInitBookshelf() {
        JobRequest.Builder("InitBookshelfJob")
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleBookshelfPush() {
        JobRequest.Builder("bookshelf_push_job")
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleBookshelfPull() {
        JobRequest.Builder("bookshelf_pull_job")
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }

    @JvmStatic
    fun scheduleReportShareTask() {
        JobRequest.Builder("ReportShareTaskJob")
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule()
    }
}
