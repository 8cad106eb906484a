/*
 * Binds five views of BookshelfManagerFragment under one root view: the list, the delete button,
 * the toolbar, the state view and a fast scroller. Every lookup is required, so the layout must
 * contain each id. unbind clears all five fields and can run once; a second call throws because
 * target is already null.
 */
package com.evbetor.app.ui.bookshelf.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.StateView;

import elritix.io.component.widget.FastScroller;

public class BookshelfManagerFragment_ViewBinding implements Unbinder {
    private BookshelfManagerFragment target;

    public BookshelfManagerFragment_ViewBinding(BookshelfManagerFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookshelf_manager_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.bookshelf_manager_delete, "field 'mDelete'", TextView.class);
        // The toolbar id comes from the net.xssc.app R class, while the other ids come from
        // com.evbetor.app.R.
        target.mToolbar = Utils.findRequiredViewAsType(source, net.xssc.app.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewState = Utils.findRequiredViewAsType(source, R.id.bookshelf_manager_state, "field 'mViewState'", StateView.class);
        target.mFastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'mFastScroller'", FastScroller.class);
    }

    @Override
    public void unbind() {
        BookshelfManagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mDelete = null;
        target.mToolbar = null;
        target.mViewState = null;
        target.mFastScroller = null;
    }
}
