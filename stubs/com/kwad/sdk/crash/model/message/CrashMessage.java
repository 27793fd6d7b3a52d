package com.kwad.sdk.crash.model.message;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the crash SDK's report message (not in the tree, not served): the values a crash report carries. */
public class CrashMessage {
  private final JSONObject values = new JSONObject();
  public boolean bounds;

  public void setBounds(boolean bounds) {
    this.bounds = bounds;
  }

  public void put(String key, String value) {
    putValue(key, value);
  }

  public void put(String key, int value) {
    putValue(key, value);
  }

  private void putValue(String key, Object value) {
    try {
      values.put(key, value);
    } catch (JSONException e) {
      // a key JSON cannot hold is left out
    }
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
