package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ReportStat (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ReportStat extends BaseJsonModel {
  public int count;
  public long duration;
  public int errorCount;
  public String message;
  public long timestamp;
}
