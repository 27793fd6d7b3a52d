package com.kwad.components.core.webview.tkrender.model;

/** Stand-in for the KS ad SDK's WebInfoKeyM (not in the tree, not served). */
public class WebInfoKeyM extends com.kwad.sdk.core.response.kwai.BaseJsonModel {
}
