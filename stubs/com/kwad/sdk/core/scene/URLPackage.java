package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's URLPackage (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class URLPackage extends BaseJsonModel {
  public String identity;
  public int page;
}
