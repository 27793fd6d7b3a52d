package com.kwad.sdk.utils;

import com.kwad.sdk.core.JsCallback;
import com.kwad.sdk.core.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the KS ad SDK's JsonUtils (not in the tree, not served): puts values, models and lists into JSON objects. */
public final class JsonUtils {
  public static void put(JSONArray array, Object value) {
    array.put(toJsonValue(value));
  }
  private JsonUtils() {
  }

  /** A model becomes its JSON object, a list a JSON array of its converted items; other values go in as they are. */
  public static Object toJsonValue(Object value) {
    if (value instanceof JsonModel) {
      return ((JsonModel) value).toJson();
    }
    if (value instanceof Collection) {
      JSONArray array = new JSONArray();
      for (Object item : (Collection<?>) value) {
        array.put(toJsonValue(item));
      }
      return array;
    }
    return value;
  }

  public static void put(JSONObject json, String key, Object value) {
    try {
      json.put(key, toJsonValue(value));
    } catch (JSONException e) {
      // a value JSON cannot hold (NaN, infinity) is left out
    }
  }

  public static void putValue(JSONObject json, String key, Object value) {
    put(json, key, value);
  }

  public static void putString(JSONObject json, String key, String value) {
    put(json, key, value);
  }

  public static void putInt(JSONObject json, String key, int value) {
    put(json, key, value);
  }

  public static void putBoolean(JSONObject json, String key, boolean value) {
    put(json, key, value);
  }

  public static void putObject(JSONObject json, String key, Object value) {
    put(json, key, value);
  }

  public static void putJsonModel(JSONObject json, String key, JsonModel value) {
    put(json, key, value);
  }

  public static void putModel(JSONObject json, String key, Object value) {
    put(json, key, value);
  }

  public static void putList(JSONObject json, String key, List<?> value) {
    put(json, key, value);
  }

  public static JSONArray toJsonArray(List<?> list) {
    return (JSONArray) toJsonValue(list);
  }

  /** Reads a JSON array text into models made by the factory; a text that is no JSON array gives an empty list. */
  public static <T extends JsonModel> List<T> parseJsonArray(String text, JsCallback<T> factory) {
    List<T> list = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) {
        T item = factory.createInstance();
        item.parseJson(array.optJSONObject(i));
        list.add(item);
      }
    } catch (JSONException e) {
      // no array: nothing read
    }
    return list;
  }
}
