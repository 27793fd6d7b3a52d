/*
 * Reads and writes the single string value of a WebInfoHandler.StringInfo through static helpers,
 * and parseJson and toJson cast the model for them.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.WebInfoHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewStringInfoConverter
  implements JsonConverter
{
  public static void readFromJson(WebInfoHandler.StringInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // A missing key gives the empty string from optString, and the check after it also turns a
    // JSON null into the empty string instead of the text optString may return for it.
    info.value = json.optString(StringDecoder.decodeString(""));
    if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      info.value = "";
    }
  }
  
  /**
   * Reuses the given object or creates one when json is null, and returns it either way.
   */
  public static JSONObject writeToJson(WebInfoHandler.StringInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.value);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((WebInfoHandler.StringInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((WebInfoHandler.StringInfo) model, json);
  }
}
