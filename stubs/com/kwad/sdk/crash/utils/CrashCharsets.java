package com.kwad.sdk.crash.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for the KS ad SDK's charset constant (not in the tree, not served). */
public final class CrashCharsets {
  public static final Charset SUPPORTED_CHARSET = StandardCharsets.UTF_8;

  private CrashCharsets() {
  }
}
