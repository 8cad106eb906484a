/*
 * Handles a finished download by looking up its local URI, hashing the file with SHA-1 and
 * comparing that hash with the "apk_hash" value stored in the "preference" shared preferences. The
 * APK install starts only when the two match. A blank local URI shows a toast and stops. A hash
 * mismatch does nothing.
 */
package com.evbetor.app.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.CodeTypeUtils
import com.evbetor.app.util.MessageDigestUtils
import com.evbetor.app.util.ToastUtils
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileNotFoundException

class PackageInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A -1 means the broadcast carried no download id, so the whole body is skipped.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (downloadId != -1L) {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uriForDownloadedFile = downloadManager.getUriForDownloadedFile(downloadId)
            val query = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
            val localUri: String?
            if (query.moveToFirst()) {
                localUri = query.getString(query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            } else {
                // With no matching row, an empty string makes the blank check below treat a
                // missing record like a null column.
                localUri = ""
            }
            if (localUri.isNullOrBlank()) {
                ToastUtils.show(context, "示例书城更新失败，请重试")
                return
            }
            val apkHash = context.getSharedPreferences("preference", Context.MODE_PRIVATE)
                    .getString("apk_hash", "")
            try {
                val contentResolver = context.contentResolver
                val hash = MessageDigestUtils.digest(contentResolver.openInputStream(uriForDownloadedFile), MessageDigestUtils.ALGORITHM.SHA_1)
                Logger.d("hash:%s, apk hash:%s", hash, apkHash)
                // Only install when the downloaded file matches the expected hash
                if (CodeTypeUtils.isEqual(hash, apkHash)) {
                   val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val uri = Uri.parse(localUri)
                        val path = uri.path
                        FileProvider.getUriForFile(context, "net.xssc.app.provider", File(path))
                    } else {
                        Uri.parse(localUri)
                    }
                    AppUtils.installApk(context, fileUri)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
