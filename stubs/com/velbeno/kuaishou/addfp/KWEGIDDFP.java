package com.velbeno.kuaishou.addfp;

import android.content.Context;

/** Stand-in for the device-fingerprint library's native signer (not in the tree, not served): without its native engine it signs nothing and holds no context. */
public final class KWEGIDDFP {
  private static final KWEGIDDFP INSTANCE = new KWEGIDDFP();

  private KWEGIDDFP() {
  }

  public static KWEGIDDFP instance() {
    return INSTANCE;
  }

  /** The context the library was started with: none, as its native engine never starts here. */
  public Context getParamContext() {
    return null;
  }

  public static String doSign(Context context, String path) {
    return "";
  }
}
