package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's HybridLoadMsg (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class HybridLoadMsg extends BaseJsonModel {
  public String failReason;
  public int failState;
  public String h5Version;
  public String interval;
  public int loadType;
  public String packageUrl;
  public String sceneId;
  public int state;
  public String url;
}
