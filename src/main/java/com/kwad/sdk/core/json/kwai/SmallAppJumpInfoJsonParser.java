/*
 * Converts AdInfo.SmallAppJumpInfo to and from a JSONObject as three string fields under decoded
 * keys. parseJson and toJson cast the model and delegate to the static fill and toJson helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class SmallAppJumpInfoJsonParser implements JsonConverter {
   /**
    * A null json leaves all three strings untouched. Otherwise each is replaced, and a missing key
    * gives an empty string.
    */
   public static void fillSmallAppJumpInfoFromJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      smallAppJumpInfo.smallAppJumpUrl = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         smallAppJumpInfo.smallAppJumpUrl = "";
      }
      smallAppJumpInfo.originId = json.optString(StringDecoder.decode(""));
      // An explicit null for originId is mapped to "" here, the same way as for smallAppJumpUrl.
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         smallAppJumpInfo.originId = "";
      }
      smallAppJumpInfo.mediaSmallAppId = json.optString(StringDecoder.decode(""));
      // Same null mapping again, so none of the three strings is ever set to the text "null" by a
      // JSON null.
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         smallAppJumpInfo.mediaSmallAppId = "";
      }
   }

   /**
    * Writes the three strings into the given object, or into a new one when json is null, and
    * returns whichever object was used.
    */
   public static JSONObject smallAppJumpInfoToJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), smallAppJumpInfo.smallAppJumpUrl);
      JsonUtils.put(result, StringDecoder.decode(""), smallAppJumpInfo.originId);
      JsonUtils.put(result, StringDecoder.decode(""), smallAppJumpInfo.mediaSmallAppId);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      // A null model with a non-null json throws NullPointerException at the first field
      // assignment, because the helper dereferences the model without a check.
      fillSmallAppJumpInfoFromJson((AdInfo.SmallAppJumpInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return smallAppJumpInfoToJson((AdInfo.SmallAppJumpInfo)jsonModel, json);
   }
}
