/*
 * Converts a WebInfoKeyN, a boolean plus an int mode, to and from a JSONObject under decoded keys.
 * parseJson and toJson cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.WebInfoKeyN;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class WebViewToggleInfoJsonParser implements JsonConverter {
   /**
    * On null json both fields keep their values. Otherwise a missing key sets enabled to false and
    * mode to 0.
    */
   public static void fillWebInfoKeyNFromJson(WebInfoKeyN webInfoKeyN, JSONObject json) {
      if (json == null) {
         return;
      }
      webInfoKeyN.enabled = json.optBoolean(StringDecoder.decode(""));
      webInfoKeyN.mode = json.optInt(StringDecoder.decode(""));
   }

   /**
    * Fields are added to the caller's object when given, and that same instance is returned; null
    * json gets a new object.
    */
   public static JSONObject webInfoKeyNToJson(WebInfoKeyN webInfoKeyN, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), webInfoKeyN.enabled);
      JsonUtils.put(result, StringDecoder.decode(""), webInfoKeyN.mode);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillWebInfoKeyNFromJson((WebInfoKeyN)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return webInfoKeyNToJson((WebInfoKeyN)jsonModel, json);
   }
}
