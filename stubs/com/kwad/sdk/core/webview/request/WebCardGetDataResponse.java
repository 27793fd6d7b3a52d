package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.network.BaseResultData;

/** Stand-in for the KS ad SDK's card-data answer (not in the tree, not served). */
public class WebCardGetDataResponse extends BaseResultData {
}
