package com.kwad.components.ad.interstitial.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's InterstitialLongInt (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class InterstitialLongInt extends BaseJsonModel {
  public int intValue;
  public long longValue;
}
