/*
 * Converts AdMatrixInfo.ShakeInfo to and from a JSONObject: two strings, two ints and a boolean,
 * each under a key from StringDecoder.decode. The static helpers do the conversion, and the
 * JsonConverter overrides cast the model and delegate, so any other model type throws
 * ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class ShakeInfoJsonParser implements JsonConverter {
   /**
    * With a null json the model keeps its previous values. Otherwise all five fields are replaced,
    * and missing keys give "", 0 or false.
    */
   public static void fillShakeInfoFromJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      shakeInfo.title = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         shakeInfo.title = "";
      }
      shakeInfo.subtitle = json.optString(StringDecoder.decode(""));
      // Applies the same JSONObject.NULL mapping to subtitle as to title.
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         shakeInfo.subtitle = "";
      }
      // optInt coerces numeric strings and truncates decimals: "15" gives 15, 2.8 gives 2, and a
      // missing key gives 0.
      shakeInfo.acceleration = json.optInt(StringDecoder.decode(""));
      // Only a real boolean or the strings "true"/"false" (any case) are read as such; anything
      // else becomes false.
      shakeInfo.clickDisabled = json.optBoolean(StringDecoder.decode(""));
      shakeInfo.componentIndex = json.optInt(StringDecoder.decode(""));
   }

   /**
    * Fields go into the caller's object when one is given, and the same instance is returned. A
    * new JSONObject is made only for null.
    */
   public static JSONObject shakeInfoToJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), shakeInfo.title);
      JsonUtils.put(result, StringDecoder.decode(""), shakeInfo.subtitle);
      JsonUtils.put(result, StringDecoder.decode(""), shakeInfo.acceleration);
      JsonUtils.put(result, StringDecoder.decode(""), shakeInfo.clickDisabled);
      JsonUtils.put(result, StringDecoder.decode(""), shakeInfo.componentIndex);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillShakeInfoFromJson((AdMatrixInfo.ShakeInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return shakeInfoToJson((AdMatrixInfo.ShakeInfo)jsonModel, json);
   }
}
