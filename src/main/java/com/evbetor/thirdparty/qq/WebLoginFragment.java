/*
 * Hosts a WebView for QQ web login and turns the page's final redirect into a bus event. onAttach
 * reads the start URL from the arguments and enables cookies, onViewCreated wires the WebView
 * clients, loads that URL with headers and binds pull-to-refresh to reload, and onDetach disables
 * cookies again. The WebViewClient animates the bar to completion, swaps in bundled error pages
 * and intercepts navigation: the app's own scheme posts SUCCESS or FAILED and pops the back stack,
 * http URLs load in place and anything else goes to an external activity. One progressAnimator
 * field is shared by both clients, so only one animation runs.
 */
package com.evbetor.thirdparty.qq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.common.bus.BusHolder;
import com.evbetor.app.common.web.WebUrlHandler;
import com.evbetor.app.util.WebViewUtils;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.xssc.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import elritix.io.component.utils.IoUtils;

public class WebLoginFragment extends Fragment {

  @BindView(R.id.web_refresh_layout)
  ScrollChildSwipeRefreshLayout mRefreshLayout;

  @BindView(R.id.web_view)
  WebView mWebView;

  @BindView(R.id.web_progress)
  ProgressBar mProgressBar;

  /**
   * Set in onAttach from the url argument; stays null when no arguments were given.
   */
  private String loadUrl;

  /**
   * Reused by both setProgress helpers, so a new target cancels the running animation and starts
   * from the bar's current value.
   */
  private ObjectAnimator progressAnimator;

  public WebLoginFragment() {
  }

  /**
   * The refresh event value is ignored; the spinner is cleared at once because the progress bar
   * shows the reload instead.
   */
  private void reload(Object o) {
    mProgressBar.setProgress(0);
    mProgressBar.setVisibility(View.VISIBLE);
    WebUrlHandler.loadWithHeaders(mWebView, loadUrl);
    mRefreshLayout.setRefreshing(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.web_qq_frag, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Read here, before onViewCreated loads loadUrl.
    Bundle bundle = getArguments();
    if (bundle != null) {
      loadUrl = bundle.getString("url", "");
    }

    // Cookies are accepted process-wide while this fragment is attached.
    CookieManager.getInstance().setAcceptCookie(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    WebViewUtils.setup(mWebView);

    mRefreshLayout.setScollUpChild(mWebView);

    mWebView.setWebViewClient(new WebViewClient() {

      private void setProgress(int newProgress, Animator.AnimatorListener onEndAction) {
        // Animates from the bar's current value, e.g. from 40 to 100 over 200 ms, instead of
        // jumping.
        int preProgress = mProgressBar.getProgress();
        if (progressAnimator != null) {
          progressAnimator.cancel();
          progressAnimator.setIntValues(preProgress, newProgress);
        } else {
          progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", preProgress, newProgress)
              .setDuration(200);
          progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // Clears earlier listeners so end actions from previous calls do not pile up or fire for
        // this animation.
        progressAnimator.removeAllListeners();
        if (onEndAction != null) {
          progressAnimator.addListener(onEndAction);
        }

        progressAnimator.start();
      }

      @Override
      public void onPageFinished(WebView webview, String url) {
        setProgress(100, new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Hidden only after the 100% animation ends; reload makes it visible again.
            mProgressBar.setVisibility(View.GONE);
          }
        });
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Timeout, I/O and host lookup failures show the bundled no-network page, other errors the
        // generic load-failed page; a null base URL loads the HTML as plain data.
        switch (errorCode) {
          case ERROR_TIMEOUT:
          case ERROR_IO:
          case ERROR_HOST_LOOKUP:
            try {
              String html = IoUtils.read(getContext().getAssets().open("nonetwork.html")).toString();
              view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
          default:
            try {
              String html = IoUtils.read(getContext().getAssets().open("loadfailed.html")).toString();
              view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Any URL with the app's own scheme pops this fragment, whether or not it is the login
        // call.
        if (uri.getScheme().equals("xsscapp")) {
          // QQ 登录结果通过 URL 片段中的 JSON 回传
          if (url.matches(".*://MethodCall/login_qq.*")) {
            // The fragment is URL-decoded before parsing, e.g. #%7B%22login_code%22%3A%22abc%22%7D
            // becomes {"login_code":"abc"} and posts SUCCESS with abc; a missing login_code throws
            // JSONException and posts FAILED.
            String fragmentString = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(fragmentString)) {
              try {
                JSONObject json = new JSONObject(URLDecoder.decode(fragmentString, "utf-8"));
                String code = json.getString("login_code");
                BusHolder.getBus().post(QQWebLoginEvent.SUCCESS.setCode(code));
              } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                BusHolder.getBus().post(QQWebLoginEvent.FAILED.setCode("认证数据格式错误"));
              }
            } else {
              BusHolder.getBus().post(QQWebLoginEvent.FAILED.setCode("认证数据为空"));
            }
          }
          getFragmentManager().popBackStack();
        } else if (url.startsWith("http")) {
          // Loads through the same helper as the first load.
          WebUrlHandler.loadWithHeaders(mWebView, url);
        } else {
          // Other schemes go to the system; if no activity handles them the exception is only
          // printed.
          final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }

        // Returning true for every URL means the WebView never navigates on its own; each case
        // above handles it.
        return true;
      }
    });

    mWebView.setWebChromeClient(new WebChromeClient() {

      private void setProgress(int newProgress, Animator.AnimatorListener onEndAction) {
        int preProgress = mProgressBar.getProgress();
        if (progressAnimator != null) {
          progressAnimator.cancel();
          progressAnimator.setIntValues(preProgress, newProgress);
        } else {
          progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", preProgress, newProgress)
              .setDuration(200);
          progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        progressAnimator.removeAllListeners();
        if (onEndAction != null) {
          progressAnimator.addListener(onEndAction);
        }

        progressAnimator.start();
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        setProgress(newProgress, null);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        Activity activity = getActivity();
        if (activity != null) {
          // URL-like titles are skipped so the activity title is not replaced by an address.
          if (Patterns.WEB_URL.matcher(title).matches()) {
            return;
          }

          activity.setTitle(title);
        }
      }
    });

    // 加载网页
    WebUrlHandler.loadWithHeaders(mWebView, loadUrl);
    // Each pull-to-refresh gesture calls reload.
    com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mRefreshLayout)
        .subscribe(this::reload);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    CookieManager.getInstance().setAcceptCookie(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Set on each start; page titles from onReceivedTitle can replace it later.
    getActivity().setTitle("会员登录");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause so analytics times the page while it is resumed.
    MobclickAgent.onPageStart("qq_web_login");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("qq_web_login");
  }
}
