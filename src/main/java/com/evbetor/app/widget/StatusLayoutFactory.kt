/*
 * Inflates the status overlay layout without a parent, as a no-argument function StateView passes
 * to lazy.
 */
package com.evbetor.app.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import com.evbetor.app.R

internal class StatusLayoutFactory(private val context: Context): () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        return View.inflate(context, R.layout.widget_layout_state,null) as ConstraintLayout
    }
}
