package com.kwai;

/** Stand-in for the Kwai profiler's entry class (not in the tree, not served): only its package name is used. */
public final class CpuMemoryProfiler {
  private CpuMemoryProfiler() {
  }
}
