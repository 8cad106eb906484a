/*
 * Binds SearchActivity's search field and toolbar from the window's decor view or from a given
 * root. A lookup fails, naming the field, when a view is missing or of the wrong type. unbind only
 * drops the activity reference.
 */
package com.evbetor.app.ui.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.evbetor.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity searchActivity) {
        this(searchActivity, searchActivity.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity searchActivity, View view) {
        this.target = searchActivity;
        searchActivity.mEditText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_view, "field 'mEditText'", EditText.class);
        searchActivity.mToolBar = butterknife.internal.Utils.findRequiredViewAsType(view, net.xssc.app.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
