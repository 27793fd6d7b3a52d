package com.calralin.download;

import java.io.File;

/** Stand-in for the download library's notification contract (not in the tree, not served): told how a shown download goes. */
public interface DownloadNotificationCallback {
  void prefetchAppIcon(DownloadTask task);

  void notifyDownloadProgress(DownloadTask task, boolean silent);

  void notifyDownloadStatus(DownloadTask task);

  void notifyDownloadCompleted(DownloadTask task);

  void notifyInstallFromFile(File file);

  void notifyAppInstalled(String packageName);

  void cancelNotification(int id);
}
