/*
 * Converts StatusInfo.SplashAdInfo to and from a JSONObject: an int daily count plus a nested
 * SplashStyleControl that reads its own sub-object. The JsonConverter overrides cast the model and
 * delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class SplashAdInfoJsonParser implements JsonConverter {
   /**
    * A null json leaves the model untouched. Otherwise dailyShowCount becomes 0 when its key is
    * missing.
    */
   public static void fillSplashAdInfoFromJson(StatusInfo.SplashAdInfo splashAdInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      splashAdInfo.dailyShowCount = json.optInt(StringDecoder.decode(""));
      // Always allocates a new SplashStyleControl on a non-null parse, discarding the old one. It
      // then hands over the sub-object, or null when the key is missing or not an object.
      splashAdInfo.splashStyleControl = new StatusInfo.SplashStyleControl();
      splashAdInfo.splashStyleControl.parseJson(json.optJSONObject(StringDecoder.decode("")));
   }

   /**
    * Adds the count and the nested model to the given object, creating one only for null, and
    * returns that object.
    */
   public static JSONObject splashAdInfoToJson(StatusInfo.SplashAdInfo splashAdInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), splashAdInfo.dailyShowCount);
      JsonUtils.put(result, StringDecoder.decode(""), splashAdInfo.splashStyleControl);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSplashAdInfoFromJson((StatusInfo.SplashAdInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return splashAdInfoToJson((StatusInfo.SplashAdInfo)jsonModel, json);
   }
}
