package com.kwai.filedownloader.download;

import com.kwai.filedownloader.kwai.DownloadConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the kwai file downloader's connection factory (not in the tree, not served): opens an
 * HttpURLConnection that follows no redirects itself, so that its caller sees them.
 */
public final class ConnectionFactory {
  private static final ConnectionFactory INSTANCE = new ConnectionFactory();

  public static ConnectionFactory getInstance() {
    return INSTANCE;
  }

  public DownloadConnection open(String url) throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setInstanceFollowRedirects(false);
    return new DownloadConnection() {
      @Override
      public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
      }

      @Override
      public void connect() throws IOException {
        connection.connect();
      }

      @Override
      public int getResponseCode() throws IOException {
        return connection.getResponseCode();
      }

      @Override
      public String getHeaderField(String name) {
        return connection.getHeaderField(name);
      }

      @Override
      public String getUrl() {
        return connection.getURL().toString();
      }

      @Override
      public void release() {
        connection.disconnect();
      }
    };
  }
}
