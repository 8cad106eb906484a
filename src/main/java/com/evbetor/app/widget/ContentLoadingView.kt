/*
 * Shows a looping loading image whose animation runs only while the view is shown and attached;
 * show and hide keep visibility and a flag in step, and attach and detach start or stop the
 * animation.
 */
package com.evbetor.app.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View

class ContentLoadingView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context,attrs) {

    private val mLoadingDrawable  by lazy(LoadingDrawableFactory(context))

    /**
     * Checked on attach together with visibility, so a view hidden by hide stays stopped.
     */
    private var visible = true

    init {
        setImageDrawable(mLoadingDrawable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(visibility==View.VISIBLE&&visible){
            mLoadingDrawable.start()
        }else{
            mLoadingDrawable.stop()
        }
    }

    fun show() {
        visibility = View.VISIBLE
        visible=true
        mLoadingDrawable.start()
    }
    fun hide(){
        visibility=View.GONE
        visible=false
        mLoadingDrawable.stop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLoadingDrawable.stop()
    }

}
