package com.kwad.components.core.webview.bridge.callback;

/** Stand-in for the KS ad SDK's page-event listener (not in the tree, not served): told the data of each event a page sends. */
public interface JsCallback {
  void onEvent(String data);
}
