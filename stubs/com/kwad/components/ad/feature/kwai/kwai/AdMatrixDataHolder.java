package com.kwad.components.ad.feature.kwai.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdMatrixDataHolder (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdMatrixDataHolder {

  public static class IntPair extends BaseJsonModel {
    public int first;
    public int second;
  }
}
