package com.kwad.sdk.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the KS ad SDK's file helper (not in the tree, not served): plain java.io file work. */
public final class FileStreamUtils {
  private FileStreamUtils() {
  }

  public static boolean exists(String path) {
    return path != null && new File(path).exists();
  }

  public static boolean isFileExists(File file) {
    return file != null && file.exists();
  }

  public static boolean isValidFile(File file) {
    return file != null && file.isFile() && file.length() > 0;
  }

  public static boolean isReadable(String path) {
    return path != null && new File(path).canRead();
  }

  /** A buffered stream of the file, or null when it can't be opened. */
  public static BufferedInputStream openStream(String path) {
    try {
      return new BufferedInputStream(new FileInputStream(path));
    } catch (IOException e) {
      return null;
    }
  }

  /** Deletes a file, or a folder with all it holds. */
  public static void delete(File file) {
    if (file == null) {
      return;
    }
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }

  public static void delete(String path) {
    if (path != null) {
      delete(new File(path));
    }
  }

  public static void deleteFile(File file) {
    delete(file);
  }

  public static void forceMkdir(File dir) throws IOException {
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("cannot make " + dir);
    }
  }

  public static void ensureDir(File dir) throws IOException {
    forceMkdir(dir);
  }

  public static void ensureDirectory(File dir) throws IOException {
    forceMkdir(dir);
  }

  public static void ensureFile(File file) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) {
      forceMkdir(parent);
    }
    if (!file.exists() && !file.createNewFile()) {
      throw new IOException("cannot make " + file);
    }
  }

  public static void copy(File src, File dest) throws IOException {
    ensureFile(dest);
    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    }
  }

  /** Makes sure the downloaded file is there to be read; a missing file is an error. */
  public static void prepareFile(Context context, String name, File file) throws IOException {
    if (!isFileExists(file)) {
      throw new IOException("missing " + file);
    }
  }
}
