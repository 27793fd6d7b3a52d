/*
 * Converts the single integer value of a JsHandlerParam to and from JSON. The JsonConverter
 * overrides cast the generic model and call the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.params.JsHandlerParam;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class JsHandlerParamJson implements JsonConverter
{
 

  public static void fromJson(JsHandlerParam jsHandlerParam, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // A missing or non-numeric key sets value to 0 via optInt; a null object leaves it unchanged.
    jsHandlerParam.value = jSONObject.optInt(StringDecoder.decodeString(""));
  }

  public static JSONObject toJson(JsHandlerParam jsHandlerParam, JSONObject jSONObject) {
    // A new object is made only when none is passed in.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), jsHandlerParam.value);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    fromJson((JsHandlerParam) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((JsHandlerParam) jsonModel, jSONObject);
  }
}
