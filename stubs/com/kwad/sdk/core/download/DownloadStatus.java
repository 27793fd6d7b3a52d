package com.kwad.sdk.core.download;

/** Stand-in for the KS ad SDK's download status (not in the tree, not served): where an ad's app download stands. */
public class DownloadStatus {
  public static final int INSTALLED = 12;

  public final int status;

  public DownloadStatus(int status) {
    this.status = status;
  }
}
