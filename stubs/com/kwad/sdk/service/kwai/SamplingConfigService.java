package com.kwad.sdk.service.kwai;

/** Stand-in for the KS ad SDK's sampling switches (not in the tree, not served): the host's config service implements it. */
public interface SamplingConfigService {
  boolean isNetworkEnabled();

  boolean isStatusEnabled();

  boolean hasFlag(long flag);

  boolean isHttpDnsEnabled();

  boolean isProbeOtherIpsEnabled();

  int getHttpDnsMaxLatency();
}
