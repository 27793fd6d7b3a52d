package com.kwad.sdk.core.webview.kwai;

/** Stand-in for the KS ad SDK's JS-bridge handler contract (not in the tree, not served): one named call a page can make. */
public interface JsHandler {
  String getKey();

  void handleJsCall(String data, JsCallback callback);

  void onDestroy();
}
