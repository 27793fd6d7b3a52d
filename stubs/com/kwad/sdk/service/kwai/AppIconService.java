package com.kwad.sdk.service.kwai;

import java.io.File;

/** Stand-in for the KS ad SDK's app-icon cache (not in the tree, not served): the host implements it. */
public interface AppIconService {
  File getCachedFile(String url);

  void download(boolean force, String url, String tag, String extra);
}
