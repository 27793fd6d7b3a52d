/*
 * Converts a JsCloseEvent's single data string to and from a JSONObject under a decoded key. The
 * JsonConverter overrides cast the model and forward to the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsCloseEvent;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class WebViewTextInfoJsonParser implements JsonConverter {
   /**
    * A null json keeps the current data. Otherwise data is replaced, becoming an empty string when
    * the key is missing or explicitly null.
    */
   public static void fillJsCloseEventFromJson(JsCloseEvent jsCloseEvent, JSONObject json) {
      if (json == null) {
         return;
      }
      jsCloseEvent.data = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         jsCloseEvent.data = "";
      }
   }

   /**
    * Writes data into the given object, or into a new JSONObject when json is null, and returns
    * that object so calls can be chained.
    */
   public static JSONObject jsCloseEventToJson(JsCloseEvent jsCloseEvent, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), jsCloseEvent.data);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillJsCloseEventFromJson((JsCloseEvent)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return jsCloseEventToJson((JsCloseEvent)jsonModel, json);
   }
}
