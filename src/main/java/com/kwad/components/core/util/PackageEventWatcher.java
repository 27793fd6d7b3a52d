/*
 * Watches package broadcasts for one target package and calls a listener when a matching event
 * arrives. The receiver takes the package name from intents of the registered action and posts it
 * as message 242 to a CallbackHandler. handleMessage then compares that name with packageName
 * before calling the listener. register must run before any event can arrive, unregister drops the
 * listener so later messages do nothing, and setPackageName changes the target without registering
 * again.
 */
package com.kwad.components.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.CallbackHandler;

/**
 * 监听指定package的广播事件
 */
public final class PackageEventWatcher implements CallbackHandler.MessageCallback {

  public BroadcastReceiver packageReceiver = new BroadcastReceiver() {

    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String packageName = null;
      if (TextUtils.equals(app.text.StringDecoder.decode(""), action)
          && intent.getData() != null) {
        packageName = intent.getData().getSchemeSpecificPart();
      }
      if (TextUtils.isEmpty(packageName)) {
        return;
      }
      // The receiver does no matching itself; it passes the name on as message 242 and leaves the
      // comparison to handleMessage.
      Message message = handler.obtainMessage(242);
      message.obj = packageName;
      message.sendToTarget();
    }
  };
  public String packageName;
  public Handler handler;
  public PackageEventWatcher.OnPackageEventListener listener;

  public PackageEventWatcher(String packageName) {
    this.packageName = packageName;
    // The handler is given this object as its MessageCallback, so posted messages come back to
    // handleMessage below.
    handler = new CallbackHandler(this);
  }

  /**
   * 注销监听
   */
  public final void unregister(Context context) {
    if (context != null) {
      try {
        // unregisterReceiver throws when the receiver was never registered. The catch keeps that
        // from escaping, and the listener is cleared in either case.
        context.unregisterReceiver(packageReceiver);
      } catch (Throwable e) {
        KsLogger.printStackTrace(e);
      }
    }
    listener = null;
  }

  /**
   * 注册监听
   */
  public final void register(Context context, PackageEventWatcher.OnPackageEventListener listener) {
    if (context == null) {
      return;
    }
    // The listener is stored before registration, so it stays set even if registerReceiver fails
    // below.
    this.listener = listener;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(app.text.StringDecoder.decode(""));
    intentFilter.addDataScheme(app.text.StringDecoder.decode(""));
    try {
      context.registerReceiver(packageReceiver, intentFilter);
    } catch (Throwable e) {
      KsLogger.printStackTrace(e);
    }
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 242) {
      Object object = msg.obj;
      // Calling equals on the message object keeps a null target name from throwing; with a null
      // target, no event ever matches.
      if (object != null && object.equals(packageName)) {
        if (listener != null) {
          listener.onPackageEvent();
        }
      }
    }
  }

  public final void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public interface OnPackageEventListener {
    void onPackageEvent();
  }
}
