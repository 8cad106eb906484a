package com.evbetor.app.util

import android.view.View

/**
 * Shakes the view sideways to flag invalid input.
 */
fun View.shake() = AppUtils.shake(this)
