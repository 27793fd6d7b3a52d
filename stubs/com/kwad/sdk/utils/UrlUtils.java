package com.kwad.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Stand-in for the KS ad SDK's URL helper (not in the tree, not served): resolves a relative URL against a base. */
public final class UrlUtils {
  private UrlUtils() {
  }

  public static String buildUrl(String baseUrl, String url) {
    if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(url) || Uri.parse(url).isAbsolute()) {
      return url;
    }
    return baseUrl.endsWith("/") || url.startsWith("/") ? baseUrl + url : baseUrl + "/" + url;
  }
}
