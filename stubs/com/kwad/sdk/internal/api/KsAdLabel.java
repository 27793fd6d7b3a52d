package com.kwad.sdk.internal.api;

import android.text.TextUtils;

/** Stand-in for the KS ad SDK's ad label (not in the tree, not served): what a host tells about the content an ad shows beside. */
public class KsAdLabel {
  public int typeId;
  public int subTypeId;
  public String labelName;
  public String appId;
  public String appName;
  public String appVersion;
  public String channel;

  public boolean hasExtra() {
    return !TextUtils.isEmpty(appId) || !TextUtils.isEmpty(appName) || !TextUtils.isEmpty(appVersion) || !TextUtils.isEmpty(channel);
  }

  public boolean isEmpty() {
    return typeId == 0 && subTypeId == 0 && TextUtils.isEmpty(labelName) && !hasExtra();
  }
}
