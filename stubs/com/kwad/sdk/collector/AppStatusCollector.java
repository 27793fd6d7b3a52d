package com.kwad.sdk.collector;

import android.content.Context;

/** Stand-in for the KS ad SDK's app-status collector setup (not in the tree, not served): it has nothing to prepare, so it is ready at once. */
public final class AppStatusCollector {
  private AppStatusCollector() {
  }

  public static void init(Context context, StatusCallback callback) {
    callback.onReady();
  }

  /** Told when the collector is ready or failed. */
  public interface StatusCallback {
    void onReady();

    void onError(String message);
  }
}
