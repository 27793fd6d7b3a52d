package com.kwad.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the KS ad SDK's TaskExecutor (not in the tree, not served): runs tasks on a shared worker pool. */
public final class TaskExecutor {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private TaskExecutor() {
  }

  public static void execute(Runnable task) {
    EXECUTOR.execute(task);
  }
}
