/*
 * Maps a WidgetAdInfo to JSON and back. fromJson reads one icon string, five label strings and one
 * integer type, and toJson writes them in that order. The JsonConverter overrides cast the generic
 * model and delegate to these methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WidgetAdInfoJson implements JsonConverter
{
 

  public static void fromJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    widgetAdInfo.widgetAdIcon = jSONObject.optString(StringDecoder.decodeString(""));
    // Only the icon gets this null check. optString would yield the text "null" for a JSON null,
    // and this check replaces it with "".
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      widgetAdInfo.widgetAdIcon = "";
        }
    // Each label falls back to a decoded default string when its key is missing. An explicit JSON
    // null is not caught here and comes through as the text "null".
    widgetAdInfo.downloadStartLabel = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
    widgetAdInfo.downloadOngoingLabel = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
    widgetAdInfo.downloadResumeLabel = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
    widgetAdInfo.installAppLabel = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
    widgetAdInfo.openAppLabel = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
    // type becomes 0 if the key is absent or not numeric.
    widgetAdInfo.type = jSONObject.optInt(StringDecoder.decodeString(""));
      }

  public static JSONObject toJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo, JSONObject jSONObject) {
    // Writes into the caller's object when one is given, otherwise into a new one, and returns it.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.widgetAdIcon);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.downloadStartLabel);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.downloadOngoingLabel);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.downloadResumeLabel);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.installAppLabel);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.openAppLabel);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), widgetAdInfo.type);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    fromJson((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) jsonModel, jSONObject);
  }
}
