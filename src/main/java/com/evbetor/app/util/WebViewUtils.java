/*
 * Configures a WebView before use: JavaScript on, default caching with an app-cache folder from
 * AppConfig, zoom off and a fixed user agent.
 */
package com.evbetor.app.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evbetor.app.common.config.AppConfig;

/**
 * webview初始化
 */
public final class WebViewUtils {

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置 Application Caches 缓存目录
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(AppConfig.getSubDir("hai/cache").getAbsolutePath());
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);

        // 设置自定义的UA
        settings.setUserAgentString("XsscApp/" + "Android");

        settings.setSupportZoom(false);
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 > Build.VERSION.SDK_INT) {
            settings.setSavePassword(false);
        }

        // Removes bridge objects that some older Android versions add to WebViews on their own, so
        // page scripts can't reach them now that JavaScript is on.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
