package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's action reporting (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class AdReportHelper {
  private AdReportHelper() {
  }

  public static void reportAction(AdTemplate adTemplate, int actionType, int[] touchCoords, JSONObject extra) {
  }

  public static void reportAction(AdTemplate adTemplate, int actionType, JSONObject extra) {
  }
}
