/*
 * Converts a JsPageEvent, two booleans and an int orientation, to and from a JSONObject under keys
 * from StringDecoder.decode. parseJson and toJson cast the generic model to JsPageEvent and call
 * the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsPageEvent;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class WebViewStateInfoJsonParser implements JsonConverter {
   /**
    * A null json changes nothing. Otherwise every field is overwritten, and a missing key gives
    * false or 0.
    */
   public static void fillJsPageEventFromJson(JsPageEvent jsPageEvent, JSONObject json) {
      if (json == null) {
         return;
      }
      jsPageEvent.isFullscreen = json.optBoolean(StringDecoder.decode(""));
      jsPageEvent.isLandscape = json.optBoolean(StringDecoder.decode(""));
      // optInt turns "1" into 1 and 1.9 into 1, and gives 0 when the value cannot be read as a
      // number.
      jsPageEvent.orientation = json.optInt(StringDecoder.decode(""));
   }

   /**
    * Reuses and returns the caller's object when it is not null, so the three fields are added
    * alongside its existing keys.
    */
   public static JSONObject jsPageEventToJson(JsPageEvent jsPageEvent, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), jsPageEvent.isFullscreen);
      JsonUtils.put(result, StringDecoder.decode(""), jsPageEvent.isLandscape);
      JsonUtils.put(result, StringDecoder.decode(""), jsPageEvent.orientation);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillJsPageEventFromJson((JsPageEvent)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return jsPageEventToJson((JsPageEvent)jsonModel, json);
   }
}
