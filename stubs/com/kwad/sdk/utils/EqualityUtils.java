package com.kwad.sdk.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

/** Stand-in for the KS ad SDK's text checks (not in the tree, not served). */
public final class EqualityUtils {
  private EqualityUtils() {
  }

  public static boolean isEmpty(String text) {
    return TextUtils.isEmpty(text);
  }

  public static boolean isEqual(String a, String b) {
    return TextUtils.equals(a, b);
  }

  public static boolean isValidUrl(String url) {
    return URLUtil.isNetworkUrl(url);
  }
}
