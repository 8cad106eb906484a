/*
 * Assigns a SearchFragment's result list and state view from its inflated root. Each lookup fails,
 * naming the field, if the id is absent or the view has another type. unbind clears only the
 * stored fragment reference.
 */
package com.evbetor.app.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.evbetor.app.R;
import com.evbetor.app.widget.StateView;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment searchFragment, View view) {
        this.target = searchFragment;
        searchFragment.mSearchList = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_result_list, "field 'mSearchList'", RecyclerView.class);
        searchFragment.mStatusLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_result_status, "field 'mStatusLayout'", StateView.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
