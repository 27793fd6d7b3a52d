/*
 * Hands out update sources keyed by a package name chosen from the flag, keeping them in a shared
 * concurrent map. One specific key gets an AssetUpdateSource and every other non-empty key gets an
 * AppGallerySource.
 */
package com.huawei.updatesdk.source;

import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateSourceFactory {
  public static final Map<String, UpdateSource> sources = new ConcurrentHashMap<>();

  public static UpdateSource getSource(boolean appGallery) {
    String pkgName = StringDecoder.decodeString("");
    if (appGallery) {
      pkgName = StringDecoder.decodeString("");
    }
    // An empty key returns a new, uncached AppGallerySource on every call.
    boolean isUnavailable = TextUtils.isEmpty(pkgName);
    if (isUnavailable) {
      return new AppGallerySource();
    }
    // One source instance is kept per key.
    if (sources.containsKey(pkgName)) {
      return sources.get(pkgName);
    }
    if (StringDecoder.decodeString("").equals(pkgName)) {
      sources.put(pkgName, new AssetUpdateSource());
    } else {
      sources.put(pkgName, new AppGallerySource());
    }
    return sources.get(pkgName);
  }
}
