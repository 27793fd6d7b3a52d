package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's ReportAction (not in the tree, not served): a report's client-side params. */
public class ReportAction {
  /** Where on the client an action happened. */
  public static class ClientParams {
    public long pageId;
    public long loadDuration;
  }
}
