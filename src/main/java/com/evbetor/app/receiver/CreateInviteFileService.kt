/*
 * Builds an invite poster for the signed-in user and caches it as a JPEG in the external cache
 * directory, named after the encoded invite code. The bundled background asset is stretched onto a
 * 750x1334 bitmap. A QR code for the invite code, loaded through Glide, is drawn in the lower
 * area, and the code itself is drawn as centered text above it. The result is written with
 * ImageUtils.saveBitmap. Because this runs on the IntentService worker thread, the blocking Glide
 * get() is allowed there, and any exception is only printed.
 */
package com.evbetor.app.receiver

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextPaint

import com.bumptech.glide.Glide
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.util.ImageUtils
import com.evbetor.app.util.InviteCodeUtil

import java.io.File

class CreateInviteFileService : IntentService("create_invite_file") {

    override fun onHandleIntent(intent: Intent) {
        intent.getStringExtra("platom")
        val mUserDataManager = (RepositoryProvider.getAccountRepository())
        // With no current user nothing is generated.
        mUserDataManager.currentUser()?.run {
            val inviteCode = InviteCodeUtil.encode(id)
            val externalCacheDir = applicationContext.externalCacheDir
            // The file name depends only on the invite code, so a user keeps getting the same
            // cached poster.
            val file = File(externalCacheDir, "$inviteCode.jpg")
            try {
                if (file.exists()) {
                    // run is inline, so this return leaves onHandleIntent entirely once the poster
                    // already exists.
                    return
                }
                val canvas = Canvas()
                // RGB_565 has no alpha and uses 2 bytes per pixel, so this bitmap takes 750*1334*2
                // = 2,001,000 bytes.
                val bitmap = Bitmap.createBitmap(750, 1334, Bitmap.Config.RGB_565)
                canvas.setBitmap(bitmap)
                val background = BitmapFactory.decodeStream(applicationContext.assets.open("img_share_invite_bg.png"))
                val matrix = Matrix()
                // Each axis is scaled on its own so the background fills the bitmap exactly; for
                // example, a 375-pixel-wide background gets an x scale of 2.
                matrix.postScale(750f / background.getScaledWidth(canvas), 1334f / background.getScaledHeight(canvas))
                canvas.drawBitmap(background, matrix, null)
                // QR code that leads to the invite page, drawn into the lower part of the poster
                val drawable = Glide.with(applicationContext)
                        .load(ApiConfig.BASE_URL + "free/qrcode?invite_code=$inviteCode")
                        .submit()
                        .get()
                // This 322x325 box is centered horizontally, since (214+536)/2 = 375, half the 750
                // width.
                drawable.setBounds(214, 908, 536, 1233)
                drawable.draw(canvas)
                val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                paint.textSize = 60f
                paint.color = Color.parseColor("#f22d25")
                paint.isFakeBoldText = true
                paint.textAlign = Paint.Align.CENTER
                // drawText takes a baseline y, so adding the ascent height puts the top of the
                // glyphs near y=610, centered on x=375.
                canvas.drawText(inviteCode, 375f, 610f + Math.abs(paint.fontMetricsInt.ascent), paint)

                ImageUtils.saveBitmap(bitmap, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
