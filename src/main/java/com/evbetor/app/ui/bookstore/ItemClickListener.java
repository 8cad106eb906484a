/*
 * Turns touches on a RecyclerView into item-click callbacks. onInterceptTouchEvent feeds each
 * event that lands over a clickable or long-clickable child to a GestureDetector. A single tap up
 * then calls onItemClick with the tapped holder and its adapter position, and subclasses override
 * onItemClick to act on it.
 */
package com.evbetor.app.ui.bookstore;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    RecyclerView recyclerView;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                recyclerView.getChildViewHolder(view).getAdapterPosition();
            }
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
            onItemClick(vh, vh.getAdapterPosition());

            return true;
        }
    };

    // 由子类处理条目点击
    protected void onItemClick(RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector is built lazily and rebuilt whenever a different RecyclerView is seen,
        // since the gesture callbacks read the recyclerView field.
        if (this.recyclerView != recyclerView) {
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), gestureListener);
            gestureDetector.setIsLongpressEnabled(true);
            this.recyclerView = recyclerView;
        }
        View childView = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (null != childView && (childView.isClickable() || childView.isLongClickable())) {
            gestureDetector.onTouchEvent(e);
        }
        // Returning false never claims the touch stream, so the list still scrolls and its
        // children still receive their own touches.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }
}
