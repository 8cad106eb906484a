/*
 * Prepares a WebView for a JavaScript bridge by turning on scripting and exposing an
 * AppActions-backed object to page scripts as AndroidProxy. It also supplies a client that serves
 * listed script files from assets. When a page finishes loading, the client passes app and OS
 * details to InteractorProxy.registerHandler, which the page's scripts have to provide.
 */
package com.elritix.webbridge;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewController {
    /**
     * Held weakly so the controller does not keep the WebView, and its Context, alive.
     */
    private WeakReference<WebView> webViewRef;

    public WebViewController(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    public final void enableJavaScript() {
        if (webViewRef == null) throw new IllegalStateException("WebView is Null!!!");
        WebView webView = webViewRef.get();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    public final void addJsBridge(AppActions actions) {
        if (webViewRef == null) throw new IllegalStateException("WebView is Null!!!");
        WebView webView = webViewRef.get();
        // The bridge gets the WebView's Context and the given actions before registration, and
        // page scripts reach it through the global name AndroidProxy.
        JsBridge.JsBridgeImpl bridgeImpl = new JsBridge.JsBridgeImpl(webView.getContext());
        bridgeImpl.actions = actions;
        webView.addJavascriptInterface(bridgeImpl, "AndroidProxy");
    }

    /**
     * Subclasses supply the version and scheme strings that are reported to each loaded page.
     */
    public static abstract class ScriptInjectingClient extends WebViewClient {
        protected abstract String getVersion();

        protected abstract String getScheme();

        @Override
        public void onPageFinished(final WebView webView, String url) {
            super.onPageFinished(webView, url);
            String appVersion = getVersion();
            String appScheme = getScheme();
            String osVersion = android.os.Build.VERSION.RELEASE;
            JSONObject systemProperties = new JSONObject();
            try {
                systemProperties.put("version", appVersion);
                systemProperties.put("scheme", appScheme);
                systemProperties.put("platform", "Android");
                systemProperties.put("system", osVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String systemPropertiesString = systemProperties.toString();
            // Builds a call such as
            // InteractorProxy.registerHandler({"version":"v","scheme":"s","platform":"Android","system":"r"}).
            // Below API 19 it is wrapped as a javascript: URL because evaluateJavascript is not
            // available there.
            final String js = String.format(android.os.Build.VERSION.SDK_INT >= 19 ?
                    "InteractorProxy.%s(%s)" :
                    "javascript:(InteractorProxy.%s(%s))", "registerHandler", systemPropertiesString);
            // Posted to the WebView so the script runs on its thread after this callback returns.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= 19)
                        webView.evaluateJavascript(js, null);
                    else webView.loadUrl(js);
                }
            });
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Delegates to the string overload so both request callbacks share one matching path.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            if (url != null) {
                String match = ScriptAssets.matchScriptName(url);
                if (match != null) {
                    // Serve bundled scripts from the app's assets instead of the network
                    return new WebResourceResponse("text/javascript", "UTF-8", ScriptAssets.openAsset(view.getContext(), match));
                }
            }
            // Unmatched URLs fall through to the default, which lets the WebView load them
            // normally.
            return super.shouldInterceptRequest(view, url);
        }
    }

}
