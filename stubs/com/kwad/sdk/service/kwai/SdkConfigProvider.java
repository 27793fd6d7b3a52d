package com.kwad.sdk.service.kwai;

/** Stand-in for the KS ad SDK's request-monitor sampling rates (not in the tree, not served): the host implements it. */
public interface SdkConfigProvider {
  float getPerformanceSampleRate();

  float getErrorSampleRate();
}
