/*
 * Converts AdMatrixInfo.SplashInfo to and from a JSONObject. Its only field is a nested
 * AdInteractionInfo, which parses its own sub-object, and the JsonConverter overrides cast the
 * model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class SplashInfoJsonParser implements JsonConverter {
   /**
    * With a null json the existing interactionInfo is kept. Otherwise a new instance replaces it
    * and receives optJSONObject's result, which is null when the key is absent or not an object.
    */
   public static void fillSplashInfoFromJson(AdMatrixInfo.SplashInfo splashInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      splashInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
      splashInfo.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("")));
   }

   /**
    * Stores interactionInfo in the caller's object, or in a new object when json is null, and
    * returns it.
    */
   public static JSONObject splashInfoToJson(AdMatrixInfo.SplashInfo splashInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), splashInfo.interactionInfo);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSplashInfoFromJson((AdMatrixInfo.SplashInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return splashInfoToJson((AdMatrixInfo.SplashInfo)jsonModel, json);
   }
}
