package com.calralin.download;

import android.content.Context;

import java.io.File;

/** Stand-in for the download library's folder choice (not in the tree, not served): a folder in the app's own files. */
public final class DownloadPaths {
  private DownloadPaths() {
  }

  public static String getDownloadDir() {
    Context context = DownloadContextHolder.getContext();
    return new File(context.getFilesDir(), "ksad_download").getAbsolutePath();
  }
}
