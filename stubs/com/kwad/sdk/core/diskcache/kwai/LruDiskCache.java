package com.kwad.sdk.core.diskcache.kwai;

import com.kwad.sdk.utils.FileStreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the KS ad SDK's disk cache (not in the tree, not served): one file per key in a folder; an edit writes
 * a temporary file that commit() puts in place. It keeps no size limit.
 */
public final class LruDiskCache {
  private final File directory;

  private LruDiskCache(File directory) {
    this.directory = directory;
  }

  public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
    FileStreamUtils.forceMkdir(directory);
    return new LruDiskCache(directory);
  }

  public Snapshot get(String key) throws IOException {
    File file = new File(directory, key);
    return file.isFile() ? new Snapshot(file) : null;
  }

  public Editor edit(String key) {
    return new Editor(new File(directory, key));
  }

  public boolean remove(String key) throws IOException {
    return new File(directory, key).delete();
  }

  public void flush() throws IOException {
  }

  public void close() throws IOException {
  }

  /** A cached entry. */
  public static final class Snapshot {
    private final File file;

    Snapshot(File file) {
      this.file = file;
    }

    public File getFile(int index) {
      return file;
    }
  }

  /** Writes one entry. */
  public static final class Editor {
    private final File target;
    private final File temp;

    Editor(File target) {
      this.target = target;
      this.temp = new File(target.getPath() + ".tmp");
    }

    public OutputStream newOutputStream(int index) throws IOException {
      return new FileOutputStream(temp);
    }

    public void commit() throws IOException {
      if (!temp.renameTo(target)) {
        throw new IOException("cannot write " + target);
      }
    }

    public void abort() {
      temp.delete();
    }
  }
}
