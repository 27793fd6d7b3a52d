package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's TemplateConfig (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class TemplateConfig extends BaseJsonModel {
  public String h5Checksum;
  public String h5Url;
  public String h5Version;
}
