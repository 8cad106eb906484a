/*
 * Holds the settings a download reads; each lateinit field must be set before any access.
 */
package elritix.io.component.update

import okhttp3.OkHttpClient

class ApkDownloader {
    internal lateinit var url: String
    internal lateinit var expectedMd5: String
    internal lateinit var saveDir: String
    internal lateinit var client: OkHttpClient
}
