package com.kwad.sdk.core.webview.bridge.handler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewParams extends BaseJsonModel {
}
