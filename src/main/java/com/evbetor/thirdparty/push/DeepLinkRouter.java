/*
 * Turns a push path plus extras into an in-app navigation intent. navigate accepts only paths in
 * the allowed set, validates the extras each path needs, builds a URI from the reader scheme and
 * host string resources with buildUri, and starts an activity for a custom navigation action. When
 * validation fails no URI is built and nothing is started.
 */
package com.evbetor.thirdparty.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v4.util.PatternsCompat;
import android.text.TextUtils;

import com.evbetor.app.common.config.ApiConfig;

import java.util.Set;

import net.xssc.app.R;

public final class DeepLinkRouter {

  /**
   * Exact-match whitelist checked before any branch, so a path such as home/other is rejected
   * outright.
   */
  private static Set<String> allowedPaths = new ArraySet<>();

  static {
    allowedPaths.add("book");
    allowedPaths.add("reader");
    allowedPaths.add("link");
    allowedPaths.add("lottery");
    allowedPaths.add("home/bookshelf");
    allowedPaths.add("home/store");
    allowedPaths.add("home/topic");
  }

  private static Uri.Builder buildUri(Context context, String path) {
    String[] segments = path.split("/");

    Uri.Builder builder =
        new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
            .authority(context.getString(R.string.reader_url_host));

    for (String segment : segments) {
      builder.appendPath(segment);
    }

    return builder;
  }

  static void navigate(Context context, String path, Bundle bundle) {
    if (!allowedPaths.contains(path)) {
      return;
    }

    Uri uri = null;

    if (path.equalsIgnoreCase("reader")) {
      // A missing book_id defaults to -1, which counts as absent; ids with non-digit characters
      // are also dropped.
      String bookId = bundle.getString("book_id", "-1");
      if (!bookId.equalsIgnoreCase("-1")) {
        if (TextUtils.isDigitsOnly(bookId)) {
          uri = buildUri(context, path).appendPath(bookId).build();
        }
      }
    } else if (path.equalsIgnoreCase("link")) {
      String url = bundle.getString("url", "about:blank");
      // Accepts only web URLs whose host equals the API host; the full URL travels on as a url
      // query parameter.
      if (PatternsCompat.WEB_URL.matcher(url).matches()) {
        Uri parse = Uri.parse(url);
        if (parse.getHost().equals(ApiConfig.HOST)) {
          uri = buildUri(context, path).appendQueryParameter("url", url).build();
        }
      }
    } else if (path.equalsIgnoreCase("book")) {
      String bookId = bundle.getString("book_id", "-1");
      if (!bookId.equalsIgnoreCase("-1") && TextUtils.isDigitsOnly(bookId)) {
        uri = buildUri(context, path).appendPath(bookId).build();
      }
    } else if (path.equalsIgnoreCase("coupon")) {
      // 未实现
    } else if (path.equalsIgnoreCase("lottery")) {
      uri = buildUri(context, path).build();
    } else if (path.startsWith("home")) {
      uri = buildUri(context, "home").appendQueryParameter("page", path.substring(5)).build();
    }

    if (uri != null) {
      Intent intent = new Intent("elritix.intent.action.NAVIGATION", uri);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // NEW_TASK is required because the context passed in can be a non-activity context such as
      // the push receiver's.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
