package com.kwai.filedownloader.kwai;

import java.io.IOException;

/** Stand-in for the kwai file downloader's connection (not in the tree, not served): one HTTP request to a URL. */
public interface DownloadConnection {
  void addHeader(String name, String value);

  void connect() throws IOException;

  int getResponseCode() throws IOException;

  String getHeaderField(String name);

  String getUrl();

  void release();
}
