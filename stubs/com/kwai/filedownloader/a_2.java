package com.kwai.filedownloader;

import com.kwad.sdk.utils.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the kwai file downloader's download task, under the obfuscated name the tree uses (not in the tree, not
 * served): copies a URL into a file on a worker thread and tells its listener. Status -3 is a finished file, -1 a failure.
 */
public final class a_2 {
  public static final int COMPLETED = -3;
  public static final int ERROR = -1;

  private final String url;
  private Object tag;
  private String path;
  private boolean forceReDownload;
  private m_2 listener;
  private volatile int status;

  a_2(String url) {
    this.url = url;
  }

  public a_2 a(Object tag) {
    this.tag = tag;
    return this;
  }

  public a_2 a(String path) {
    this.path = path;
    return this;
  }

  public a_2 b(boolean forceReDownload) {
    this.forceReDownload = forceReDownload;
    return this;
  }

  public a_2 a(m_2 listener) {
    this.listener = listener;
    return this;
  }

  /** Starts the task. */
  public void e() {
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          File target = new File(path);
          if (forceReDownload || !target.isFile()) {
            download(target);
          }
          status = COMPLETED;
          if (listener != null) {
            listener.c(a_2.this);
          }
        } catch (Exception e) {
          status = ERROR;
          if (listener != null) {
            listener.a(a_2.this, e);
          }
        }
      }
    });
  }

  private void download(File target) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
      }
      File parent = target.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
        }
      }
    } finally {
      connection.disconnect();
    }
  }

  /** The task's status. */
  public int v() {
    return status;
  }

  /** The task's tag. */
  public Object z() {
    return tag;
  }
}
