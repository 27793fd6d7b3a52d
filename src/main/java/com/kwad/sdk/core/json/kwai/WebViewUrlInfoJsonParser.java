/*
 * Converts a JsToastEvent's single message string to and from a JSONObject under a decoded key.
 * The JsonConverter overrides cast the model to JsToastEvent and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsToastEvent;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class WebViewUrlInfoJsonParser implements JsonConverter {
   /**
    * Returns early for a null json. Otherwise message is overwritten, with an empty string for a
    * missing key or a JSON null.
    */
   public static void fillJsToastEventFromJson(JsToastEvent jsToastEvent, JSONObject json) {
      if (json == null) {
         return;
      }
      jsToastEvent.message = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         jsToastEvent.message = "";
      }
   }

   /**
    * Puts message into the given object, or into a new one when json is null, and returns the
    * object that was written.
    */
   public static JSONObject jsToastEventToJson(JsToastEvent jsToastEvent, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), jsToastEvent.message);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillJsToastEventFromJson((JsToastEvent)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return jsToastEventToJson((JsToastEvent)jsonModel, json);
   }
}
