/*
 * Moves the integer value of an AdWebViewParam between the model and a JSONObject. The
 * JsonConverter overrides cast the generic model and call the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.AdWebViewParam;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewParamJson implements JsonConverter
{
 

  public static void fromJson(AdWebViewParam adWebViewParam, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // optInt gives 0 when the key is absent or not numeric, so any previous value is overwritten.
    adWebViewParam.value = jSONObject.optInt(StringDecoder.decodeString(""));
  }

  public static JSONObject toJson(AdWebViewParam adWebViewParam, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adWebViewParam.value);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    // Any other model type makes this cast throw ClassCastException.
    fromJson((AdWebViewParam) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdWebViewParam) jsonModel, jSONObject);
  }
}
