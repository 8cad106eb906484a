/*
 * Drives the update flow end to end. The main screen receives an UpdateInfo, and its dialog's
 * positive button queues a download. The test then marks that download finished, serves fixed
 * bytes for it, broadcasts DOWNLOAD_COMPLETE and reads which activity the app started. complete
 * runs the whole sequence for a given expected hash; the two tests differ only in that hash.
 * Inside complete, the download must exist, be marked successful and have its content registered
 * before the broadcast.
 */
package com.evbetor.app.receiver

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v7.app.AlertDialog
import com.elritix.domain.model.UpdateInfo
import com.evbetor.app.ui.AppVersionManager
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.util.MessageDigestUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import testsupport.ServerRunner
import java.io.ByteArrayInputStream

/** The update dialog's download, then the install on DOWNLOAD_COMPLETE only when the SHA-1 matches apk_hash. */
@RunWith(ServerRunner::class)
class PackageInstallReceiverTest {

    private val app = RuntimeEnvironment.getApplication()
    private val apk = "apk bytes".toByteArray()

    /**
     * Returns the first activity started after the broadcast, or null when none was started.
     */
    private fun complete(apkHash: String): Intent? {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // On a device the public Download folder lies under external storage, FileProvider's external-path root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        // The update dialog of the main screen, for a version newer than the installed one, stores its hash and downloads.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (MainActivity::class.java.getDeclaredField("appVersionManager").apply { isAccessible = true }.get(main) as AppVersionManager)
                .appVersionSubject.onNext(UpdateInfo("", 1000, "1.1", ServerRunner.SERVER.baseUrl() + "app.apk", apkHash))
        // Lets the update subject's subscriber show the dialog before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the download request the positive button queued.
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the queued request by probing ids 0 to 9; first() throws if the dialog queued
        // nothing.
        val id = (0L..9L).first { shadowOf(manager).getRequest(it) != null }
        // Marks the download successful before the app is told it completed.
        Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // The content resolver serves apk's bytes for the downloaded file's URI, so any hash the
        // app computes covers exactly these bytes.
        shadowOf(app.contentResolver).registerInputStream(manager.getUriForDownloadedFile(id), ByteArrayInputStream(apk))
        // Sent through the application with the queued id, so any receiver registered for
        // DOWNLOAD_COMPLETE gets it.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun installRefusedOnAWrongHash() {
        assertNull(complete("0000000000000000000000000000000000000000"))
    }

    @Test
    fun installStartsWhenTheHashMatches() {
        // The expected hash comes from the app's own digest helper over the same bytes, so it
        // matches the helper's output format.
        val intent = complete(MessageDigestUtils.digest(ByteArrayInputStream(apk), MessageDigestUtils.ALGORITHM.SHA_1))!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // ACTION_VIEW with the package-archive MIME type is the standard intent for handing an APK
        // to the installer.
        assertEquals("application/vnd.android.package-archive", intent.type)
    }
}
