/*
 * Converts AdMatrixInfo.SplashActionBarInfo to and from a JSONObject: a title string plus a nested
 * DownloadTexts object that parses its own sub-object. parseJson and toJson cast the model and
 * delegate to the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class SplashActionBarInfoJsonParser implements JsonConverter {
   /**
    * Null json returns immediately and keeps both the title and any existing downloadTexts.
    */
   public static void fillSplashActionBarInfoFromJson(AdMatrixInfo.SplashActionBarInfo splashActionBarInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      splashActionBarInfo.title = json.optString(StringDecoder.decode(""));
      // optString gives "null" for an explicit JSON null, so map it to an empty string
      if (json.opt(StringDecoder.decode("")) == JSONObject.NULL) {
         splashActionBarInfo.title = "";
      }
      // A fresh DownloadTexts replaces any previous instance on every non-null parse, even when
      // the key is absent. In that case optJSONObject passes null, which also happens when the
      // value is not a JSON object.
      splashActionBarInfo.downloadTexts = new AdMatrixInfo.DownloadTexts();
      splashActionBarInfo.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("")));
   }

   /**
    * Puts the title and the nested downloadTexts model into the given object, or into a new one
    * when json is null, and returns it.
    */
   public static JSONObject splashActionBarInfoToJson(AdMatrixInfo.SplashActionBarInfo splashActionBarInfo, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }
      JsonUtils.put(result, StringDecoder.decode(""), splashActionBarInfo.title);
      JsonUtils.put(result, StringDecoder.decode(""), splashActionBarInfo.downloadTexts);
      return result;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject json) {
      fillSplashActionBarInfoFromJson((AdMatrixInfo.SplashActionBarInfo)jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return splashActionBarInfoToJson((AdMatrixInfo.SplashActionBarInfo)jsonModel, json);
   }
}
