package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's NetworkInfo2 (not in the tree, not served): the monitor info of one request. */
public class NetworkInfo2 extends BaseJsonModel {
  public int sampleRatio;
  public String url;
  public String requestTag;
  public String host;
  public int statusCode;
  public String clientId;
  public int errorFlag;
  public int code;
  public int count;
  public String extra;
  public int flag;
  public String name;
  public int status;
  public String type;
  public String value;
}
