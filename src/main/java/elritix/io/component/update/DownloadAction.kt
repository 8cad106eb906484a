/*
 * Downloads the update APK synchronously with the owner's client and settings, writing it to a new
 * timestamped file in the save directory. The progress callback runs before each read of up to
 * 4096 bytes, and the completion callback runs only when the saved file's MD5 matches the expected
 * value.
 */
package elritix.io.component.update

import java.io.File
import java.util.Arrays

import okhttp3.Request

import elritix.io.component.utils.MessageDigestUtils

/**
 * Private, so only code in this file can construct it.
 */
private class DownloadAction(
    private val owner: ApkDownloader,
    // bytesReadTotal, contentLength
    private val progress: (Long, Long) -> Unit,
    private val complete: () -> Unit
) : () -> Unit {

    /**
     * Lets the action be passed wherever a () -> Unit is expected; the work runs on the calling
     * thread, since execute() blocks.
     */
    override fun invoke() = download()

    private fun download() {
        // Each call gets a fresh name from the current milliseconds, and the .dm log name is built
        // from it.
        val fileName = "download" + System.currentTimeMillis() + ".apk"
        val downloadLog = File(owner.saveDir, "$fileName.dm")
        if (!downloadLog.exists()) {
            val info = UpdateHash(owner.expectedMd5)

        } else {
            val infoStr = downloadLog.inputStream().run {
                // the first byte holds the length of the bytes that follow; four more bytes trail them
                val info = ByteArray(read())
                read(info)
                read()
                read()
                read()
                read()
                close()
                // Arrays.toString gives the bracketed list form, such as "[1, 2]", not the raw
                // bytes as text.
                return@run Arrays.toString(info)
            }
            val info = UpdateHash(infoStr)
        }
        val call = owner.client.newCall(
            Request.Builder()
                .url(owner.url)
                .get()
                .header("Range", "bytes=\$-")
                .build()
        )

        val file = File(owner.saveDir, fileName)
        val fileOutputStream = file.outputStream()
        val response = call.execute()
        // On a failed response, the stream is closed, the empty file is deleted and complete is
        // never called.
        val responseBody = response.let {
            if (it.isSuccessful) it.body else null
        } ?: run {
            fileOutputStream.close()
            file.delete()
            response.close()
            return
        }
        val source = responseBody.byteStream() ?: return
        val byteArray = ByteArray(4096)
        var length: Int
        val bytesReadTotal = ThreadLocal<Long>()
        bytesReadTotal.set(0L)
        // A value of -1 means the length is unknown.
        val contentLength = response.body?.contentLength() ?: -1L
        // Progress is reported before every read, so the last call passes the full total once the
        // stream ends.
        while (progress(bytesReadTotal.get(), contentLength).let {
                source.read(byteArray).also { length = it } != -1
            }) {
            fileOutputStream.write(byteArray, 0, length)
            bytesReadTotal.set(bytesReadTotal.get() + length)
        }
        fileOutputStream.close()
        val md5 = file.inputStream().run {
            MessageDigestUtils.digest(this, MessageDigestUtils.ALGORITHM.MD5)
        }
        // On a mismatch, the file stays on disk and the method returns without any callback.
        if (owner.expectedMd5 == md5) {
            complete()
        }
    }
}
