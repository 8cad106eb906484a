/*
 * Wraps a layout's declared children and lays a status panel over them that shows a loading hint,
 * an image with hint, an image with hint and retry, or the content. Attributes set the starting
 * status, image, hint text and colour in init; onFinishInflate then moves the children into one
 * wrapper at index 0, adds the panel above it and applies the status. Each show call goes through
 * updateStatus, which hides everything and then reveals the parts for the new status.
 */
package com.evbetor.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evbetor.app.R

class StateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Reading these views in init makes mStatusLayout inflate early, before it is added to this
     * view.
     */
    private val mImageView by lazy {
        mStatusLayout.findViewById<ImageView>(R.id.state_view_image)
    }
    private val mProgress by lazy {
        mStatusLayout.findViewById<ContentLoadingView>(R.id.state_view_progress)
    }
    private val mHint by lazy {
        mStatusLayout.findViewById<TextView>(R.id.state_view_hint)
    }
    private val mRetry by lazy {
        mStatusLayout.findViewById<TextView>(R.id.state_view_retry)
    }
    private var onRetryListener: OnClickListener? = null
    private val mStatusLayout by lazy(StatusLayoutFactory(context))

    // 0: loading, 1: image with hint, 2: image with hint and retry, 3: content
    var status: Int = 0
        private set

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.StateView)
        // Styleable index 3 is the initial status; it only takes effect once onFinishInflate calls
        // updateStatus.
        status = attributes.getInt(3, 0)
        mImageView.setImageDrawable(attributes.getDrawable(1))
        mHint.text = attributes.getText(2)
        val textColor = attributes.getColor(0,
                Color.parseColor("#999999"))
        mHint.setTextColor(textColor)
        attributes.recycle()
    }

    private fun showImage(drawable: Drawable?, hint: CharSequence) {
        // Skipping updateStatus when already in state 1 avoids re-hiding views; the image and hint
        // are still replaced.
        if (status != 1) {
            updateStatus(1)
        }
        mImageView.setImageDrawable(drawable)
        mHint.text = hint
    }

    private fun showEmpty(drawable: Drawable?, hint: CharSequence) {
        if (status != 2) {
            updateStatus(2)
        }
        mImageView.setImageDrawable(drawable)
        mHint.text = hint
    }

    private fun updateStatus(state: Int) {
        status = state
        // Child 0 is the wrapper built in onFinishInflate, so this needs inflation to have
        // finished.
        val content = getChildAt(0)
        content.visibility = View.GONE
        mProgress.hide()
        mHint.visibility = View.GONE
        mRetry.visibility = View.GONE
        mImageView.visibility = View.GONE

        if (state == 0) {
            mProgress.show()
            mHint.visibility = View.VISIBLE
            return
        }

        if (state == 1) {
            mImageView.visibility = View.VISIBLE
            mHint.visibility = View.VISIBLE
            return
        }

        if (state == 2) {
            mImageView.visibility = View.VISIBLE
            mHint.visibility = View.VISIBLE
            mRetry.visibility = View.VISIBLE
            return
        }

        // status 3 and any other value show the content
        getChildAt(0).visibility = View.VISIBLE
    }

    fun showContent() {
        if (status != 3) {
            updateStatus(3)
        }
    }

    fun showHint(hint: CharSequence) {
        if (status != 0) {
            updateStatus(0)
        }
        mHint.text = hint
    }

    fun showEmptyHint(hint: CharSequence) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_empty_common)
        showImage(drawable, hint)
    }

    fun showErrorHint(hint: CharSequence) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_empty_common)
        showEmpty(drawable, hint)
    }

    fun getHintView(): TextView = mHint

    override fun onFinishInflate() {
        super.onFinishInflate()

        //要保证在最底层
        FrameLayout(context).let {parent->
            (0 until childCount).forEach {
                // Always index 0: each removal shifts the rest down, so the loop moves every
                // original child in order.
                val child = getChildAt(0)
                removeView(child)
                parent.addView(child)
            }

            removeAllViews()
            addView(parent)
        }


        ConstraintLayout(context).let {parent->
            addView(mStatusLayout)
        }

        // The panel switches to loading before the listener runs, so a listener that reports a
        // result right away overrides it.
        mRetry.setOnClickListener {
            showHint(context.getString(R.string.state_loading_hint))
            onRetryListener?.onClick(it)
        }
        // Forces the initial status from attributes even though status already holds it, since the
        // show methods skip equal states.
        updateStatus(status)
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only an animated image drawable is started or stopped; other drawables are left as they
        // are.
        val drawable = mImageView.drawable
        if (drawable is AnimationDrawable) {
            if (visibility == View.VISIBLE) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }

    fun setOnRetryListener(listener: OnClickListener?) {
        onRetryListener = listener
    }

    companion object

}
