package com.kwad.sdk.core.network;

/** Stand-in for the KS ad SDK's monitor-report service (not in the tree, not served): a host that reports request monitoring implements it. */
public interface ReportService {
  void reportPerformance(NetworkStats stats);

  void reportError(NetworkInfo2 info);
}
