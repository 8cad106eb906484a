/*
 * Places children left to right and starts a new row when the next child would cross the right
 * padding, and reports single taps on a child through ItemClickListener. onMeasure and onLayout
 * walk the children with the same wrapping rule, so the measured height covers the rows later
 * placed. Rows are separated by verticalSpacing and children in a row by horizontalSpacing. Taps
 * go through a GestureDetectorCompat whose onDown returns true, so the later events of a tap reach
 * it.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import elritix.io.component.attrs.IconTextViewStyleable;

public class FlowLayout extends ViewGroup {

    /**
     * All touch events are sent to this detector from onTouchEvent.
     */
    private GestureDetectorCompat gestureDetector;
    private ItemClickListener itemClickListener;

    protected int horizontalSpacing;
    protected int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attributes) {
        super(context, attributes);

        TypedArray a = context.obtainStyledAttributes(attributes, IconTextViewStyleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(IconTextViewStyleable.FlowLayout_horizontal_spacing, 0);
            verticalSpacing = a.getDimensionPixelSize(IconTextViewStyleable.FlowLayout_vertical_spacing, 0);
        } finally {
            a.recycle();
        }

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // If the lookup returns null, or no listener is set, the tap falls back to the
                // default handling.
                View child = ChildViewFinder.findChildAt(FlowLayout.this, x, y);
                if (child != null && itemClickListener != null) {
                    int position = FlowLayout.this.indexOfChild(child);
                    itemClickListener.onItemClick(FlowLayout.this, child, position);
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }
        });
        // Long-press detection is turned off, so a held press does not become a long press instead
        // of a tap.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width comes from the bounds given to this layout, so wrapping uses the final size, not
        // the measure spec.
        int width = right - left;

        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        int lineHeight = 0;

        final int paddingRight = this.getPaddingRight();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // The running maximum is taken before the wrap check, so the row height added on a
                // wrap already includes the child that wraps.
                lineHeight = Math.max(childHeight, lineHeight);

                // A child wraps when its right edge plus the right padding would pass the width.
                // For example, width 300, padding 10 on each side, spacing 8 and widths of 100
                // place children at x 10 and 118; the third would end at 336, so it moves to x 10
                // on the next row.
                if (childLeft + childWidth + paddingRight > width) {
                    childLeft = this.getPaddingLeft();
                    childTop += lineHeight + verticalSpacing;
                    lineHeight = childHeight;
                }

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                childLeft += childWidth + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a desired size of 0 gives the spec size only under EXACTLY, and 0 under
        // AT_MOST or UNSPECIFIED.
        int width = resolveSize(0, widthMeasureSpec);
        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();
        int lineHeight = 0;

        //　获取上、右、下边的padding值
        final int paddingRight = this.getPaddingRight();
        final int paddingBottom = this.getPaddingBottom();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children are skipped here, as onLayout skips them.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild measures each child against this layout's specs minus its padding.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            lineHeight = Math.max(childHeight, lineHeight);

            // 已经到头了
            if (childLeft + childWidth + paddingRight > width) {
                // After a wrap the child sits at the left padding, so the next start is just past
                // it plus the spacing.
                childLeft = this.getPaddingLeft() + childWidth + horizontalSpacing;
                childTop += lineHeight + verticalSpacing;
                lineHeight = childHeight;
            } else {
                childLeft += childWidth + horizontalSpacing;
            }
        }

        // Height is the top of the last row plus that row's height plus the bottom padding,
        // resolved against the height spec.
        int height = resolveSize(childTop + lineHeight + paddingBottom, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * The setters do not request a layout, so a new spacing shows on the next layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * position is the child's index among all children, GONE ones included.
     */
    public interface ItemClickListener {
        void onItemClick(View parent, View view, int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether this view keeps the touch stream; onDown returning
        // true keeps it.
        return gestureDetector.onTouchEvent(event);
    }
}
