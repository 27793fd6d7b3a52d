package com.kwad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Stand-in for the KS ad SDK's context helper (not in the tree, not served). */
public final class ContextUtils {
  private ContextUtils() {
  }

  /** The activity a context is, or wraps; null when there is none. */
  public static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }
}
