package com.kwad.components.offline.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdData (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdData extends BaseJsonModel {
  public Object filePath;
  public String mimeType;
  public Object headers;
  public Object statusCode;
  public Object host;
  public int adType;
  public String buttonText;
  public String description;
  public AdDataExtra extra;
  public String title;
}
