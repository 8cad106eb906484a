/*
 * Lays out spanCount columns of equal width by measuring every visible child to the same exact
 * width. Placement is left to FlowLayout's onLayout, whose wrapping rule then fits spanCount
 * children on each row. This class keeps its own click listener and gesture detector and sends
 * touches only to them, so taps are reported to the listener set through this class.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import elritix.io.component.attrs.IconTextViewStyleable;

/**
 * 每行固定列数
 */
public class GridFlowLayout extends FlowLayout {
    /**
     * The field default of 1 is replaced in the constructor by the attribute value, which itself
     * defaults to 4.
     */
    private int spanCount = 1;
    private ItemClickListener itemClickListener2;
    private GestureDetectorCompat gestureDetector2;


    public GridFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, IconTextViewStyleable.GridFlowLayout);
        spanCount = a.getInt(IconTextViewStyleable.GridFlowLayout_span_count, 4);
        a.recycle();

        // As in FlowLayout, onDown returns true so a single tap can be confirmed, but the handler
        // here reports to itemClickListener2.
        gestureDetector2 = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                View child = ChildViewFinder.findChildAt(GridFlowLayout.this, x, y);
                if (child != null && itemClickListener2 != null) {
                    int position = GridFlowLayout.this.indexOfChild(child);
                    itemClickListener2.onItemClick(GridFlowLayout.this, child, position);
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }
        });
        gestureDetector2.setIsLongpressEnabled(false);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(0, widthMeasureSpec);
        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        int paddingWidth = childLeft + this.getPaddingRight();

        //　获取上、右、下边的padding值
        final int paddingRight = this.getPaddingRight();
        final int paddingBottom = this.getPaddingBottom();

        final int count = getChildCount();


        // Column width is the inner width minus the gaps, divided evenly; integer division drops
        // the remainder. For example, width 400, padding 10 on each side, spacing 8 and spanCount
        // 4 give (400 - 20 - 24) / 4 = 89. spanCount must be at least 1.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                (width - paddingWidth - horizontalSpacing * (spanCount - 1)) / spanCount,
                MeasureSpec.EXACTLY);

        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The height spec goes to each child unchanged, with no padding removed, unlike
            // measureChild in FlowLayout.
            child.measure(childWidthSpec, heightMeasureSpec);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            lineHeight = Math.max(childHeight, lineHeight);

            // 已经到头了
            if (childLeft + childWidth + paddingRight > width) {
                childLeft = this.getPaddingLeft() + childWidth;
                childTop += lineHeight + verticalSpacing;
                lineHeight = childHeight;
            } else {
                childLeft += childWidth + horizontalSpacing;
            }
        }

        // The height is the top of the last row plus its height and the bottom padding, resolved
        // against the height spec.
        int height = resolveSize(childTop + lineHeight + paddingBottom, heightMeasureSpec);


        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to this class's detector, which reports taps to itemClickListener2.
        return gestureDetector2.onTouchEvent(event);
    }


    @Override
    public void setItemClickListener(ItemClickListener listener) {
        // The listener is stored in this class's own field, which its own tap handler reads;
        // FlowLayout's field is left unset.
        this.itemClickListener2 = listener;
    }

    /**
     * requestLayout re-runs onMeasure, so every child is measured again at the new column width.
     */
    public void setSpanCount(int count) {
        spanCount = count;
        requestLayout();
    }
}
