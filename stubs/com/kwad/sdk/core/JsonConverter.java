package com.kwad.sdk.core;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's JsonConverter (not in the tree, not served): reads one model class from JSON and writes it back. */
public interface JsonConverter {
  void parseJson(JsonModel model, JSONObject json);

  JSONObject toJson(JsonModel model, JSONObject json);
}
