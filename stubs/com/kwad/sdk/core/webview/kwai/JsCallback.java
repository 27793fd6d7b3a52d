package com.kwad.sdk.core.webview.kwai;

import com.kwad.sdk.core.JsonModel;

/** Stand-in for the KS ad SDK's JS-bridge callback (not in the tree, not served): the answer that goes back to the page. */
public interface JsCallback {
  void onSuccess(JsonModel result);

  void onError(int code, String message);
}
