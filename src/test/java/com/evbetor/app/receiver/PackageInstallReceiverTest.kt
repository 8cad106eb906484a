package com.evbetor.app.receiver

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.MessageDigestUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import testsupport.ServerRunner
import java.io.ByteArrayInputStream

/** The update dialog's download, then the install on DOWNLOAD_COMPLETE only when the SHA-1 matches apk_hash. */
@RunWith(ServerRunner::class)
class PackageInstallReceiverTest {

    private val app = RuntimeEnvironment.getApplication()
    private val apk = "apk bytes".toByteArray()

    private fun complete(apkHash: String): Intent? {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // On a device the public Download folder lies under external storage, FileProvider's external-path root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        AppUtils.downloadApk(app, ServerRunner.SERVER.baseUrl() + "app.apk", "app-1.1.apk")
        val id = (0L..9L).first { shadowOf(manager).getRequest(it) != null }
        Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(app.contentResolver).registerInputStream(manager.getUriForDownloadedFile(id), ByteArrayInputStream(apk))
        app.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putString("apk_hash", apkHash).commit()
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
        val intent = complete(MessageDigestUtils.digest(ByteArrayInputStream(apk), MessageDigestUtils.ALGORITHM.SHA_1))!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
    }
}
