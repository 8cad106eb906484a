package com.evbetor.app.ui.reader.reader

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Feeds a page view's touches to a GestureDetector that reports to the callback. A drag let go
 * too slowly for a fling still ends in onFling, at zero velocity, so the page settles.
 */
class GestureHelper(context: Context?, callback: GestureCallback) {
    private var down: MotionEvent? = null
    private var dragged = false

    /**
     * Delegation forwards every other callback unchanged; only scroll and fling are wrapped, to
     * track whether a drag is in progress.
     */
    val detector = object : GestureDetector(context, object : GestureCallback by callback {
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            dragged = true
            return callback.onScroll(e1, e2, dx, dy)
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            dragged = false
            return callback.onFling(e1, e2, vx, vy)
        }
    }) {
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            // The framework may reuse ev after dispatch, so a copy is kept to start the synthetic
            // fling; each new touch resets the drag flag.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) down = MotionEvent.obtain(ev).also { dragged = false }
            val handled = super.onTouchEvent(ev)
            // This runs after super, whose real onFling has already cleared dragged, so a fast
            // release is not reported twice; only a slow drag gets the zero-velocity fling.
            if (ev.actionMasked == MotionEvent.ACTION_UP && dragged) callback.onFling(down!!, ev, 0f, 0f)
            return handled
        }
    }

    interface GestureCallback : GestureDetector.OnGestureListener
}
