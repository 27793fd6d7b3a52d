package com.kwad.sdk.core.sensor;

/** Stand-in for the KS ad SDK's rotation listener (not in the tree, not served). */
public interface RotationCallback {
  void onRotate(String peaks);

  void onGyroscopeUnavailable();
}
