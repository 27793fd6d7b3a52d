package com.velbeno.kuaishou.addfp.android.util;

/** Stand-in for the device-fingerprint library's command result (not in the tree, not served): exit code, output and error text. */
public final class InfoRecord {
  public final int code;
  public final String result;
  public final String error;

  public InfoRecord(int code, String result, String error) {
    this.code = code;
    this.result = result;
    this.error = error;
  }
}
