package com.kwai.filedownloader;

/**
 * Stand-in for the kwai file downloader's task listener, under the obfuscated name the tree uses (not in the tree, not
 * served): c is told when a task ends, with its status; a when it fails.
 */
public abstract class m_2 {
  public void c(a_2 task) {
  }

  public void a(a_2 task, Throwable e) {
  }
}
