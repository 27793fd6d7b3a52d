/*
 * Serializes a SplashShowCounter, which holds a long time value and an int count, to and from a
 * JSONObject. The two static methods read and write the same decoded keys, and parseJson and
 * toJson cast the model and forward to them.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.splashscreen.local.SplashShowCounter;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class LocalSplashCacheJsonParser implements JsonConverter {
   /**
    * A null json changes nothing. Otherwise both fields are reset: a missing key gives 0, and a
    * numeric count such as 3.9 is truncated to 3 by optInt.
    */
   public static void fillSplashShowCounterFromJson(SplashShowCounter splashShowCounter, JSONObject json) {
      if (json == null) {
         return;
      }
      splashShowCounter.lastShowTime = json.optLong(StringDecoder.decode(""));
      splashShowCounter.showCount = json.optInt(StringDecoder.decode(""));
   }

   /**
    * When a non-null json is given, both fields go into it and it is returned, which lets callers
    * merge into an existing object.
    */
   public static JSONObject splashShowCounterToJson(SplashShowCounter splashShowCounter, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), splashShowCounter.lastShowTime);
      JsonUtils.put(result, StringDecoder.decode(""), splashShowCounter.showCount);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSplashShowCounterFromJson((SplashShowCounter)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return splashShowCounterToJson((SplashShowCounter)jsonModel, json);
   }
}
