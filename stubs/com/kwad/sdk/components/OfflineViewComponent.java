package com.kwad.sdk.components;

import android.view.View;

import com.kwad.sdk.core.webview.kwai.JsHandler;

/** Stand-in for the KS ad SDK's offline-rendered view contract (not in the tree, not served): a view run by a script, with its JS handlers. */
public interface OfflineViewComponent {
  void loadJs(String script, String name);

  View getView();

  void destroy();

  void registerJsHandler(JsHandler handler);
}
