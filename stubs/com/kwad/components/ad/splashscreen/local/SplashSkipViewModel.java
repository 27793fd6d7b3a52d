package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's SplashSkipViewModel (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class SplashSkipViewModel extends BaseJsonModel {
  public boolean needShowMiniWindow;
  public int skipSecond;
}
