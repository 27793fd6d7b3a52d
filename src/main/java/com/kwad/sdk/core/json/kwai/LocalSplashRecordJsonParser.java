/*
 * Reads and writes a SplashShowRecord, a long millisecond time and an int count, as a JSONObject.
 * The JsonConverter methods cast the generic model and hand it to the static helpers, which use
 * matching decoded keys.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.splashscreen.local.SplashShowRecord;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class LocalSplashRecordJsonParser implements JsonConverter {
   /**
    * Returns early on a null json. Otherwise both fields are overwritten, and a missing or
    * non-numeric value becomes 0.
    */
   public static void fillSplashShowRecordFromJson(SplashShowRecord splashShowRecord, JSONObject json) {
      if (json == null) {
         return;
      }
      // optLong also accepts numeric strings: "1500" gives 1500.
      splashShowRecord.showTimeMillis = json.optLong(StringDecoder.decode(""));
      splashShowRecord.showCount = json.optInt(StringDecoder.decode(""));
   }

   /**
    * The passed object, when not null, receives the fields and is returned as the same instance.
    */
   public static JSONObject splashShowRecordToJson(SplashShowRecord splashShowRecord, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), splashShowRecord.showTimeMillis);
      JsonUtils.put(result, StringDecoder.decode(""), splashShowRecord.showCount);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSplashShowRecordFromJson((SplashShowRecord)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return splashShowRecordToJson((SplashShowRecord)jsonModel, json);
   }
}
