/*
 * Draws a rounded vertical thumb beside a RecyclerView and lets the user drag it to jump through
 * the list. setRecyclerView attaches a ScrollListener and a DataObserver, and both keep
 * scrollRange, scrollOffset and scrollExtent current; onDraw turns these shared values into the
 * thumb's position and height. The view starts transparent and GONE. It fades in while the list
 * scrolls or the thumb is dragged, and fades out one second after scrolling goes idle or the
 * finger lifts. setRecyclerView needs a list that already has an adapter, and the touch handler
 * uses recyclerView directly.
 */
package elritix.io.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elritix.io.component.attrs.IconTextViewStyleable;
import elritix.io.component.utils.DensityUtil;

public class FastScroller extends View {

    private boolean enabled = true;
    private boolean dragging = false;

    /**
     * These hold values from RecyclerView's computeVerticalScroll methods, in the list's own
     * scroll units.
     */
    private int scrollRange;
    private int scrollOffset;
    private int scrollExtent;

    private Paint thumbPaint;
    private RectF thumbRect = new RectF();

    private float cornerRadius;
    private int thumbWidth;
    /**
     * Fixed thumb height used when fast scrolling is enabled and the list counts as scrollable.
     */
    private int minThumbHeight;

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public ScrollListener scrollListener = new ScrollListener();
    public DataObserver dataObserver = new DataObserver();


    public final class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE. While the thumb is being dragged, no hide
            // is scheduled, even if the list stops.
            if (newState == 0 && !dragging) {
                removeCallbacks(showRunnable);
                // The hide runs 1000 ms later unless a new scroll state or a touch on the thumb
                // removes it first.
                postDelayed(hideRunnable, 1000L);
            } else {
                removeCallbacks(hideRunnable);
                post(showRunnable);
                updateScrollState();
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is kept by adding each dy. updateScrollState replaces it with the list's
            // own value on state and data changes.
            scrollOffset += dy;
            scrollExtent = recyclerView.computeVerticalScrollExtent();
            postInvalidate();
        }

    }

    /**
     * Every kind of adapter change refreshes range and offset, so the thumb follows the new
     * content size.
     */
    public final class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public final void onChanged() {
            updateScrollState();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            updateScrollState();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            updateScrollState();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            updateScrollState();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateScrollState();
        }
    }


    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs,
                IconTextViewStyleable.FastScroller);
        final int fastScrollBarColor =
                a.getColor(IconTextViewStyleable.FastScroller_fastScrollBarColor, 0xFF444444);
        thumbWidth = (int) a.getDimension(IconTextViewStyleable.FastScroller_fastScrollBarWidth, 8 * density);
        a.recycle();
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(fastScrollBarColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        cornerRadius = 2 * density;
        minThumbHeight = DensityUtil.dp(36);

        setAlpha(0);
        setVisibility(GONE);
    }

    /**
     * In fast-scroll mode the thumb has the fixed minimum height. Otherwise its height is the
     * visible share of the content: for example, height 1000, extent 1000 and range 4000 give 250.
     */
    private float computeThumbHeight(boolean scrollable) {
        if (enabled && scrollable) {
            return minThumbHeight;
        }

        return (int) (getMeasuredHeight() * ((float) scrollExtent / scrollRange));
    }

    private void updateScrollState() {
        int scrollRangeTmp = recyclerView.computeVerticalScrollRange();
        scrollOffset = recyclerView.computeVerticalScrollOffset();
        // The redraw is requested only when the range changed; a new offset alone is stored
        // without invalidating.
        if (scrollRangeTmp != scrollRange) {
            scrollRange = scrollRangeTmp;
            postInvalidate();
        }
    }

    private boolean isScrollable() {
        // The list counts as scrollable only when its content is more than twice this view's
        // height: height 800 needs a range above 1600.
        return getMeasuredHeight() * 2 < scrollRange;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean scrollable = isScrollable();
        float gap;
        if (enabled && scrollable) {
            // The thumb travels over the height minus its own height, scaled by how far the offset
            // is through range minus extent. For example, height 1000, thumb 100, offset 1500,
            // range 4000 and extent 1000 put its top at 900 * 0.5 = 450.
            gap = getMeasuredHeight() - minThumbHeight;
            gap *= (scrollOffset / (float) (scrollRange - scrollExtent));
        } else {
            // Otherwise the top follows offset over range directly, matching the proportional
            // thumb height.
            gap = getMeasuredHeight() * (scrollOffset / (float) scrollRange);
        }
        int thumbY = (int) gap;
        int thumbHeight = (int) computeThumbHeight(scrollable);

        // The thumb spans x from thumbWidth to 2 * thumbWidth, in the middle third of the width
        // onMeasure caps at 3 * thumbWidth.
        thumbRect.set(thumbWidth, thumbY, thumbWidth * 2, thumbY + thumbHeight);
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView != null) {
            // The range is re-read on every layout pass, since the list's content size may have
            // changed.
            scrollRange = recyclerView.computeVerticalScrollRange();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = thumbWidth * 3;
        // The width is capped at three thumb widths; the height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);

    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            // Cancelling any running fade first keeps a show and a hide from running together.
            animate().cancel();
            animate().alpha(0f).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }

                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            // GONE is set only when the fade-out ends, so the thumb stays drawn
                            // while it fades.
                            setVisibility(GONE);
                        }
                    });
        }
    };

    private final Runnable showRunnable = new Runnable() {
        @Override
        public final void run() {
            animate().cancel();
            animate().alpha(1f).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animation) {
                            // The view is made visible as the fade-in starts; otherwise the rising
                            // alpha would not show.
                            setVisibility(VISIBLE);
                        }
                    });
        }
    };

    float lastTouchY = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final boolean scrollable = isScrollable();

        // Returning false lets touches pass through while fast scrolling is off or the list is too
        // short.
        if (!enabled || !scrollable) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box spans the full view width but only the thumb's vertical extent,
                // which makes the narrow thumb easier to grab. A touch outside it returns false,
                // and this view gets no more of that gesture.
                final RectF hit = new RectF(0f, thumbRect.top, getMeasuredWidth(), thumbRect.bottom);
                if (hit.contains(motionEvent.getX(), motionEvent.getY())) {
                    animate().cancel();
                    removeCallbacks(hideRunnable);
                    post(showRunnable);

                    lastTouchY = motionEvent.getY();
                    dragging = true;
                    // This stops the parent from taking over the drag, for example to scroll the
                    // list itself.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float cury = motionEvent.getY();
                // The finger's y is mapped to a fraction of the thumb's travel and then to an
                // adapter position. For example, height 1000, thumb 100 and y 450 give 0.5, and
                // with 200 items the list scrolls to position 100.
                float delta = cury / (getMeasuredHeight() - computeThumbHeight(true));
                recyclerView.scrollToPosition((int) (recyclerView.getAdapter().getItemCount() * delta));
                updateScrollState();
                lastTouchY = cury;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(showRunnable);
                // This uses the same one-second delayed fade as the scroll-idle case.
                postDelayed(hideRunnable, 1000L);
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
        }
        return true;
    }

    /**
     * The adapter is read once here, so the observer stays registered on that adapter.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        recyclerView.addOnScrollListener(scrollListener);
        adapter.registerAdapterDataObserver(dataObserver);
        updateScrollState();
    }

    public void setFastScrollBarColor(int fastScrollBarColor) {
        thumbPaint.setColor(fastScrollBarColor);
        postInvalidate();
    }

    /**
     * Switches between the fixed-height, draggable thumb and the passive proportional thumb.
     */
    public void setFastScrollEnabled(boolean enabled) {
        this.enabled = enabled;
        postInvalidate();
    }

}
