/*
 * Grid layout manager for the bookshelf whose only change is how it reacts to a failed child
 * layout pass.
 */
package com.evbetor.app.ui.bookshelf.shelf;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 捕获 RecyclerView 布局子项时抛出的 IndexOutOfBoundsException
 */
public class CatchErrorManager extends GridLayoutManager {


    public CatchErrorManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // An IndexOutOfBoundsException from the base layout pass is printed and dropped, so that
        // pass ends early instead of crashing the list; other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
