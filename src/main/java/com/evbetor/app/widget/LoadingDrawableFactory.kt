/*
 * Builds the loading animation from a drawable resource, as a no-argument function that can be
 * handed to lazy as the initializer.
 */
package com.evbetor.app.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import com.evbetor.app.R

internal class LoadingDrawableFactory(private val context:Context) :() -> AnimationDrawable{

    override fun invoke(): AnimationDrawable {
        return ContextCompat.getDrawable(context, R.drawable.loading_style_flip) as AnimationDrawable
    }
}
