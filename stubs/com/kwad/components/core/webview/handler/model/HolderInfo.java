package com.kwad.components.core.webview.handler.model;

/** Stand-in for the KS ad SDK's HolderInfo (not in the tree, not served). */
public class HolderInfo extends com.kwad.sdk.core.response.kwai.BaseJsonModel {
}
