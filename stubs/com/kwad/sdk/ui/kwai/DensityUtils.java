/*
 * Static display helpers; dpToPx rounds to nearest: 10 dp at density 2.625 gives 26.
 */
package com.kwad.sdk.ui.kwai;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** Stand-in for the KS ad SDK's density and view helper (not in the tree, not served). */
public final class DensityUtils {
  private DensityUtils() {
  }

  public static int dpToPx(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getDensity(Context context) {
    return context.getResources().getDisplayMetrics().densityDpi;
  }

  public static int[] getLocationOnScreen(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location;
  }

  public static Context getContext(View view) {
    return view.getContext();
  }

  public static boolean shouldUseFullScreen(Activity activity) {
    return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
  }
}
