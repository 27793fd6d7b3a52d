package com.calralin.download;

import java.io.File;
import java.io.Serializable;

/** Stand-in for the download library's DownloadTask (not in the tree, not served): one file download and its state. */
public class DownloadTask {
  public static final int STATE_RUNNING = 1;
  public static final int STATE_PAUSED = 2;
  public static final int STATE_COMPLETED = 3;
  public static final int STATE_FAILED = 4;
  public static final int STATE_CANCELED = 5;

  private final int id;
  private final DownloadRequest request;
  private final File target;
  volatile int state = STATE_RUNNING;
  volatile long soFarBytes;
  volatile long totalBytes;
  private volatile boolean notificationRemoved;
  public boolean downloadEnablePause;

  public DownloadTask(int id, DownloadRequest request, File target) {
    this.id = id;
    this.request = request;
    this.target = target;
    this.downloadEnablePause = request.downloadEnablePause;
  }

  public int getId() {
    return id;
  }

  public DownloadRequest getRequest() {
    return request;
  }

  public Object getTag() {
    return request.tag;
  }

  public String getTargetFilePath() {
    return target.getAbsolutePath();
  }

  public long getSmallFileSoFarBytes() {
    return soFarBytes;
  }

  public long getSmallFileTotalBytes() {
    return totalBytes;
  }

  public int getState() {
    return state;
  }

  public boolean isCompleted() {
    return state == STATE_COMPLETED;
  }

  public boolean isPaused() {
    return state == STATE_PAUSED;
  }

  public boolean isNotificationRemoved() {
    return notificationRemoved;
  }

  public void setNotificationRemoved(boolean removed) {
    notificationRemoved = removed;
  }

  /** What to download and how: the URL, the file name, a tag for the caller and whether a notification shows it. */
  public static class DownloadRequest implements Serializable {
    public final String url;
    public String destinationFileName;
    public Serializable tag;
    public boolean downloadEnablePause;
    public int notificationVisibility;

    public DownloadRequest(String url) {
      this.url = url;
    }

    public void setDestinationFileName(String name) {
      destinationFileName = name;
    }

    public void setTag(Serializable tag) {
      this.tag = tag;
    }

    public void setDownloadEnablePause(boolean enabled) {
      downloadEnablePause = enabled;
    }

    public void setNotificationVisibility(int visibility) {
      notificationVisibility = visibility;
    }
  }
}
