package com.kwad.components.core.download;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's DownloadProgress (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class DownloadProgress extends BaseJsonModel {
  public long bytes;
  public int progress;
}
