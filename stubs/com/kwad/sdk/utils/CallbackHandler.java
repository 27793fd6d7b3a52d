package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Stand-in for the KS ad SDK's weak handler (not in the tree, not served): hands main-thread messages to a callback it does not keep alive. */
public class CallbackHandler extends Handler {
  private final WeakReference<MessageCallback> callback;

  public CallbackHandler(MessageCallback callback) {
    super(Looper.getMainLooper());
    this.callback = new WeakReference<>(callback);
  }

  @Override
  public void handleMessage(Message msg) {
    MessageCallback target = callback.get();
    if (target != null) {
      target.handleMessage(msg);
    }
  }

  /** Handles the messages. */
  public interface MessageCallback {
    void handleMessage(Message msg);
  }
}
