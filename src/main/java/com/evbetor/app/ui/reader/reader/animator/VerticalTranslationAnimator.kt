package com.evbetor.app.ui.reader.reader.animator

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Both pages slide up and down together, the bottom one just below the top one.
 */
class VerticalTranslationAnimator : PageAnimator {
    override fun travelDistance() = 0

    override fun drawFrame(canvas: Canvas, bottom: Bitmap, top: Bitmap?, scrollX: Float, scrollY: Float, direction: Boolean) {
        if (!direction || top == null) {
            canvas.drawBitmap(bottom, 0f, 0f, null)
            return
        }
        canvas.drawBitmap(bottom, 0f, scrollY, null)
        canvas.drawBitmap(top, 0f, scrollY - top.height, null)
    }
}
