package com.kwad.sdk.crash.utils;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.util.zip.ZipFile;

/** Stand-in for the KS ad SDK's close helper (not in the tree, not served): closes without throwing. */
public final class CloseUtils {
  private CloseUtils() {
  }

  public static void closeQuietly(AutoCloseable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
      // nothing to do
    }
  }

  public static void close(Closeable closeable) {
    closeQuietly(closeable);
  }

  public static void closeZipQuietly(ZipFile zipFile) {
    closeQuietly(zipFile);
  }

  public static void disconnect(HttpURLConnection connection) {
    if (connection != null) {
      connection.disconnect();
    }
  }
}
