/*
 * Maps a WebInfoHandler.NumericInfo, made of a ratio, an integer status and a long duration, onto
 * a JSONObject and back. The static readFromJson and writeToJson hold the logic, and parseJson and
 * toJson cast the model and forward to them.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.WebInfoHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewNumericInfoConverter
  implements JsonConverter
{
  public static void readFromJson(WebInfoHandler.NumericInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // Defaults differ by type: a missing ratio becomes NaN, while a missing status or duration
    // becomes 0.
    info.ratio = json.optDouble(StringDecoder.decodeString(""));
    info.status = json.optInt(StringDecoder.decodeString(""));
    info.duration = json.optLong(StringDecoder.decodeString(""));
  }
  
  /**
   * If json is null a new object is built; otherwise the given one receives the three values and
   * is returned.
   */
  public static JSONObject writeToJson(WebInfoHandler.NumericInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.ratio);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.status);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.duration);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((WebInfoHandler.NumericInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((WebInfoHandler.NumericInfo) model, json);
  }
}
