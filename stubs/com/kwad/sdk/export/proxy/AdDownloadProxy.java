package com.kwad.sdk.export.proxy;

import android.content.Context;

import com.kwad.sdk.core.download.DownloadParams;

/** Stand-in for the KS ad SDK's download-proxy contract (not in the tree, not served): how the SDK asks for an app download. */
public interface AdDownloadProxy {
  void startDownload(Context context, String downloadId, DownloadParams params);

  void pauseDownload(Context context, String downloadId, DownloadParams params);

  void cancelDownload(Context context, String downloadId, DownloadParams params);

  String getDownloadFilePath(DownloadParams params);
}
