/*
 * Binds BoutiqueFragment's refresh layout, list and status layout from the root view, looking each
 * up by id and type. A missing or mistyped view makes the lookup fail with the field name in the
 * message, and unbind() drops the fragment reference.
 */
package com.sellano.xssc.app.ui.bookrecommend.boutique;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.evbetor.app.widget.StatusLayout;

import net.xssc.app.R;

public class BoutiqueFragment_ViewBinding implements Unbinder {
    private BoutiqueFragment target;

    /**
     * All three fields are set here, so they are usable once this constructor returns.
     */
    public BoutiqueFragment_ViewBinding(BoutiqueFragment target, View source) {
        this.target = target;

        target.mViewRefresh = Utils.findRequiredViewAsType(source, R.id.boutique_list_refresh, "field 'mViewRefresh'", ScrollChildSwipeRefreshLayout.class);
        target.mViewList = Utils.findRequiredViewAsType(source, R.id.boutique_list_view, "field 'mViewList'", RecyclerView.class);
        target.mViewStatus = Utils.findRequiredViewAsType(source, R.id.boutique_list_status, "field 'mViewStatus'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
