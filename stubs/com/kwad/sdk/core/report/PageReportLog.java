package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's page report log (not in the tree, not served): which page a report is about. */
public class PageReportLog {
  public long pageId;

  public void setPageId(long pageId) {
    this.pageId = pageId;
  }
}
