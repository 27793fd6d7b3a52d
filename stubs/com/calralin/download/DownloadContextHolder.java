package com.calralin.download;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;

/** Stand-in for the download library's context holder (not in the tree, not served): the hosting SDK's context. */
public final class DownloadContextHolder {
  private DownloadContextHolder() {
  }

  public static Context getContext() {
    return KsAdSDKImpl.get().getContext();
  }
}
