/*
 * Draws a progress ring over a coin image, or a gift image instead when not progressing. start()
 * posts a Choreographer frame callback that re-posts itself each frame while running, adds whole
 * elapsed seconds to progress, and calls the end listener once progress would reach max. A
 * ValueAnimator can also drive progress through onAnimationUpdate. onLayout sizes both drawables
 * and the arc rectangle, and onDraw reads them.
 */
package com.evbetor.app.ui.reader.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import com.evbetor.app.R
import elritix.io.component.utils.DensityUtil
import kotlin.math.min

class CoinView(context: Context, attrs: AttributeSet?) : View(context, attrs), ValueAnimator.AnimatorUpdateListener {

    private var endListener: ProgressEndListener? = null
    /**
     * Elapsed-realtime milliseconds of the last step. It is reset to now on each step, so a
     * fraction of a second is dropped: a 2.7 s gap adds 2 and discards 0.7 s.
     */
    private var startTime: Long = 0
    private var progress: Int = 0

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * A missing drawable fails the constructor rather than the first draw.
     */
    private val giftDrawable = ContextCompat.getDrawable(context, R.drawable.img_red_gift_login_hint)
            ?: throw NullPointerException("The drawable is null.")
    private val coinDrawable = ContextCompat.getDrawable(context, R.drawable.img_reader_gold_coin_progressing)
            ?: throw NullPointerException("The drawable is null.")

    /**
     * Set in onLayout and only read by onDraw.
     */
    private val arcBounds = RectF()

    /**
     * Public field, so Java callers can set it directly. Doing so skips the invalidate that
     * setProgressing performs.
     */
    @JvmField
    var progressing = true
    /**
     * Set true only by start() and cleared only when the frame loop reaches max. A second start()
     * while running is ignored.
     */
    var running: Boolean = false
        private set

    private var max = 100

    init {
        strokePaint.color = Color.parseColor("#DE8100")
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.BUTT
        strokePaint.strokeWidth = DensityUtil.dp2px(4f).toFloat()
    }

    // Adds one progress step per elapsed second and stops once max is reached.
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (running) {
                // Integer division gives whole seconds, so frames under a second apart do nothing.
                val timeGap = (SystemClock.elapsedRealtime() - startTime) / 1000
                if (timeGap >= 1) {
                    startTime = SystemClock.elapsedRealtime()
                    // Example: progress 98 with a 2 s gap gives 100 ≥ max 100. The loop then stops
                    // and the listener fires without setProgress, so the ring stays drawn at 98.
                    val targetProgress = (progress + timeGap).toInt()
                    if (targetProgress >= max) {
                        running = false
                        this@CoinView.endListener?.onProgressEnd()
                        return
                    }
                    setProgress(min(targetProgress, max))
                }
                // The callback is posted again only while running. Returning early at max ends the
                // loop.
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    fun start() {
        if (running) {
            return
        }
        running = true
        startTime = SystemClock.elapsedRealtime()
        // The first frame usually arrives well under a second later, so the first step happens
        // about one second after start.
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, or this cast throws.
        setProgress(animation.animatedValue as Int)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progressing) {
            coinDrawable.draw(canvas)
            // 270° is the top of the circle, and the sweep runs clockwise: progress 25 of max 100
            // sweeps 90°.
            canvas.drawArc(arcBounds, 270.0f, 360.0f * progress / max, false, strokePaint)
        } else {
            giftDrawable.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Bounds are recomputed only when the view's position or size changed.
        if (changed) {
            val width = right - left
            val height = bottom - top
            // Gift image keeps its aspect ratio, fills the height and is centered horizontally.
            val imageWidth = giftDrawable.intrinsicWidth * 1.0f / giftDrawable.intrinsicHeight * height
            giftDrawable.setBounds(((width - imageWidth) / 2.0f).toInt(), 0,
                    ((width + imageWidth) / 2.0f).toInt(), height)
            coinDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)

            // A stroke is centred on its path. Insetting by half the width keeps the full ring
            // inside the padded area.
            val strokeWidth = strokePaint.strokeWidth / 2.0f
            arcBounds.set(paddingLeft + strokeWidth, paddingTop + strokeWidth, width - strokeWidth - paddingRight,
                    height - strokeWidth - paddingBottom)
        }
    }

    fun getProgress() = progress

    fun setEndListener(listener: ProgressEndListener) {
        this.endListener = listener
    }

    fun setMax(max: Int) {
        // The current progress is not re-clamped here. The sweep uses the new max on the next
        // draw.
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Clamped only from above: values below zero are stored as they are.
        this.progress = min(progress, max)
        invalidate()
    }

    fun setProgressing(progressing: Boolean) {
        this.progressing = progressing
        invalidate()
    }

    interface ProgressEndListener {
        fun onProgressEnd()
    }
}
