/*
 * Binds the refresh layout, the list and the state view of BoutiqueFragment from a root view, and
 * releases them in unbind. Only the constructor sets target, so unbind works once per binding and
 * throws after that.
 */
package com.evbetor.app.ui.bookrecommend.boutique;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.evbetor.app.widget.StateView;

public class BoutiqueFragment_ViewBinding implements Unbinder {
    private BoutiqueFragment target;

    public BoutiqueFragment_ViewBinding(BoutiqueFragment target, View source) {
        this.target = target;

        // The quoted field name is reported only when a required view is missing or has the wrong
        // type.
        target.mViewRefresh = Utils.findRequiredViewAsType(source, R.id.boutique_list_refresh, "field 'mViewRefresh'", ScrollChildSwipeRefreshLayout.class);
        target.mViewList = Utils.findRequiredViewAsType(source, R.id.boutique_list_view, "field 'mViewList'", RecyclerView.class);
        target.mViewStatus = Utils.findRequiredViewAsType(source, R.id.boutique_list_status, "field 'mViewStatus'", StateView.class);
    }

    @Override
    public void unbind() {
        BoutiqueFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewRefresh = null;
        target.mViewList = null;
        target.mViewStatus = null;
    }
}
