package com.kwad.sdk.core;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's JsonModel (not in the tree, not served): a model that reads itself from JSON and writes itself to JSON. */
public interface JsonModel {
  void parseJson(JSONObject json);

  JSONObject toJson();
}
