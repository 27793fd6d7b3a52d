package com.kwad.sdk.core.webview;

/** Stand-in for the KS ad SDK's JsBridgeContext (not in the tree, not served). */
public class JsBridgeContext {
  public com.kwad.sdk.core.response.model.AdTemplate getAdTemplate() { return adTemplate; }
  public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
}
