package com.kwad.sdk.collector;

import android.content.Context;

import org.json.JSONArray;

/** Stand-in for the KS ad SDK's app-status reading (not in the tree, not served): collects no other apps' state. */
public final class AppStatusCollector2 {
  private AppStatusCollector2() {
  }

  public static JSONArray collect(Context context) {
    return new JSONArray();
  }
}
