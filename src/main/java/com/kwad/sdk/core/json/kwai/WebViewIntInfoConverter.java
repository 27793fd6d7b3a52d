/*
 * Reads and writes the single integer value of a WebValueHandler.IntInfo from and to a JSONObject.
 * parseJson and toJson cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.WebValueHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewIntInfoConverter
  implements JsonConverter
{
  public static void readFromJson(WebValueHandler.IntInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // A missing or non-numeric key sets value to 0; a null json skips this line and keeps the old
    // value.
    info.value = json.optInt(StringDecoder.decodeString(""));
  }
  
  /**
   * Returns the object passed in after adding value, or a new object when none was passed.
   */
  public static JSONObject writeToJson(WebValueHandler.IntInfo info, JSONObject json)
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
    readFromJson((WebValueHandler.IntInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((WebValueHandler.IntInfo) model, json);
  }
}
