/*
 * Serializes a WebViewLoadMsg. fromJson reads one integer state and four string fields, turning
 * both missing keys and explicit JSON nulls into "". toJson writes the five fields back in the
 * same order. The JsonConverter methods cast the generic model and delegate here.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewLoadMsgJson implements JsonConverter
{
 

  public static void fromJson(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    webViewLoadMsg.url = jSONObject.optString(StringDecoder.decodeString(""));
    // optString renders a JSON null as the string "null", and without this check the field would
    // hold that text.
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      webViewLoadMsg.url = "";
        }
    webViewLoadMsg.state = jSONObject.optInt(StringDecoder.decodeString(""));
    // interval and costTime are read as strings, so a numeric JSON value arrives as its decimal
    // text; for example, 120 becomes "120".
    webViewLoadMsg.interval = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      webViewLoadMsg.interval = "";
        }
    webViewLoadMsg.failReason = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      webViewLoadMsg.failReason = "";
        }
    webViewLoadMsg.costTime = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      webViewLoadMsg.costTime = "";
        }
      }

  public static JSONObject toJson(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
    // When a target is supplied, the fields are merged into it and it is returned.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webViewLoadMsg.url);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webViewLoadMsg.state);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webViewLoadMsg.interval);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webViewLoadMsg.failReason);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webViewLoadMsg.costTime);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    fromJson((WebViewLoadMsg) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((WebViewLoadMsg) jsonModel, jSONObject);
  }
}
