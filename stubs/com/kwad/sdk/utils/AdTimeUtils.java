package com.kwad.sdk.utils;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's ad timing (not in the tree, not served): times from the template's own stamps. */
public final class AdTimeUtils {
  private AdTimeUtils() {
  }

  public static long getElapsedTime(AdTemplate adTemplate) {
    return adTemplate == null || adTemplate.showStartTime == 0 ? 0 : System.currentTimeMillis() - adTemplate.showStartTime;
  }

  public static long getRequestTime(AdTemplate adTemplate) {
    return adTemplate == null ? 0 : adTemplate.loadDataTime;
  }
}
