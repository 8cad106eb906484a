/*
 * Binds the three views of WebLoginFragment by id from the inflated layout and clears them on
 * unbind. The constructor fails if a required view is missing or of the wrong type, and unbind may
 * run only once, throwing IllegalStateException on a second call.
 */
package com.evbetor.thirdparty.qq;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;

import net.xssc.app.R;

public class WebLoginFragment_ViewBinding implements Unbinder {

  private WebLoginFragment target;

  public WebLoginFragment_ViewBinding(WebLoginFragment target, View source) {
    this.target = target;

    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.web_refresh_layout, "field 'mRefreshLayout'",
            ScrollChildSwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail fast at the check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
