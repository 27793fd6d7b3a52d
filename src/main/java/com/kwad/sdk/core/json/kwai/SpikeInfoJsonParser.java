/*
 * Maps AdProductInfo.SpikeInfo, a long end time and two int stock counts, to and from a JSONObject
 * under decoded keys. The JsonConverter overrides cast the model and forward to the two static
 * helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class SpikeInfoJsonParser implements JsonConverter {
   /**
    * Returns without changes on a null json. Otherwise all three fields are set from the object,
    * and any missing key yields 0.
    */
   public static void fillSpikeInfoFromJson(AdProductInfo.SpikeInfo spikeInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      // optLong keeps the full 64-bit range, so a millisecond value such as 1700000000000 survives
      // the read, whereas optInt would truncate it.
      spikeInfo.endTime = json.optLong(StringDecoder.decode(""));
      spikeInfo.soldStock = json.optInt(StringDecoder.decode(""));
      spikeInfo.originalStock = json.optInt(StringDecoder.decode(""));
   }

   /**
    * Returns the same object it was given after adding the three fields. A null json is replaced
    * by a new JSONObject.
    */
   public static JSONObject spikeInfoToJson(AdProductInfo.SpikeInfo spikeInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), spikeInfo.endTime);
      JsonUtils.put(result, StringDecoder.decode(""), spikeInfo.soldStock);
      JsonUtils.put(result, StringDecoder.decode(""), spikeInfo.originalStock);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSpikeInfoFromJson((AdProductInfo.SpikeInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return spikeInfoToJson((AdProductInfo.SpikeInfo)jsonModel, json);
   }
}
