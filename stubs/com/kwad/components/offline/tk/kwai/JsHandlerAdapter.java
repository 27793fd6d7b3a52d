package com.kwad.components.offline.tk.kwai;

import com.kwad.components.offline.api.tk.jsbridge.IOfflineCompoCallBackFunction;
import com.kwad.components.offline.api.tk.jsbridge.IOfflineCompoJsBridge;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** Stand-in for the KS ad SDK's handler adapter (not in the tree, not served): runs an SDK JS handler as a TK bridge call. */
public final class JsHandlerAdapter implements IOfflineCompoJsBridge {
  private final JsHandler handler;

  public JsHandlerAdapter(JsHandler handler) {
    this.handler = handler;
  }

  @Override
  public String getKey() {
    return handler.getKey();
  }

  @Override
  public void handleJsCall(String data, IOfflineCompoCallBackFunction callback) {
    handler.handleJsCall(data, new JsCallbackAdapter(callback));
  }

  @Override
  public void onDestroy() {
    handler.onDestroy();
  }
}
