package com.evbetor.app.ui.reader.reader.animator

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Both pages slide together, the bottom one just right of the top one (or just below it when
 * vertical).
 */
open class TranslationAnimator(private val vertical: Boolean = false) : PageAnimator {
    override fun travelDistance() = 0

    override fun drawFrame(canvas: Canvas, bottom: Bitmap, top: Bitmap?, scrollX: Float, scrollY: Float, direction: Boolean) {
        // With no turn or no top page, the bottom page is drawn unshifted.
        if (!direction || top == null) {
            canvas.drawBitmap(bottom, 0f, 0f, null)
        } else if (vertical) {
            canvas.drawBitmap(bottom, 0f, scrollY, null)
            canvas.drawBitmap(top, 0f, scrollY - top.height, null)
        } else {
            // The bottom page starts where the top one ends; e.g. scrollX 300 puts the bottom page
            // at 300 and a 1080-wide top page at -780.
            canvas.drawBitmap(bottom, scrollX, 0f, null)
            canvas.drawBitmap(top, scrollX - top.width, 0f, null)
        }
    }
}
