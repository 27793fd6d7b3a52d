package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

/** Stand-in for the KS ad SDK's connection setup (not in the tree, not served): sets the timeouts and turns caching off. */
public final class ConnectionConfigurer {
  private ConnectionConfigurer() {
  }

  public static void configure(HttpURLConnection connection) {
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    connection.setUseCaches(false);
  }
}
