package com.kwad.sdk.core;

/** Stand-in for the KS ad SDK's model factory (not in the tree, not served): makes the empty model that a JSON array item is read into. */
public interface JsCallback<T extends JsonModel> {
  T createInstance();
}
