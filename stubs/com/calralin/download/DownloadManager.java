package com.calralin.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the download library's DownloadManager (not in the tree, not served): downloads each request's URL
 * into DownloadPaths' folder on a worker thread, and tells the notification callback (which the hosting SDK sets) how
 * a download that is to be shown goes. Pausing stops the transfer and keeps the part; cancelling drops the task;
 * removing also deletes the file.
 */
public final class DownloadManager {
  private static final DownloadManager INSTANCE = new DownloadManager();
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final AtomicInteger nextId = new AtomicInteger(1);
  private volatile DownloadNotificationCallback notificationCallback;

  private DownloadManager() {
  }

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  public void setNotificationCallback(DownloadNotificationCallback callback) {
    notificationCallback = callback;
  }

  private DownloadNotificationCallback callbackFor(DownloadTask task) {
    return task.getRequest().notificationVisibility != 0 ? notificationCallback : null;
  }

  public int startDownload(DownloadTask.DownloadRequest request, Object listener) {
    File target = new File(DownloadPaths.getDownloadDir(), request.destinationFileName);
    DownloadTask task = new DownloadTask(nextId.getAndIncrement(), request, target);
    DownloadTaskManager.getInstance().tasks.put(task.getId(), task);
    executor.execute(() -> run(task, target));
    return task.getId();
  }

  private void run(DownloadTask task, File target) {
    DownloadNotificationCallback callback = callbackFor(task);
    if (callback != null) {
      callback.prefetchAppIcon(task);
    }
    try {
      URLConnection connection = new URL(task.getRequest().url).openConnection();
      task.totalBytes = connection.getContentLengthLong();
      File parent = target.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
        byte[] buffer = new byte[8192];
        int count;
        while (task.state == DownloadTask.STATE_RUNNING && (count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
          task.soFarBytes += count;
          if (callback != null) {
            callback.notifyDownloadProgress(task, false);
          }
        }
      }
      if (task.state == DownloadTask.STATE_RUNNING) {
        task.totalBytes = task.soFarBytes;
        task.state = DownloadTask.STATE_COMPLETED;
        if (callback != null) {
          callback.notifyDownloadCompleted(task);
        }
      } else if (task.state == DownloadTask.STATE_PAUSED && callback != null) {
        callback.notifyDownloadStatus(task);
      }
    } catch (IOException e) {
      task.state = DownloadTask.STATE_FAILED;
      if (callback != null) {
        callback.notifyDownloadStatus(task);
      }
    }
  }

  public void pauseDownload(int id) {
    DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
    if (task != null && task.state == DownloadTask.STATE_RUNNING) {
      task.state = DownloadTask.STATE_PAUSED;
    }
  }

  public void cancelDownload(Integer id) {
    DownloadTask task = DownloadTaskManager.getInstance().tasks.remove(id);
    if (task != null) {
      task.state = DownloadTask.STATE_CANCELED;
      DownloadNotificationCallback callback = callbackFor(task);
      if (callback != null) {
        callback.cancelNotification(task.getId());
      }
    }
  }

  public void removeDownload(int id) {
    DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
    cancelDownload(id);
    if (task != null) {
      new File(task.getTargetFilePath()).delete();
    }
  }

  /** True when no download is running. */
  public boolean isIdle() {
    for (DownloadTask task : DownloadTaskManager.getInstance().tasks.values()) {
      if (task.state == DownloadTask.STATE_RUNNING) {
        return false;
      }
    }
    return true;
  }
}
