/*
 * Adds the bottom system-window inset to this layout's bottom padding, on API 20 and up. It does
 * this once per instance, so content clears the bottom system bar.
 */
package com.evbetor.app.ui.reader.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

class InsetsNavigationLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var paddingApplied: Boolean = false

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                && !paddingApplied) {
            paddingApplied = true
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + insets.systemWindowInsetBottom)
        }
        return super.onApplyWindowInsets(insets)
    }
}
