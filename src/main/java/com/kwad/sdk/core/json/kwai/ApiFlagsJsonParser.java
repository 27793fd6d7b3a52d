/*
 * Maps ApiFlags to and from a JSONObject as three booleans, each under a key from
 * StringDecoder.decode. The JsonConverter overrides cast the model and call the matching static
 * helper.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.internal.api.ApiFlags;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class ApiFlagsJsonParser implements JsonConverter {
   /**
    * A null json leaves the flags untouched. Otherwise every flag is replaced, and optBoolean
    * yields false for a missing key or for a value that is neither a boolean nor the string
    * "true".
    */
   public static void fillApiFlagsFromJson(ApiFlags apiFlags, JSONObject json) {
      if (json == null) {
         return;
      }
      apiFlags.flag1 = json.optBoolean(StringDecoder.decode(""));
      apiFlags.flag2 = json.optBoolean(StringDecoder.decode(""));
      apiFlags.flag3 = json.optBoolean(StringDecoder.decode(""));
   }

   /**
    * Writes into the caller's object and returns that same instance, so the flags sit beside its
    * existing keys. Only a null json gets a fresh JSONObject.
    */
   public static JSONObject apiFlagsToJson(ApiFlags apiFlags, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), apiFlags.flag1);
      JsonUtils.put(result, StringDecoder.decode(""), apiFlags.flag2);
      JsonUtils.put(result, StringDecoder.decode(""), apiFlags.flag3);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillApiFlagsFromJson((ApiFlags)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return apiFlagsToJson((ApiFlags)jsonModel, json);
   }
}
