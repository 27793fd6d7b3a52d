/*
 * Converts the four corner values of a web card video position between a KSAdJSCornerModel and a
 * JSONObject, reading and writing them in the order top left, top right, bottom right, bottom
 * left. The static helpers do the conversion, and the two interface methods cast the model and
 * forward to them.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class KSAdJSCornerModelConverter
  implements JsonConverter
{
  public static void readFromJson(WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // Each corner is a double, so a missing or non-numeric key gives NaN rather than 0. NaN then
    // carries through any arithmetic on the corners: NaN plus 8 is still NaN.
    model.topLeft = json.optDouble(StringDecoder.decodeString(""));
    model.topRight = json.optDouble(StringDecoder.decodeString(""));
    model.bottomRight = json.optDouble(StringDecoder.decodeString(""));
    model.bottomLeft = json.optDouble(StringDecoder.decodeString(""));
  }
  
  /**
   * A supplied json is filled in place and returned; a null one is replaced by a fresh JSONObject.
   */
  public static JSONObject writeToJson(WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString(""), model.topLeft);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), model.topRight);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), model.bottomRight);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), model.bottomLeft);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) model, json);
  }
}
