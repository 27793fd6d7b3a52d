package com.kwad.sdk.utils;

import com.kwad.sdk.core.threads.ThreadPools;

/** Stand-in for the KS ad SDK's TaskExecutor (not in the tree, not served): runs tasks on the SDK's shared worker pool (ThreadPools). */
public final class TaskExecutor {
  private TaskExecutor() {
  }

  public static void execute(Runnable task) {
    ThreadPools.getCacheExecutor().execute(task);
  }
}
