package com.calralin.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the download library's task registry (not in the tree, not served): the tasks by id. */
public final class DownloadTaskManager {
  private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
  final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

  private DownloadTaskManager() {
  }

  public static DownloadTaskManager getInstance() {
    return INSTANCE;
  }

  public DownloadTask getTask(int id) {
    return tasks.get(id);
  }

  public void cancel(int id) {
    DownloadManager.getInstance().cancelDownload(id);
  }
}
