package com.evbetor.app.util

import android.animation.ObjectAnimator
import android.view.View

/**
 * Shakes the view sideways to flag invalid input.
 */
fun View.shake() {
    ObjectAnimator.ofFloat(this, "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
            .setDuration(500)
            .start()
}
