package com.kwad.components.offline.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdDataExtra (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdDataExtra extends BaseJsonModel {
  public String firstValue;
  public String fourthValue;
  public String secondValue;
  public String thirdValue;
}
