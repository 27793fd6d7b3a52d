package com.kwad.sdk.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Stand-in for the KS ad SDK's file helper (not in the tree, not served): plain java.io file work. */
public final class FileStreamUtils {
  private FileStreamUtils() {
  }

  public static boolean isFileExists(File file) {
    return file != null && file.exists();
  }

  public static boolean isValidFile(File file) {
    return file != null && file.isFile() && file.length() > 0;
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
}
