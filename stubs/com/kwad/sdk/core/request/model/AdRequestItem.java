package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's watch-frequency record (not in the tree, not served): how often an ad type was shown, and when last. */
public class AdRequestItem extends BaseJsonModel {
  public int type;
  public int index;
  public int count;
  public long timestamp;

  public AdRequestItem() {
  }

  public AdRequestItem(int type, int index, int count, long timestamp) {
    this.type = type;
    this.index = index;
    this.count = count;
    this.timestamp = timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
