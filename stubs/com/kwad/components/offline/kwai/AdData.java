package com.kwad.components.offline.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdData (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdData extends BaseJsonModel {
  public String filePath;
  public String mimeType;
  public int statusCode;
  public String host;
  public int adType;
  public String buttonText;
  public String description;
  public AdDataExtra extra;
  public String title;
}
