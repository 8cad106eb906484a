package com.evbetor.app.ui.reader.reader.animator

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Both pages slide sideways together, the bottom one just right of the top one.
 */
class TranslationAnimator : PageAnimator {
    override fun travelDistance() = 0

    override fun drawFrame(canvas: Canvas, bottom: Bitmap, top: Bitmap?, scrollX: Float, scrollY: Float, direction: Boolean) {
        if (!direction || top == null) {
            canvas.drawBitmap(bottom, 0f, 0f, null)
            return
        }
        canvas.drawBitmap(bottom, scrollX, 0f, null)
        canvas.drawBitmap(top, scrollX - top.width, 0f, null)
    }
}
