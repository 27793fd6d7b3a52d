package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;

/** Stand-in for the KS ad SDK's web-event listener (not in the tree, not served): told each event a page sends. */
public interface JsBridgeCallback {
  void onWebEvent(JsBridgeEvent event);
}
