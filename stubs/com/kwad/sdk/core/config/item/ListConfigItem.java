package com.kwad.sdk.core.config.item;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the KS ad SDK's ListConfigItem (not in the tree, not served): a list of texts read from a JSON array. */
public class ListConfigItem extends ConfigItem<List<String>> {
  public ListConfigItem(String key, List<String> defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected List<String> convert(Object raw) {
    try {
      JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(String.valueOf(raw));
      List<String> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(array.optString(i));
      }
      return list;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public void writeToEditor(android.content.SharedPreferences.Editor editor) {
    editor.putString(getKey(), getValue() == null ? null : new JSONArray(getValue()).toString());
  }
}
