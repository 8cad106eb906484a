package com.evbetor.app.ui.reader.reader.animator

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Draws one frame of a page turn. The bottom page lies under the top one, whose right (or bottom)
 * edge is at scrollX (or scrollY); with direction false only the bottom page is drawn.
 */
interface PageAnimator {
    /** How far past the view's edge a turned page goes. */
    fun travelDistance(): Int

    /**
     * top may be null; both animators then draw only the bottom page, at the origin.
     */
    fun drawFrame(canvas: Canvas, bottom: Bitmap, top: Bitmap?, scrollX: Float, scrollY: Float, direction: Boolean)
}
