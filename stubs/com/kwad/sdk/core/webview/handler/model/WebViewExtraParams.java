package com.kwad.sdk.core.webview.handler.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewExtraParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewExtraParams extends BaseJsonModel {
}
