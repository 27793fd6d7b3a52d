/*
 * Converts an AdInfo.AdAggregateInfo to and from a JSONObject: one int and two string fields, each
 * stored under a key produced by StringDecoder.decode. The static fill and toJson methods do the
 * work, and the JsonConverter overrides only cast the model and delegate to them.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class AdAggregateInfoJsonParser implements JsonConverter {
   /**
    * A null json returns and leaves the model as it was. Otherwise all three fields are
    * overwritten, so a missing key resets a field to 0 or to an empty string.
    */
   public static void fillAdAggregateInfoFromJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      adAggregateInfo.aggregateAdType = json.optInt(StringDecoder.decode(""));
      adAggregateInfo.upperTab = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         adAggregateInfo.upperTab = "";
      }
      adAggregateInfo.hotTagUrl = json.optString(StringDecoder.decode(""));
      // The same JSONObject.NULL handling as upperTab gets, so an explicit null arrives as an
      // empty string rather than the text "null".
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         adAggregateInfo.hotTagUrl = "";
      }
   }

   /**
    * A non-null json is written into and returned as the same instance, so its other keys stay in
    * place. A new object is created only when json is null.
    */
   public static JSONObject adAggregateInfoToJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), adAggregateInfo.aggregateAdType);
      JsonUtils.put(result, StringDecoder.decode(""), adAggregateInfo.upperTab);
      JsonUtils.put(result, StringDecoder.decode(""), adAggregateInfo.hotTagUrl);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      // A model of any other type fails here with ClassCastException before any field is read.
      fillAdAggregateInfoFromJson((AdInfo.AdAggregateInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return adAggregateInfoToJson((AdInfo.AdAggregateInfo)jsonModel, json);
   }
}
