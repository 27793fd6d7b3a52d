package com.kwad.components.ad.splashscreen.preload;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's SplashPreloadManager (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class SplashPreloadManager {

  public static class PreLoadItem extends BaseJsonModel {
    public long cacheTime;
    public long expiredTime;
    public String preloadId;
  }

  public static class PreLoadPara extends BaseJsonModel {
    public int isValidReturned;
    public long spreadTime;
  }
}
