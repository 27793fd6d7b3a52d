package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's report extras (not in the tree, not served). */
public class ReportExtra {
  /** The extras of one report. */
  public static class Builder {
    public int actionType;
  }
}
