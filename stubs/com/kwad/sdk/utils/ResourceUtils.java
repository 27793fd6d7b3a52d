package com.kwad.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the KS ad SDK's resource lookup (not in the tree, not served): a drawable by name, else the app's icon. */
public final class ResourceUtils {
  private ResourceUtils() {
  }

  public static Resources getResources(Context context) {
    return context.getResources();
  }

  public static int getDrawableId(Context context, String name) {
    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    return id != 0 ? id : context.getApplicationInfo().icon;
  }
}
