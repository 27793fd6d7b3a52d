package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's SDKInitMsg (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class SDKInitMsg extends BaseJsonModel {
  public String errorReason;
  public int initCount;
  public int initProcess;
  public int initStatus;
  public int initThread;
  public long launchIntervalTime;
  public long totalDurationTime;
}
