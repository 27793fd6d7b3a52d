package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's ad-event reporting (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class AdReportManager {
  private AdReportManager() {
  }

  public static void report(AdTemplate adTemplate, JSONObject extra, ReportListener listener) {
  }

  public static void reportWebLoadFinish(AdTemplate adTemplate, ReportAction.ClientParams params) {
  }

  public static void reportWebLoadError(AdTemplate adTemplate, ReportAction.ClientParams params) {
  }

  public static void reportDeepLinkSuccess(AdTemplate adTemplate, int from) {
  }

  public static void reportDeepLinkFailed(AdTemplate adTemplate, int from) {
  }
}
