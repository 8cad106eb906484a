/*
 * Binds the four views a BenefitsFragment uses for its list screen from source into the fragment's
 * fields: a toolbar, a swipe-refresh container, a RecyclerView and a state view. Each lookup is
 * required and throws, naming the field, if its id is absent.
 */
package com.evbetor.app.ui.benefits;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.evbetor.app.widget.StateView;

import net.xssc.app.R;

public class BenefitsFragment_ViewBinding implements Unbinder {
  private BenefitsFragment target;

  public BenefitsFragment_ViewBinding(BenefitsFragment target, View source) {
    this.target = target;

    target.mViewToolbar = Utils.findRequiredViewAsType(source, net.xssc.app.R.id.toolbar, "field 'mViewToolbar'", Toolbar.class);
    target.mViewRefresh = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.benefits_list_refresh, "field 'mViewRefresh'", ScrollChildSwipeRefreshLayout.class);
    target.mViewList = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.benefits_list_view, "field 'mViewList'", RecyclerView.class);
    target.mViewStatus = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.benefits_list_status, "field 'mViewStatus'", StateView.class);
  }

  @Override
  public void unbind() {
    // This unbind has no already-cleared check, so calling it again just leaves target null
    // without throwing.
    target = null;
  }
}
