/*
 * Tests for the app's background work. Each test queues work the way the app does, through
 * JobScheduleHelper or the share and analytics entry points. It then runs the queued job
 * synchronously with runScheduledJob and checks the repositories or the server for the effect.
 * Repository calls go through io, so database work happens off the test thread and any error is
 * rethrown there. Most tests sign in or register a fresh user first.
 */
package com.evbetor.app.data.job

import android.os.Looper
import com.elritix.xm.analysis.Analytics
import com.elritix.xm.analysis.ReporterService
import com.evbetor.app.injection.RepositoryProvider
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.v21.PlatformJobService
import com.evbetor.thirdparty.qq.QQShareActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.IUiListener
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import net.xssc.app.wxapi.WXEntryActivity
import proto.AppEvent
import testsupport.ServerRunner

/** Runs the request the app scheduled under this tag, as the platform job service would. */
fun runScheduledJob(tag: String): Job.Result {
    // single() throws unless exactly one pending request carries the tag, so a test that finds
    // none or several fails here.
    val request = JobManager.instance().getAllJobRequestsForTag(tag).single()
    // setupService creates the platform job service so the job runs with a real Service behind it.
    val service = Robolectric.setupService(PlatformJobService::class.java)
    // Blocks until the job finishes and returns its Result, without waiting for the platform
    // scheduler's timing.
    return JobProxy.Common(service, JobCat("test"), request.jobId).executeJobRequest(request, null)
}

/** The scheduled jobs and the analytics upload, run the way the app starts them, against the stub server. */
@RunWith(ServerRunner::class)
class BackgroundWorkTest {

    /**
     * Runs block on the io scheduler and blocks for its value. An exception inside block is
     * rethrown here, and a null result fails because a Single cannot emit null.
     */
    private fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    private fun login() = io { RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet() }

    @Test
    fun shelfPushSendsTheRecordedOperationsAndClearsThem() {
        login()
        val books = RepositoryProvider.getBookRepository()
        // The app's store outlives one test: send what earlier tests queued first.
        JobScheduleHelper.scheduleBookshelfPush()
        // Its result is not checked; only the draining of earlier queued operations matters.
        runScheduledJob("bookshelf_push_job")
        io { books.saveBook(2001); books.saveBook(2002) }
        JobScheduleHelper.scheduleBookshelfPush()
        assertEquals(Job.Result.SUCCESS, runScheduledJob("bookshelf_push_job"))
        // An empty operation list shows the push cleared what it sent.
        assertTrue(io { books.loadShelfOps() }.isEmpty())
        // containsAll rather than equality, since the cloud shelf may also hold books from other
        // tests.
        assertTrue(io { books.loadCloudShelf().blockingGet() }.map { it.bookId }.containsAll(listOf(2001, 2002)))
    }

    @Test
    fun shelfPullBringsBackTheCloudShelf() {
        login()
        val books = RepositoryProvider.getBookRepository()
        // The book is pushed first so a cloud copy exists before the local one is removed.
        io { books.saveBook(1001) }
        JobScheduleHelper.scheduleBookshelfPush()
        runScheduledJob("bookshelf_push_job")
        io { books.unfavoriteLocally(1001) } // gone here only
        // The book must be gone locally, or the successful pull below would prove nothing.
        assertTrue(io { books.loadShelf().blockingFirst() }.none { it.book.id == 1001 })
        JobScheduleHelper.scheduleBookshelfPull()
        assertEquals(Job.Result.SUCCESS, runScheduledJob("bookshelf_pull_job"))
        assertTrue(io { books.loadShelf().blockingFirst() }.any { it.book.id == 1001 })
    }

    @Test
    fun onceTaskReportEarnsTheReward() {
        // A newly registered number keeps the coin log free of earlier rewards, so single() below
        // sees only this one.
        com.sellano.xssc.app.ui.uservip.registerNewUser("13900000012")
        JobScheduleHelper.scheduleReportOnceTask(3)
        assertEquals(Job.Result.SUCCESS, runScheduledJob("ReportOnceTaskJob"))
        // single() fails if the reward is missing or logged more than once.
        assertEquals("任务奖励", io { RepositoryProvider.getOrderRepository().loadCoinLogs(0).blockingGet() }.single().title)
    }

    @Test
    fun aSuccessfulShareEarnsTheDailyShareRewardOnceADay() {
        com.sellano.xssc.app.ui.uservip.registerNewUser("13900000215")
        val rewards = { io { RepositoryProvider.getOrderRepository().loadCoinLogs(0).blockingGet() }.map { it.title } }
        // A WeChat share response with ERR_OK is what queues the share report job run next.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(Job.Result.SUCCESS, runScheduledJob("ReportShareTaskJob"))
        assertEquals(listOf("每日分享"), rewards())
        // QQ's stand-in never answers; QQ's answer goes to the listener the share screen gave it.
        val qq = Robolectric.buildActivity(QQShareActivity::class.java).setup().get()
        (QQShareActivity::class.java.getDeclaredField("uiListener").apply { isAccessible = true }.get(qq) as IUiListener).onComplete(null)
        assertEquals(Job.Result.SUCCESS, runScheduledJob("ReportShareTaskJob"))
        assertEquals(listOf("每日分享"), rewards()) // once a day
    }

    @Test
    fun sectionChoiceFillsTheDefaultShelf() {
        // The section is set before scheduling, so the init job runs with a section chosen.
        RepositoryProvider.getAccountRepository().setSection(2)
        JobScheduleHelper.scheduleInitBookshelf()
        assertEquals(Job.Result.SUCCESS, runScheduledJob("InitBookshelfJob"))
        // loadShelf emits a stream; blockingFirst takes its first emission, the shelf as it stands
        // right after the job.
        assertTrue(io { RepositoryProvider.getBookRepository().loadShelf().blockingFirst() }.isNotEmpty())
    }

    @Test
    fun readProgressReachesTheServer() {
        login()
        // Progress is saved locally before the job for this book is scheduled.
        io { RepositoryProvider.getBookRepository().saveReadProgress(1001, 1, "第一章 初见", 12) }
        JobScheduleHelper.schedulePostReadProgress(1001)
        // The tag carries the book id, so each book's progress post is its own request.
        assertEquals(Job.Result.SUCCESS, runScheduledJob("PostReadProgressJob:1001"))
    }

    @Test
    fun analyticsEventReachesTheStubServer() {
        val app = RuntimeEnvironment.getApplication()
        // Counting reports first lets the loop below wait for a new one rather than one left by
        // another test.
        val before = ServerRunner.SERVER.reports().size
        Analytics.trackEvent("section_select", 10001, mapOf("section" to "2"))
        Analytics.scheduleReport(app)
        // The intent scheduleReport started is handed to a service built by hand, since
        // Robolectric does not run started services on its own.
        Robolectric.buildService(ReporterService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Polls for up to five seconds, idling the main looper each round, because the upload is
        // not finished when startCommand returns.
        val deadline = System.currentTimeMillis() + 5000
        while (ServerRunner.SERVER.reports().size == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The newest report is parsed as an AppEvent.LogInfo protobuf; if nothing arrived, last()
        // on an empty list throws, or an older report fails the assertion.
        val info = AppEvent.LogInfo.parseFrom(ServerRunner.SERVER.reports().last())
        assertTrue(info.businessInfoList.any { it.event == "section_select" })
    }
}
