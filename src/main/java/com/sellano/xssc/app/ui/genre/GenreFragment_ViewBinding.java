/*
 * Binds the views of a genre screen to fields of a GenreFragment. The constructor looks up the
 * refresh layout, list, status layout and toolbar by id in the given root view and assigns each
 * one to the fragment, and unbind drops the reference to the fragment.
 */
package com.sellano.xssc.app.ui.genre;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.evbetor.app.widget.StatusLayout;

import net.xssc.app.R;

public class GenreFragment_ViewBinding implements Unbinder {
  private GenreFragment target;

  public GenreFragment_ViewBinding(GenreFragment target, View source) {
    this.target = target;

    target.mViewRefresh = Utils
        .findRequiredViewAsType(source, R.id.genre_refresh, "field 'mViewRefresh'", ScrollChildSwipeRefreshLayout.class);
    target.mViewList =  Utils.findRequiredViewAsType(source, R.id.genre_view, "field 'mViewList'", RecyclerView.class);
    target.mViewStatus =  Utils.findRequiredViewAsType(source, R.id.genre_status, "field 'mViewStatus'", StatusLayout.class);
    target.mViewToolbar =  Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mViewToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Only the fragment reference is cleared here; the view fields that were set on the fragment
    // keep their values.
    this.target = null;
  }
}
