/*
 * Binds the read-log screen's views into fields of ReadLogActivity. The one-argument constructor
 * looks the views up from the window's decor view, and the two-argument constructor looks them up
 * from any root it is given. Each lookup fails if the view is missing or has the wrong type.
 */
package com.evbetor.app.ui.readlog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import net.xssc.app.R;

public class ReadLogActivity_ViewBinding implements Unbinder {
    private ReadLogActivity target;

    public ReadLogActivity_ViewBinding(ReadLogActivity readLogActivity) {
        this(readLogActivity, readLogActivity.getWindow().getDecorView());
    }

    public ReadLogActivity_ViewBinding(ReadLogActivity readLogActivity, View view) {
        this.target = readLogActivity;
        // Each findRequiredViewAsType call passes the field name as its description, which appears
        // in the exception thrown when the id is absent or the view cannot be cast.
        readLogActivity.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        readLogActivity.mLayout = butterknife.internal.Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.reader_log_refresh, "field 'mLayout'", SwipeRefreshLayout.class);
        readLogActivity.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.reader_log_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
