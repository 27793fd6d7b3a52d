package com.kwad.sdk.utils;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the KS ad SDK's activity checks (not in the tree, not served). */
public final class ActivityUtils {
  private ActivityUtils() {
  }

  public static boolean isActivityValid(Context context) {
    Activity activity = ContextUtils.getActivity(context);
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  /** Whether the host runs on the platform the SDK tunes its video layout for: not known here, so no. */
  public static boolean isPlatformMatched() {
    return false;
  }
}
