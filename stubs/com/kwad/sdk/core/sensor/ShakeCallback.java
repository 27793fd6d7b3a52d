package com.kwad.sdk.core.sensor;

/** Stand-in for the KS ad SDK's shake listener (not in the tree, not served). */
public interface ShakeCallback {
  void onShake(double acceleration);

  void onSensorUnavailable();
}
