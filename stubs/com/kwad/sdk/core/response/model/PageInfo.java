package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's PageInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class PageInfo extends BaseJsonModel {
  public long pageId;

  public long getPageId() {
    return pageId;
  }
  public int pageType;
}
