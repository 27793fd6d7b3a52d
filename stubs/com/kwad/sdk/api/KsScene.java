package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK's public scene contract (not in the tree, not served): the ad position a host asks ads for. */
public interface KsScene {
  long getPosId();

  int getAdNum();
}
