package com.kwai.filedownloader.util;

import java.util.Locale;

/** Stand-in for the kwai file downloader's text helper (not in the tree, not served). */
public final class DownloadUtils {
  private DownloadUtils() {
  }

  public static String formatString(String format, Object... args) {
    return String.format(Locale.ENGLISH, format, args);
  }
}
