/*
 * Holds a one-shot demo game URL. testDemoGame stores a non-empty URL only when the package name
 * check passes, and getDemoGameUrl returns it once, then clears it.
 */
package com.qq.e.comm.managers.devtool;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;

/**
 * 用于辅助分析开发过程中的一些信息
 */

public class DevTools {

  public String demoGameUrl;

  public String getDemoGameUrl() {
    String url = demoGameUrl;
    demoGameUrl = null;
    return url;
  }

  public void testDemoGame(Context context, String demoGameUrl) {
    if (TextUtils.isEmpty(demoGameUrl)) {
      return;
    }
    if (!context.getPackageName().equals(StringDecoder.decodeString(""))) {
      return;
    }
    this.demoGameUrl = demoGameUrl;
  }
}
