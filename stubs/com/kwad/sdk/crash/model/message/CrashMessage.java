package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Stand-in for the crash SDK's report message (not in the tree, not served): the values a crash report carries. */
public class CrashMessage {
  private final JSONObject values = new JSONObject();
  public boolean bounds;

  public void setBounds(boolean bounds) {
    this.bounds = bounds;
  }

  public void put(String key, String value) {
    JsonUtils.put(values, key, value);
  }

  public void put(String key, int value) {
    JsonUtils.put(values, key, value);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
