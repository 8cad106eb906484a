package com.evbetor.app.ui.reader.reader

import android.content.Context
import android.view.GestureDetector

/**
 * Feeds a page view's touches to a GestureDetector that reports to the callback.
 */
class GestureHelper(context: Context?, callback: GestureCallback) {
    val detector = GestureDetector(context, callback)

    interface GestureCallback : GestureDetector.OnGestureListener
}
