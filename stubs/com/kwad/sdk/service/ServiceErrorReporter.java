package com.kwad.sdk.service;

import com.kwad.sdk.core.log.KsLogger;

/** Stand-in for the KS ad SDK's error reporter (not in the tree, not served): logs the error, sends nothing. */
public final class ServiceErrorReporter {
  private ServiceErrorReporter() {
  }

  public static void report(Throwable throwable) {
    KsLogger.printStackTrace(throwable);
  }
}
