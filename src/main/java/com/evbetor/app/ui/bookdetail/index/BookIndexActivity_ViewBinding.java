/*
 * Binds the five views of the book index screen into fields of BookIndexActivity and clears them
 * again. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any root it is given. unbind nulls every field and works only once per binding.
 */
package com.evbetor.app.ui.bookdetail.index;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.xssc.app.R;

import elritix.io.component.widget.FastScroller;
import elritix.io.component.widget.IconTextView;

public class BookIndexActivity_ViewBinding implements Unbinder {
    private BookIndexActivity target;

    /**
     * The whole window is the search root, so the activity's content view must already be set when
     * this runs.
     */
    public BookIndexActivity_ViewBinding(BookIndexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BookIndexActivity_ViewBinding(BookIndexActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIndexList = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.book_index_list, "field 'mIndexList'", ListView.class);
        target.mSortView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.book_index_sort, "field 'mSortView'", IconTextView.class);
        target.mDownloadView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.book_index_download, "field 'mDownloadView'", IconTextView.class);
        target.mFastScroller = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.fastscroller, "field 'mFastScroller'", FastScroller.class);
    }

    @Override
    public void unbind() {
        BookIndexActivity target = this.target;
        // The first call sets target to null, so a second call fails here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mIndexList = null;
        target.mSortView = null;
        target.mDownloadView = null;
        target.mFastScroller = null;
    }
}
