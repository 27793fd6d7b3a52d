package com.kwai.filedownloader;

import android.content.Context;

/**
 * Stand-in for the kwai file downloader's entry point, under the obfuscated name the tree uses (not in the tree, not
 * served): it keeps the application context and creates one download task a URL.
 */
public final class r {
  private static final r INSTANCE = new r();
  static Context appContext;

  private r() {
  }

  public static void a(Context context) {
    appContext = context.getApplicationContext();
  }

  public static r a() {
    return INSTANCE;
  }

  public static a_2 a(String url) {
    return new a_2(url);
  }
}
