package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's result listener (not in the tree, not served): told each new result of a state it follows. */
public interface JsResultHandler {
  void onResult(BaseJsonModel result);
}
