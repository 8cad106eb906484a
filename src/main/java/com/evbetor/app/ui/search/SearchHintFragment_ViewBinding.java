/*
 * Wires the hint fragment's history area, history container, clear button, recommendation list and
 * hot-keyword container from its inflated root. The two plain views are looked up without a type
 * check. The others must be a FlowLayout or a RecyclerView, and any missing id fails with the
 * field name.
 */
package com.evbetor.app.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.evbetor.app.R;

import elritix.io.component.widget.FlowLayout;

public class SearchHintFragment_ViewBinding implements Unbinder {
    private SearchHintFragment target;

    public SearchHintFragment_ViewBinding(SearchHintFragment searchHintFragment, View view) {
        this.target = searchHintFragment;
        searchHintFragment.mHistoryArea = butterknife.internal.Utils.findRequiredView(view, R.id.search_hint_history, "field 'mHistoryArea'");
        searchHintFragment.mHistoryContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_history_container, "field 'mHistoryContainer'", FlowLayout.class);
        searchHintFragment.mHistoryClear = butterknife.internal.Utils.findRequiredView(view, R.id.search_history_clear, "field 'mHistoryClear'");
        searchHintFragment.mRecommendList = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_hint_recommend_list, "field 'mRecommendList'", RecyclerView.class);
        searchHintFragment.mHotContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_hint_hot_container, "field 'mHotContainer'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        // Only the fragment reference is dropped; the bound fields keep their views.
        this.target = null;
    }
}
