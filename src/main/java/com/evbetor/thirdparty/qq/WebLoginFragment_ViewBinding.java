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
        Utils.b(source, R.id.web_refresh_layout, "field 'mRefreshLayout'",
            ScrollChildSwipeRefreshLayout.class);
    target.mWebView = Utils.b(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.b(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
  }
}
