package com.velbeno.kuaishou.addfp;

import android.content.Context;

/** Stand-in for the device-fingerprint library's native signer (not in the tree, not served): without its native engine it signs nothing. */
public final class KWEGIDDFP {
  private KWEGIDDFP() {
  }

  public static String doSign(Context context, String path) {
    return "";
  }
}
