package com.evbetor.app.ui.reader.reader.animator

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * The top page slides over the bottom one, which stays put.
 */
class OverlayAnimator : PageAnimator {
    override fun travelDistance() = 0

    override fun drawFrame(canvas: Canvas, bottom: Bitmap, top: Bitmap?, scrollX: Float, scrollY: Float, direction: Boolean) {
        canvas.drawBitmap(bottom, 0f, 0f, null)
        // The top page's right edge sits at scrollX; e.g. width 1080 and scrollX 300 draw it from
        // x = -780.
        if (direction && top != null) canvas.drawBitmap(top, scrollX - top.width, 0f, null)
    }
}
