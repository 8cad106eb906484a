/*
 * Downloads the bitmap named by the "url" extra through Glide on the worker thread and writes it
 * to the public Pictures directory as the app name plus ".jpg". It then broadcasts a media scan so
 * the gallery picks it up, and opens WeChat when it is installed. Every save targets the same
 * path. Any failure shows a toast.
 */
package com.evbetor.app.receiver

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.evbetor.app.R
import com.evbetor.app.util.ImageUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import elritix.io.component.graphic.GlideApp

import java.io.File

class SaveImageService : IntentService("save_image") {

    /**
     * The Toast must be posted to the main looper because onHandleIntent runs on a worker thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val mApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID") }

    override fun onHandleIntent(intent: Intent) {
        try {
            val url = intent.getStringExtra("url")
            val drawable = GlideApp.with(applicationContext).asBitmap().load(url).submit().get()
            val storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(storageDirectory, applicationContext.getString(R.string.app_name) + ".jpg")
            ImageUtils.saveBitmap(drawable, image)
            // This local shadows the intent parameter, which is no longer needed here.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image))
            sendBroadcast(intent)

            if (mApi.isWXAppInstalled) {
                mApi.openWXApp()
            }
        } catch (e: Exception) {
            mHandler.post {
                Toast.makeText(applicationContext, "保存图片失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
