/*
 * Fills and clears the three view fields of RecommendFragment. The constructor looks each one up
 * by id under the given root view, and unbind nulls them once and throws on a second call.
 */
package com.evbetor.app.ui.bookrecommend;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        // A missing view or a view of another type throws with the quoted field name, so the
        // layout must contain all three ids.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.recommend_type_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.recommend_pager, "field 'mViewPager'", ViewPager.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, net.xssc.app.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mToolBar = null;
    }
}
