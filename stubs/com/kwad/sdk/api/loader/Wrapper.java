package com.kwad.sdk.api.loader;

import android.content.Context;

/** Stand-in for the KS ad SDK's plugin-context wrapper (not in the tree, not served): the SDK runs in the app, so the context stays as it is. */
public final class Wrapper {
  private Wrapper() {
  }

  public static Context wrapContextIfNeed(Context context) {
    return context;
  }
}
