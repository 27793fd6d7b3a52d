package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ReportEvents (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ReportEvents {

  public static class ReportEventInfo extends BaseJsonModel {
    public String eventMessage;
    public int eventType;
  }
}
