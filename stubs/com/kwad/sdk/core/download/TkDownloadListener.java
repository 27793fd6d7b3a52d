package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's download listener (not in the tree, not served): told when the download of its ad's app changes. */
public abstract class TkDownloadListener {
  public final AdTemplate adTemplate;

  public TkDownloadListener(AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }

  public void onDownloadStatusChanged(String downloadId, int progress, DownloadStatus status) {
  }
}
