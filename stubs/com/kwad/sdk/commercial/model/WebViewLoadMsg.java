package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewLoadMsg (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewLoadMsg extends BaseJsonModel {
  public String costTime;
  public String failReason;
  public String interval;
  public int state;
  public String url;

  public WebViewLoadMsg setUrl(String url) {
    this.url = url;
    return this;
  }

  public WebViewLoadMsg setState(int state) {
    this.state = state;
    return this;
  }

  public WebViewLoadMsg setCostTime(String costTime) {
    this.costTime = costTime;
    return this;
  }

  public WebViewLoadMsg setInterval(String interval) {
    this.interval = interval;
    return this;
  }

  public WebViewLoadMsg setFailReason(String failReason) {
    this.failReason = failReason;
    return this;
  }
}
