package com.kwad.sdk.utils;

import android.content.Context;
import android.os.Build;

/** Stand-in for the KS ad SDK's ABI helper (not in the tree, not served). */
public final class AbiUtil {
  private AbiUtil() {
  }

  public static String getCpuArch(Context context) {
    return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
  }
}
