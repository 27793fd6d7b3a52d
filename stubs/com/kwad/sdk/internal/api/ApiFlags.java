package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ApiFlags (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ApiFlags extends BaseJsonModel {
  public boolean flag1;
  public boolean flag2;
  public boolean flag3;
}
