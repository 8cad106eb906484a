/*
 * Tests the login receiver and two image-saving services. Each test starts the component by hand,
 * since Robolectric does not run started services itself, then polls for the file the service
 * writes. waitFor returns the file's length once it exists or after five seconds, whichever comes
 * first.
 */
package com.evbetor.app.receiver

import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.InviteCodeUtil
import com.evernote.android.job.JobManager
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner
import java.io.File

/** The login receiver and the image services: the invite poster from the server's QR code, a web image saved to Pictures. */
@RunWith(ServerRunner::class)
class ServicesTest {

    private fun waitFor(file: File): Long {
        val deadline = System.currentTimeMillis() + 5000
        while (!file.exists() && System.currentTimeMillis() < deadline) {
            // Glide hands its result over on the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // File.length is 0 for a missing file, so the callers' > 0 checks also show that the file
        // exists.
        return file.length()
    }

    @Test
    fun loginSchedulesShelfSyncAndDrawsTheInvitePoster() {
        val app = RuntimeEnvironment.getApplication()
        // Blocks until login completes, so the stored user exists before the receiver runs.
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").subscribeOn(Schedulers.io()).blockingGet()
        // The receiver is called directly with the login action instead of through sendBroadcast.
        InviteStartReceiver().onReceive(app, Intent("elritix.intent.action.USER_LOGIN"))
        listOf("register_push_id_job", "bookshelf_push_job", "bookshelf_pull_job").forEach {
            // Each sync job must be queued exactly once after the login.
            assertEquals(1, JobManager.instance().getAllJobRequestsForTag(it).size)
        }
        // The receiver's started service intent is reused to build CreateInviteFileService by
        // hand.
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(CreateInviteFileService::class.java, started).create().startCommand(0, 1)
        // The poster is named by the encoded invite code of 10001, the user id ShellTest also
        // expects after this login.
        val poster = File(app.externalCacheDir, InviteCodeUtil.encode(10001) + ".jpg")
        assertTrue(waitFor(poster) > 0)
    }

    @Test
    fun webImageIsSavedToPictures() {
        val app = RuntimeEnvironment.getApplication()
        // The url extra names the image to fetch, here the server's QR code endpoint.
        val intent = Intent(app, SaveImageService::class.java).putExtra("url", ServerRunner.SERVER.baseUrl() + "free/qrcode?invite_code=CAA747")
        Robolectric.buildService(SaveImageService::class.java, intent).create().startCommand(0, 1)
        // The file is expected under the public Pictures folder, named after the app.
        val image = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name) + ".jpg")
        assertTrue(waitFor(image) > 0)
    }
}
