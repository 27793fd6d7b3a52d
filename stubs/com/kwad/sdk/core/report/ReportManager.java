package com.kwad.sdk.core.report;

import com.kwad.sdk.core.JsonModel;

/** Stand-in for the KS ad SDK's commercial-event reporting (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class ReportManager {
  private ReportManager() {
  }

  public static void report(String type, JsonModel message) {
  }

  public static void reportImmediately(String type, JsonModel message) {
  }
}
