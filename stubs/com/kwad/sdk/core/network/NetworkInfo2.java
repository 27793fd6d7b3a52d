package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's NetworkInfo2 (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class NetworkInfo2 extends BaseJsonModel {
  public int code;
  public int count;
  public String extra;
  public int flag;
  public String name;
  public int status;
  public String type;
  public String value;
}
