package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.model.AdInfo;

/** Stand-in for the KS ad SDK's download-file lookup (not in the tree, not served): where an ad's app was downloaded to. */
public final class DownloadFileHelper {
  private DownloadFileHelper() {
  }

  public static String getFilePath(AdInfo adInfo) {
    return adInfo == null ? null : adInfo.downloadFilePath;
  }
}
