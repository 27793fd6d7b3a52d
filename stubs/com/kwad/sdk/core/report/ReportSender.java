package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's report upload (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class ReportSender {
  private ReportSender() {
  }

  public static void sendEvent(ReportEvent event) {
  }

  public static void sendEvent(ReportEvent event, boolean immediately) {
  }
}
