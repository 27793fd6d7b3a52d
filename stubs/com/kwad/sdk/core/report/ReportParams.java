package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's report parameters (not in the tree, not served): the scene and touch point of a show or click report. */
public final class ReportParams implements ReportListener {
  public int reportScene;
  public int[] touchCoords;

  public ReportParams setReportScene(int reportScene) {
    this.reportScene = reportScene;
    return this;
  }

  public ReportParams setTouchCoords(int[] touchCoords) {
    this.touchCoords = touchCoords;
    return this;
  }
}
