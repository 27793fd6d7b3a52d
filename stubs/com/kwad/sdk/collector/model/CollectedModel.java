package com.kwad.sdk.collector.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's collected app record (not in the tree, not served); destroy() lets go of what it holds. */
public class CollectedModel extends BaseJsonModel {
  public void destroy() {
  }
}
