/*
 * Renders book chapters as turnable pages, driven by drags, flings and taps, and draws each frame
 * by handing two offscreen page bitmaps to a swappable page animator. Three ChapterPager slots
 * hold the current chapter, the following chapter (nextPage) and the preceding one (pendingPage).
 * A gesture first renders the target page into backBitmap through prepareNextPage or
 * preparePrevPage, then moves scrollX and scrollY by hand or through the OverScroller.
 * computeScroll commits the turn when the scroller stops, either by stepping the page index or by
 * rotating the chapter slots, and then swaps the bitmaps. stateFlags packs a direction under
 * STATE_MASK and a phase under FLAG_MASK, and readerLayout must be assigned before the first size
 * change.
 */
package com.evbetor.app.ui.reader.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import com.evbetor.app.common.config.FlipAnimation
import com.evbetor.app.ui.reader.reader.animator.OverlayAnimator
import com.evbetor.app.ui.reader.reader.animator.PageAnimator
import com.evbetor.app.ui.reader.reader.animator.TranslationAnimator
import com.evbetor.app.ui.reader.reader.animator.VerticalTranslationAnimator
import com.elritix.domain.model.Book
import group.deny.app.reader.ReaderPageHelper
import group.deny.app.reader.TextLayout
import group.deny.reader.config.OptionConfig
import kotlin.math.max
import kotlin.math.min

/**
 * Receives option changes through onConfigChanged, which re-lays out every loaded chapter and
 * redraws the resting page.
 */
class BookPageView2(context: Context?, attrs: AttributeSet?) : View(context, attrs, 0), OptionConfig.ConfigObserver {
    /**
     * Holds the page being turned to. prepareNextPage and preparePrevPage render into it, and
     * computeScroll swaps it with frontBitmap once the turn is committed.
     */
    private lateinit var backBitmap: Bitmap
    /**
     * The page shown at rest. refreshAdPage redraws the current page into it.
     */
    lateinit var frontBitmap: Bitmap
    /**
     * Backing bitmap of canvas, so the background painted in onConfigChanged lands here. It is
     * passed to every ChapterPager draw call.
     */
    lateinit var canvasBitmap: Bitmap
    /**
     * Passed to layoutPages. setAdLevel re-lays out the pages only when this value changes.
     */
    private var adLevel = 0
    private var pageAnimator: PageAnimator = OverlayAnimator()
    private var coverBitmap: Bitmap? = null
    /**
     * Used by the chapter-0 cover callbacks, so setCoverItem must run before such a chapter draws
     * its cover.
     */
    private lateinit var coverDrawer: CoverPage
    /**
     * Kept so that pages attached later get the same watermark. It is truncated to Int on every
     * use.
     */
    private var battery: Float = 0f

    /**
     * 当前显示的页面
     */
    var currentPage: ChapterPager? = null

    /**
     * 下一个章节
     */
    var nextPage: ChapterPager? = null

    /**
     * 预加载的上一页
     */
    private var pendingPage: ChapterPager? = null

    /**
     * 状态
     */
    private var stateFlags = 0

    /**
     * 滑动
     */

    private var touchDeltaY: Int = 0
    /**
     * Runs every non-drag motion: finishing a turn, settling back, or a tap-triggered flip. It is
     * read only in computeScroll, and only while the phase is STATE_IDLE.
     */
    private val scroller: OverScroller = OverScroller(context, DecelerateInterpolator(1.25f))
    /**
     * Finger offset from the gesture's down point, with right positive. onDown resets it to 0,
     * which is why tap flips start exactly at the page edge.
     */
    private var touchDeltaX: Int = 0
    /**
     * Animator position for the next-page direction, running from viewWidth (nothing turned) down
     * to -travelDistance(). For the previous-page direction it runs from -travelDistance() up to
     * viewWidth.
     */
    private var scrollX = 0f
    private var scrollY = 0f
    /**
     * Cached in onMeasure and used as the full travel for flips and the tap zones.
     */
    private var viewWidth = 0

    private var viewHeight = 0

    /**
     * Minimum velocity to initiate a fling, as measured in pixels per second.
     */
    private var minFlingVelocity = ViewConfiguration.get(getContext()).scaledMinimumFlingVelocity


    /**
     * Must be assigned before onSizeChanged, which writes the view size into it.
     */
    lateinit var readerLayout: TextLayout
    /**
     * Sized to the view width with a 9:16 height in onSizeChanged, and passed to every page draw.
     */
    lateinit var adBitmap: Bitmap
    private var pageCallback: PageCallback? = null
    private var readerEventListener: ReaderEventListener? = null
    private val canvas: Canvas = Canvas()
    /**
     * Set once the bitmaps exist.
     */
    private var sizeReady = false
    /**
     * Started as soon as the view is built and quit in onDetachedFromWindow.
     */
    private val renderThread = HandlerThread("render").apply {
        start()
    }

    private val renderHandler: Handler = Handler(renderThread.looper)


    /**
     * Translates touch gestures into state changes. Every handler returns true so the gesture
     * stays with this view.
     */
    private val gestureDetector = GestureHelper(context, object : GestureHelper.GestureCallback {

        // While the scroller runs, a new touch stops it, and the next computeScroll pass then
        // finds no offset and commits the pending turn. Otherwise the state returns to
        // snapped/settled so that onScroll picks a fresh direction.
        override fun onDown(event: MotionEvent): Boolean {
            // 本身状态为idle 强制结束滑动
            if ((stateFlags and FLAG_MASK) == STATE_IDLE) {
                scroller.forceFinished(true)
            } else {
                setStateFlags(STATE_SETTLE, STATE_MASK)
                setStateFlags(STATE_SNAP, FLAG_MASK)
            }
            touchDeltaX = 0
            touchDeltaY = 0
            return true
        }

        // Decides whether a released drag completes the turn or settles back, based on how far it
        // went or how fast it was flung.
        override fun onFling(
            event: MotionEvent,
            event1: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // 当前不是平静状态，忽略处理
            if ((stateFlags and FLAG_MASK) == STATE_IDLE) return true
            // Recomputed from the two events so that the scroller starts exactly where the finger
            // left the page.
            touchDeltaX = (event1.x - event.x).toInt()
            touchDeltaY = (event1.y - event.y).toInt()
            var triggerPage: Boolean
            var hasNext: Boolean
            // Example for the next-page direction with viewWidth 1080: a 300 px drag left gives
            // scrollX 780. That is not below 540, so without a fast leftward fling hasNext holds,
            // and the page scrolls from 780 back to 1080 over 400 ms.
            if ((stateFlags and STATE_MASK) == STATE_NEXT_PAGE) {

                // 检查是否下一章到达开始页
                if (checkReachEnd()) return true

                // 检查是否需要翻到上一页
                triggerPage = scrollX < viewWidth / 2f || -velocityX > minFlingVelocity
                hasNext = scrollX < viewWidth
                // The vertical animator completes a next turn after one third of the height and a
                // previous turn after two thirds, measured from the opposite end.
                if (pageAnimator is VerticalTranslationAnimator) {
                    triggerPage = scrollY < viewHeight / 3f * 2f || -velocityY > minFlingVelocity
                    hasNext = scrollY < viewHeight
                }
                if (triggerPage) {
                    animateNextFlip()
                } else if (hasNext) {
                    // Settling back only makes sense after an actual drag. The STATE_SETTLE
                    // direction makes computeScroll commit nothing when the scroller ends.
                    if ((stateFlags and FLAG_MASK) != STATE_ANIMATING) return true
                    setStateFlags(STATE_IDLE, FLAG_MASK)
                    setStateFlags(STATE_SETTLE, STATE_MASK)
                    // 恢复剩余滑动
                    scroller.startScroll(
                        viewWidth + touchDeltaX,
                        viewHeight + touchDeltaY,
                        -touchDeltaX,
                        -touchDeltaY,
                        Companion.scrollDuration
                    )
                    postInvalidate()
                }
            } else {
                // 检查是否下一章到达最后一页
                if (checkReachStart()) return true

                // 检查是否需要翻到上一页
                triggerPage = scrollX > viewWidth / 2f || velocityX > minFlingVelocity
                // The previous-page drag is clamped at -travelDistance(), so this holds whenever
                // the drag moved off that floor.
                hasNext = scrollX > -pageAnimator.travelDistance()
                if (pageAnimator is VerticalTranslationAnimator) {
                    triggerPage = scrollY > viewHeight / 3f || velocityY > minFlingVelocity
                    hasNext = scrollY > -pageAnimator.travelDistance()
                }
                if (triggerPage) {
                    animatePrevFlip()
                } else if (hasNext) {
                    if ((stateFlags and FLAG_MASK) != STATE_ANIMATING) {
                        return true
                    }
                    setStateFlags(STATE_IDLE, FLAG_MASK)
                    setStateFlags(STATE_SETTLE, STATE_MASK)
                    // 恢复剩余滑动
                    scroller.startScroll(
                        touchDeltaX,
                        touchDeltaY,
                        -touchDeltaX - pageAnimator.travelDistance(),
                        -touchDeltaY - pageAnimator.travelDistance(),
                        Companion.scrollDuration
                    )
                    postInvalidate()
                }
            }
            return true
        }

        override fun onLongPress(event: MotionEvent) {
        }

        // Tracks a drag. On the first move after settling, it fixes the direction from the sign of
        // the offset and renders the target page into backBitmap. Reversing the drag later keeps
        // that direction, and the clamps below stop it at the resting edge.
        override fun onScroll(
            event: MotionEvent,
            event1: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // 当前不是平静状态，忽略处理
            if ((stateFlags and FLAG_MASK) == STATE_IDLE) return true
            touchDeltaX = (event1.x - event.x).toInt()
            touchDeltaY = (event1.y - event.y).toInt()
            // 状态为结束状态，重新赋值
            if ((stateFlags and STATE_MASK) == STATE_SETTLE) {
                var prevPage = touchDeltaX > 0
                if (pageAnimator is VerticalTranslationAnimator) {
                    prevPage = touchDeltaY > 0
                }
                if (prevPage) {
                    preparePrevPage()
                    setStateFlags(STATE_PREV_PAGE, STATE_MASK)
                } else {
                    prepareNextPage()
                    setStateFlags(STATE_NEXT_PAGE, STATE_MASK)
                }
            }
            if ((stateFlags and STATE_MASK) == STATE_PREV_PAGE) {
                // Without a previous page in this chapter or a loaded previous chapter, the drag
                // is ignored and the phase stays unchanged.
                if (!currentPage!!.hasPreviousPage() && pendingPage == null) return true
                // 检查是否下一章到达最后一页
                if (checkReachStart()) return true
                // Example: with viewWidth 1080, a 600 px drag right gives scrollX 600. On release,
                // 600 > 540 triggers animatePrevFlip.
                scrollX = max(touchDeltaX, -pageAnimator.travelDistance()).toFloat()
                scrollY = max(touchDeltaY, -pageAnimator.travelDistance()).toFloat()
            }
            if ((stateFlags and STATE_MASK) == STATE_NEXT_PAGE) {
                if (!currentPage!!.hasNextPage() && nextPage == null) return true
                // 检查是否下一章到达开始页
                if (checkReachEnd()) return true
                // A drag right in this direction cannot pass viewWidth, the untouched position.
                scrollX = min(viewWidth + touchDeltaX, viewWidth).toFloat()
                scrollY = min(viewHeight + touchDeltaY, viewHeight).toFloat()
            }
            // Marks the drag phase, which onFling requires before it will settle back.
            setStateFlags(STATE_ANIMATING, FLAG_MASK)
            invalidate()
            return true
        }

        override fun onShowPress(event: MotionEvent) {
        }


        // The central clickArea opens the menu. The right quarter, or the bottom quarter outside
        // the left quarter, turns forward. The remaining branch turns back. Taps are ignored while
        // the scroller runs.
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // 菜单
            if (clickArea.contains(event.x.toInt(), event.y.toInt())) {
                menuAreaClickListener?.onClick()
                return true
            } else if (event.x >= viewWidth * 3 / 4f || (event.x >= viewWidth / 4f && event.y >= viewHeight * 3 / 4f)) {
                // 下一页
                if ((stateFlags and FLAG_MASK) == STATE_IDLE) return true
                // 检查是否下一章到达开始页
                if (checkReachEnd()) return true
                // The next page must be rendered into backBitmap before the flip starts drawing
                // it.
                prepareNextPage()
                animateNextFlip()
            } else if (event.x <= viewWidth / 4f || (event.x <= viewWidth * 3 / 4f && event.y < viewWidth / 4f)) {
                // 上一页
                if ((stateFlags and FLAG_MASK) == STATE_IDLE) return true
                // 检查是否下一章到达最后一页
                if (checkReachStart()) return true
                preparePrevPage()
                animatePrevFlip()
            }
            return true
        }
    })

    // 菜单区域
    private val clickArea = Rect()

    fun setCallback(callback: PageCallback) {
        pageCallback = callback
    }

    /**
     * Redraws only when the shown chapter has index 0 and no previous page. Any other page keeps
     * its current frame.
     */
    fun setCoverBitmap(bitmap: Bitmap) {
        coverBitmap = bitmap
        if (currentPage!!.chapterIndex != 0) return
        if (!currentPage!!.hasPreviousPage()) refreshPage()
    }

    private fun drawCover(bitmap: Bitmap, layout: TextLayout) {
        coverDrawer.drawCoverPage(canvasBitmap, bitmap, coverBitmap, readerLayout)
    }

    private fun drawPendingCover(bitmap: Bitmap, layout: TextLayout) {
        coverDrawer.drawCoverPage(canvasBitmap, bitmap, coverBitmap, readerLayout)
    }

    /**
     * Replaces the bits under mask and keeps the rest. Example: 0x240 with (STATE_IDLE, FLAG_MASK)
     * keeps 0x040 and becomes 0x140.
     */
    private fun setStateFlags(state: Int, mask: Int) {
        val old = stateFlags and mask.inv()
        stateFlags = state and mask or old
    }

    /**
     * A negative position opens the first page. Both neighbour slots are cleared, so neighbouring
     * chapters must be supplied again after this call.
     */
    fun setCurrentPage(page: ChapterPager, position: Long) {
        currentPage = page
        page.setWatermarkStyle(battery.toInt(), readerLayout)
        if (page.chapterIndex == 0) {
            page.setCoverCallback { pageBitmap, textLayout ->
                drawCover(pageBitmap, textLayout)
            }
        }
        if (position < 0) {
            page.setPageIndex(0)
        } else {
            page.setupCurrentPosition(position)
        }
        pendingPage = null
        nextPage = null
        refreshPage()
        readerEventListener?.onPageChanged(
            page.pageIndex,
            page.pageCount,
            page.chapterIndex,
            page.pageType
        )
    }

    /**
     * When direction is true, the view immediately flips backward into the supplied chapter's last
     * page.
     */
    fun setPendingPage(page: ChapterPager, direction: Boolean) {
        pendingPage = page
        page.setWatermarkStyle(battery.toInt(), readerLayout)

        if (page.chapterIndex == 0) {
            page.setCoverCallback { pageBitmap, textLayout ->
                drawPendingCover(pageBitmap, textLayout)
            }
        }

        if (direction) {
            preparePrevPage()
            animatePrevFlip()
        }
    }


    /**
     * Re-lays out all three slots so that a later slot rotation never shows stale pagination. Text
     * is reloaded only on a typeface change. setBattery then reapplies the watermark to the
     * re-laid pages.
     */
    override fun onConfigChanged(
        background: Boolean,
        textRelayout: Boolean,
        typefaceChanged: Boolean
    ) {
        if (background) {
            // Painted onto canvas, and therefore into canvasBitmap, which the page draws receive.
            val drawable = readerLayout.config.getCachedBackgroundDrawable(context)
            drawable.setBounds(0, 0, readerLayout.width.toInt(), readerLayout.height.toInt())
            drawable.draw(canvas)
        }
        if (typefaceChanged || textRelayout) {
            currentPage?.run {
                if (typefaceChanged) {
                    setChapterText(readerLayout)
                }
                layoutPages(readerLayout, adLevel)
            }
            nextPage?.run {
                if (typefaceChanged) {
                    setChapterText(readerLayout)
                }
                layoutPages(readerLayout, adLevel)
            }
            pendingPage?.run {
                if (typefaceChanged) {
                    setChapterText(readerLayout)
                }
                layoutPages(readerLayout, adLevel)
            }
            setBattery(battery)
        }
        refreshAdPage()
        postInvalidate()
    }

    /**
     * True for the previous-page direction. onDraw then passes frontBitmap as the first bitmap.
     */
    private fun isForwardFlip(): Boolean {
        return (stateFlags and STATE_MASK) == STATE_PREV_PAGE
    }

    private fun isBackwardFlip(): Boolean {
        return (stateFlags and STATE_MASK) == STATE_NEXT_PAGE
    }

    /**
     * 绘制当前页面内容
     */
    private fun refreshPage() {
        refreshAdPage()
        invalidate()
    }

    /**
     * 绘制广告内容
     */
    private fun refreshAdPage() {
        // Skipped until the page has finished layout. In that case frontBitmap keeps its previous
        // content.
        currentPage?.run {
            // draw the first frame
            if (layoutDone) drawCurrentPage(
                canvasBitmap,
                frontBitmap,
                adBitmap,
                readerLayout
            )
        }
    }


    /**
     *  准备下一页
     */
    fun prepareNextPage() {
        // Within the chapter, draws the following page. At the chapter's end it rewinds nextPage
        // to position 0 and draws that page's first page. With neither available, backBitmap is
        // left as it was.
        if (currentPage!!.hasNextPage()) {
            currentPage?.drawNextPage(canvasBitmap, backBitmap, adBitmap, readerLayout)
        } else {
            if (nextPage != null) {
                nextPage!!.setupCurrentPosition(0)
                nextPage!!.drawCurrentPage(canvasBitmap, backBitmap, adBitmap, readerLayout)
            }
        }
    }

    /**
     * 恢复上一页
     */
    fun preparePrevPage() {
        if (currentPage!!.hasPreviousPage()) {
            currentPage?.drawPreviousPage(canvasBitmap, backBitmap, adBitmap, readerLayout)
        } else {
            // Positions the preceding chapter on its last page, so that a backward turn continues
            // seamlessly.
            pendingPage?.run {
                setPageIndex(pageCount - 1)
                drawCurrentPage(canvasBitmap, backBitmap, adBitmap, readerLayout)
            }
        }
    }

    /**
     * Requires pageCallback when no previous page exists. It scrolls from the finger offset up to
     * viewWidth, the far end for this direction.
     */
    fun animatePrevFlip() {
        if (!currentPage!!.hasPreviousPage()) {
            if (pendingPage == null) {
                pageCallback!!.onNoPrevPage()
                return
            }
        }
        setStateFlags(STATE_IDLE, FLAG_MASK)
        setStateFlags(STATE_PREV_PAGE, STATE_MASK)
        val startX = touchDeltaX
        val startY = touchDeltaY
        // 结束滑动
        scroller.startScroll(
            startX,
            startY,
            viewWidth - startX,
            viewHeight - startY,
            Companion.scrollDuration
        )
        postInvalidate()
    }


    /**
     * While the scroller runs, copies its position into scrollX and scrollY each frame. Once the
     * scroller stops, it commits the turn recorded in the direction bits, then returns to
     * snapped/settled with zero scroll. A settle-back direction commits nothing.
     */
    override fun computeScroll() {
        // 滑动到尽头
        if ((stateFlags and FLAG_MASK) == STATE_IDLE) {
            if (scroller.computeScrollOffset()) {
                scrollX = scroller.currX.toFloat()
                scrollY = scroller.currY.toFloat()
                invalidate()
            } else {
                val idleState = stateFlags and STATE_MASK
                if (idleState == STATE_NEXT_PAGE) {
                    // Crossing into the following chapter rotates the slots (current becomes
                    // pendingPage, nextPage becomes current) and reports page 0, the position
                    // prepareNextPage set. Only this forward crossing calls onPageFlipped.
                    if (!currentPage!!.hasNextPage()) {
                        if (nextPage != null) {
                            pendingPage = currentPage
                            currentPage = nextPage
                            nextPage = null
                            currentPage!!.run {
                                val oldForward = frontBitmap
                                // backBitmap already holds the page now shown, so swapping avoids
                                // redrawing it.
                                frontBitmap = backBitmap
                                backBitmap = oldForward
                                readerEventListener?.onPageChanged(
                                    0,
                                    pageCount,
                                    chapterIndex,
                                    pageType
                                )
                                readerEventListener?.onFlipStateChanged(chapterIndex)
                                pageCallback?.onPageFlipped()
                            }
                        }
                    } else {
                        currentPage!!.run {
                            // Turn within the chapter: the index moves by one and the position is
                            // saved before listeners hear of it.
                            pageIndex++
                            savePagePosition()
                            val oldForward = frontBitmap
                            frontBitmap = backBitmap
                            backBitmap = oldForward
                            readerEventListener?.onPageChanged(
                                pageIndex,
                                pageCount,
                                chapterIndex,
                                pageType
                            )
                        }

                    }
                } else if (idleState == STATE_PREV_PAGE) {
                    if (!currentPage!!.hasPreviousPage()) {
                        if (pendingPage != null) {
                            // Mirror of the forward crossing. The current chapter moves to
                            // nextPage and the preceding chapter becomes current, positioned on
                            // its last page by preparePrevPage.
                            nextPage = currentPage
                            currentPage = pendingPage
                            pendingPage = null
                            currentPage!!.run {
                                val oldForward = frontBitmap
                                frontBitmap = backBitmap
                                backBitmap = oldForward
                                readerEventListener?.onPageChanged(
                                    pageIndex,
                                    pageCount,
                                    chapterIndex,
                                    pageType
                                )
                                readerEventListener?.onFlipStateChanged(chapterIndex)
                            }
                        }
                    } else {
                        currentPage!!.run {
                            pageIndex--
                            savePagePosition()
                            val oldForward = frontBitmap
                            frontBitmap = backBitmap
                            backBitmap = oldForward
                            readerEventListener?.onPageChanged(
                                pageIndex,
                                pageCount,
                                chapterIndex,
                                pageType
                            )
                        }
                    }
                }

                setStateFlags(STATE_SNAP, FLAG_MASK)
                setStateFlags(STATE_SETTLE, STATE_MASK)
                scrollX = 0f
                scrollY = 0f
                invalidate()
            }
        }
    }

    /**
     * Example: after a fling at touchDeltaX -300 with viewWidth 1080, the scroll runs from 780
     * down to -travelDistance(). A tap starts at 1080 because the offset is 0.
     */
    fun animateNextFlip() {
        if (!currentPage!!.hasNextPage()) {
            if (nextPage == null) {
                pageCallback!!.onNoNextPage()
                return
            }
        }
        setStateFlags(STATE_IDLE, FLAG_MASK)
        setStateFlags(STATE_NEXT_PAGE, STATE_MASK)
        val startX = touchDeltaX + viewWidth
        val startY = touchDeltaY + viewHeight
        // 恢复剩余滑动
        scroller.startScroll(
            startX,
            startY,
            -startX - pageAnimator.travelDistance(),
            -startY - pageAnimator.travelDistance(),
            scrollDuration
        )
        postInvalidate()
    }

    /**
     * True exactly while the scroller-driven phase (STATE_IDLE) is active.
     */
    val isAnimating: Boolean
        get() = (stateFlags and FLAG_MASK) == STATE_IDLE

    /**
     * 是否下一章到达最后一页
     */
    fun checkReachStart(): Boolean {
        // True on a chapter's first page when the callback reports another chapter. Callers then
        // abandon the gesture, leaving the turn to whatever handles onNextBoundary.
        val reached = pageCallback!!.hasNextChapter() && !currentPage!!.hasPreviousPage()
        if (reached) {
            readerEventListener?.onNextBoundary()
        }
        return reached
    }

    /**
     * 是否上一章到达开始页
     */
    fun checkReachEnd(): Boolean {
        // This is the counterpart of checkReachStart: another chapter exists per the callback and
        // the current page is its last.
        val reached = pageCallback!!.hasPrevChapter() && !currentPage!!.hasNextPage()
        // Callers abandon the gesture whenever this returns true.
        if (reached) {
            readerEventListener?.onPrevBoundary()
        }
        return reached
    }

    /**
     * Truncates the current page's scrollOffset toward zero.
     */
    val adOffsetY: Int get() = currentPage!!.scrollOffset.toInt()


    /**
     * 获取当前页面开始位置
     */
    val currentPosition: Long get() {
        // Returns the absolute text offset: the paragraph's start plus the offset inside it. For
        // example, a paragraph at 1200 with an inner offset of 35 gives 1235. It returns 0 with no
        // page.
        val page: ChapterPager? = currentPage
        if (page == null) return 0L
        val paragraph = page.paragraphs[page.paragraphIndex]
        return paragraph.offsetInText + page.paragraphOffset
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets messages already due finish, then stops the render looper.
        renderThread.quitSafely()
        System.gc()
    }

    /**
     * Chooses the bitmap order from the phase and direction. Dragging and scrolling draw the same
     * pair for a given direction, and snapped draws only frontBitmap.
     */
    override fun onDraw(c: Canvas) {
        val mode = (stateFlags and FLAG_MASK)
        // 渲染中
        if (mode == STATE_ANIMATING) {
            if (isForwardFlip()) {
                pageAnimator.drawFrame(c, frontBitmap, backBitmap, scrollX, scrollY, direction = true)
            } else if (isBackwardFlip()) {
                pageAnimator.drawFrame(c, backBitmap, frontBitmap, scrollX, scrollY, direction = true)
            }
        }

        // 结束
        if (mode == STATE_SNAP) {
            pageAnimator.drawFrame(c, frontBitmap, null, scrollX, scrollY, direction = false)
        }

        // 静止，翻到下一页
        if (mode == STATE_IDLE && isForwardFlip()) {
            pageAnimator.drawFrame(c, frontBitmap, backBitmap, scrollX, scrollY, direction = true)
        }

        // 静止，回到上页
        if (mode == STATE_IDLE && isBackwardFlip()) {
            pageAnimator.drawFrame(c, backBitmap, frontBitmap, scrollX, scrollY, direction = true)
        }

        // During a settle-back scroll there is no committed direction, so the order is taken from
        // the last drag's sign, matching the choice made in onScroll.
        if (mode == STATE_IDLE && (stateFlags and STATE_MASK) == STATE_SETTLE) {
            var prevPage = touchDeltaX > 0
            if (pageAnimator is VerticalTranslationAnimator) {
                prevPage = touchDeltaY > 0
            }
            if (prevPage) {
                pageAnimator.drawFrame(c, frontBitmap, backBitmap, scrollX, scrollY, direction = true)
                return
            }
            pageAnimator.drawFrame(c, backBitmap, frontBitmap, scrollX, scrollY, direction = true)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Uses Rect.set via the index operator to cover the central half. A 1080x1920 view gives
        // (270, 480, 810, 1440).
        clickArea[viewWidth / 4, viewHeight / 4, viewWidth * 3 / 4] = viewHeight * 3 / 4
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w > 0 && h > 0) {
            // RGB_565 halves memory compared with ARGB_8888 but drops alpha. All pages are
            // re-allocated on every size change.
            frontBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            backBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            readerLayout.width = w.toFloat()
            readerLayout.height = h.toFloat()
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            canvas.setBitmap(canvasBitmap)
            // Example: a width of 1080 gives a 1080x607 ad bitmap.
            adBitmap = Bitmap.createBitmap(w, (w * (9f / 16f)).toInt(), Bitmap.Config.RGB_565)
            sizeReady = true
            // Paints the background and re-lays out the pages for the new size.
            onConfigChanged(true, true, false)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On pages of type 2, a touch inside the region reported by ReaderPageHelper goes to the
        // listener instead of the gestures, and that listener must be set.
        if (currentPage!!.pageType == 2){
            if (ReaderPageHelper.adContains(event.x, event.y)) {
                readerEventListener!!.onTouchDispatched(event)
                return true
            }
        }
        return gestureDetector.detector.onTouchEvent(event)
    }

    fun setAdLevel(adLevel: Int) {
        if (this.adLevel != adLevel) {
            this.adLevel = adLevel
            onConfigChanged(false, true, false)
        }
    }

    /**
     * Any unlisted value falls back to the overlay animator.
     */
    fun setAnimatorRender(render: FlipAnimation) {
        pageAnimator = when (render) {
            FlipAnimation.OVERLAY -> OverlayAnimator()
            FlipAnimation.TRANSLATION -> TranslationAnimator()
            FlipAnimation.TRANSLATION_VERTICAL -> VerticalTranslationAnimator()
            else -> OverlayAnimator()
        }
    }

    /**
     * The value is truncated to Int for the watermark, so 87.9 shows as 87.
     */
    fun setBattery(battery: Float) {
        this.battery = battery
        currentPage?.setWatermarkStyle(battery.toInt(), readerLayout)
        nextPage?.setWatermarkStyle(battery.toInt(), readerLayout)
        pendingPage?.setWatermarkStyle(battery.toInt(), readerLayout)
    }

    private var menuAreaClickListener: MenuAreaClickListener? = null

    interface MenuAreaClickListener {
        fun onClick()
    }

    fun setOnMenuAreaClick(listener: MenuAreaClickListener) {
        menuAreaClickListener = listener
    }

    /**
     * The cover bounds come from the margins and the size measured at call time. They are not
     * recomputed on later resizes.
     */
    fun setCoverItem(book: Book) {
        coverDrawer = CoverPage(book, context)
        coverDrawer.coverDrawable.setBounds(
            readerLayout.config.marginStart2,
            readerLayout.config.marginStart2 * 3,
            viewWidth - readerLayout.config.marginEnd2,
            viewHeight - readerLayout.config.marginEnd2 * 3
        )
    }

    fun setReaderEventListener(listener: ReaderEventListener) {
        readerEventListener = listener
    }

    /**
     * Receives page changes, chapter changes, forwarded ad touches and boundary hits. Each call is
     * skipped while no listener is set.
     */
    interface ReaderEventListener {
        fun onPageChanged(pageIndex: Int, pageCount: Int, chapterIndex: Int, pageType: Int)
        fun onFlipStateChanged(chapterIndex: Int)
        fun onTouchDispatched(event: MotionEvent)
        fun onNextBoundary()
        fun onPrevBoundary()
    }

    companion object {
        internal const val scrollDuration = 400
        internal const val STATE_PREV_PAGE = 0x10
        internal const val STATE_NEXT_PAGE = 0x20
        internal const val STATE_SETTLE = 0x40
        /**
         * Direction bits, 0x70 in total. They are kept separate from the phase bits (FLAG_MASK,
         * 0x700), so each group can change independently.
         */
        private const val STATE_MASK = (STATE_PREV_PAGE or STATE_NEXT_PAGE
                or STATE_SETTLE)
        internal const val STATE_ANIMATING = 0x400
        private const val STATE_IDLE = 0x100
        private const val STATE_SNAP = 0x200
        private const val FLAG_MASK = STATE_SNAP or STATE_IDLE or STATE_ANIMATING
    }

    /**
     * Starts snapped and settled, so the first drag chooses its own direction.
     */
    init {
        setStateFlags(STATE_SNAP, FLAG_MASK)
        setStateFlags(STATE_SETTLE, STATE_MASK)
    }
}
