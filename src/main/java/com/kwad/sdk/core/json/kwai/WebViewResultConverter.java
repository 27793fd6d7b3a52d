/*
 * Converts a JsBridgeEvent to and from a JSONObject: a success flag, a code, nested WebViewParams,
 * an enabled flag, a timestamp and a type. Reading builds the nested params through that object's
 * own parseJson, and writing hands the params object to JsonUtils.putValue like any other field.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.core.webview.bridge.handler.WebViewParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewResultConverter
  implements JsonConverter
{
  public static void readFromJson(JsBridgeEvent event, JSONObject json)
  {
    if (json == null) {
      return;
    }
    event.success = json.optBoolean(StringDecoder.decodeString(""));
    event.code = json.optInt(StringDecoder.decodeString(""));
    // Every read replaces params with a new WebViewParams. optJSONObject passes that object null
    // when the key is absent or does not hold a JSON object.
    event.params = new WebViewParams();
    event.params.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
    // Unlike the earlier fields, these three use explicit fallbacks parsed from decoded text on
    // each call. new Boolean gives true only for text equal to true, ignoring case. new Long and
    // new Integer throw NumberFormatException if the text is not a number.
    event.enabled = json.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")).booleanValue());
    event.timestamp = json.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")).longValue());
    event.type = json.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
  }
  
  public static JSONObject writeToJson(JsBridgeEvent event, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.success);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.code);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.params);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.enabled);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.timestamp);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), event.type);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((JsBridgeEvent) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((JsBridgeEvent) model, json);
  }
}
