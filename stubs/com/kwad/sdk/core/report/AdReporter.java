package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's event reporting (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class AdReporter {
  private AdReporter() {
  }

  public static void reportDialogAction(AdTemplate adTemplate, int actionType) {
  }

  public static void reportRewardSent(AdTemplate adTemplate) {
  }


  public static void reportAction(AdTemplate adTemplate, int actionType, ReportExtra.Builder builder, Object extra) {
  }

  public static void reportClick(AdTemplate adTemplate, ReportParams params, org.json.JSONObject extra) {
  }
}
