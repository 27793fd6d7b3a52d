package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the KS ad SDK's toast helper (not in the tree, not served). */
public final class ToastUtils {
  private ToastUtils() {
  }

  public static void show(Context context, String text) {
    show(context, text, Toast.LENGTH_SHORT);
  }

  public static void show(Context context, String text, int duration) {
    if (context != null) {
      Toast.makeText(context, text, duration).show();
    }
  }
}
