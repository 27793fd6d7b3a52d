package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.config.ConfigStore;

import org.json.JSONObject;

/**
 * Stand-in for the KS ad SDK's ConfigItem (not in the tree, not served): one config value under a key, with its
 * default; it registers with ConfigStore, reads itself from the config JSON and keeps itself in SharedPreferences
 * as text.
 */
public abstract class ConfigItem<T> {
  private final String key;
  private final T defaultValue;
  private T value;

  public ConfigItem(String key, T defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
    this.value = defaultValue;
    ConfigStore.registerItem(this);
  }

  /** Turns a value read from JSON or from the stored text into this item's type; null or a wrong type gives null. */
  protected abstract T convert(Object raw);

  /** Reads a JSON object, or its text, into the given model; anything else gives null. */
  protected static <M extends com.kwad.sdk.core.JsonModel> M readModel(M model, Object raw) {
    try {
      model.parseJson(raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(String.valueOf(raw)));
      return model;
    } catch (org.json.JSONException e) {
      return null;
    }
  }

  public String getKey() {
    return key;
  }

  public T getDefaultValue() {
    return defaultValue;
  }

  public T getValue() {
    return value;
  }

  public T getCurrentValue() {
    return value;
  }

  public void setValue(T value) {
    this.value = value;
  }

  private void accept(Object raw) {
    T converted = raw == null ? null : convert(raw);
    value = converted != null ? converted : defaultValue;
  }

  public void parseJson(JSONObject json) {
    if (json != null) {
      accept(json.opt(key));
    }
  }

  public void readFromPreferences(SharedPreferences preferences) {
    accept(preferences.getString(key, null));
  }

  public void writeToEditor(SharedPreferences.Editor editor) {
    Object stored = value instanceof com.kwad.sdk.core.JsonModel ? ((com.kwad.sdk.core.JsonModel) value).toJson() : value;
    editor.putString(key, stored == null ? null : String.valueOf(stored));
  }
}
