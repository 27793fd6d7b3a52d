package com.kwad.components.core.webview.handler.model;

/** Stand-in for the KS ad SDK's WebInfoKeyB (not in the tree, not served). */
public class WebInfoKeyB extends com.kwad.sdk.core.response.kwai.BaseJsonModel {
}
