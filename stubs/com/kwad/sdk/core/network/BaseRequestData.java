package com.kwad.sdk.core.network;

import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's request contract (not in the tree, not served): where a request goes and what it sends. */
public interface BaseRequestData {
  String getUrl();

  JSONObject getBody();

  SceneImpl getScene();
}
