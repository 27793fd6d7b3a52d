package com.kwad.sdk.core.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the KS ad SDK's thread pools (not in the tree, not served): one worker pool, for cache downloads and TaskExecutor's tasks. */
public final class ThreadPools {
  private static final ExecutorService CACHE = Executors.newCachedThreadPool();

  private ThreadPools() {
  }

  public static ExecutorService getCacheExecutor() {
    return CACHE;
  }
}
