package com.kwad.components.core.webview.bridge.registry;

import com.kwad.components.core.webview.bridge.callback.JsCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the KS ad SDK's page-event registry (not in the tree, not served): hands each page event to the registered listeners. */
public final class JsCallbackRegistry {
  private static final JsCallbackRegistry INSTANCE = new JsCallbackRegistry();
  private final List<JsCallback> callbacks = new CopyOnWriteArrayList<>();

  private JsCallbackRegistry() {
  }

  public static JsCallbackRegistry getInstance() {
    return INSTANCE;
  }

  public void register(JsCallback callback) {
    callbacks.add(callback);
  }

  public void unregister(JsCallback callback) {
    callbacks.remove(callback);
  }

  public void dispatch(String data) {
    for (JsCallback callback : callbacks) {
      callback.onEvent(data);
    }
  }
}
