package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

/** Stand-in for the KS ad SDK's deep-link reporting (not in the tree, not served): there is no ad server here, so nothing is sent. */
public final class ReportHelper {
  public static void reportShow(AdTemplate adTemplate, int actionType, Object extra) {
  }

  public static void reportClose(AdTemplate adTemplate) {
  }
  private ReportHelper() {
  }

  public static void reportAction(AdTemplate adTemplate, int actionType, SceneImpl scene) {
  }

  public static void reportFailure(AdTemplate adTemplate, int actionType) {
  }

  public static void reportDelayed(AdTemplate adTemplate, int delaySeconds) {
  }
}
