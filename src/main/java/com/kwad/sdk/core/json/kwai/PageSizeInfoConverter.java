/*
 * Converts a web-bridge page size model with an integer width and height to and from JSON. The
 * parse helper reads both with optInt, the serialise helper writes both back, and the interface
 * methods cast the generic model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.bridge.JsBridgeHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class PageSizeInfoConverter implements JsonConverter {
   public static void parsePageSizeInfo(JsBridgeHandler.PageSizeInfo pageSizeInfo, JSONObject jSONObject) {
      // Only a non-null object is read; when present, each missing or non-numeric entry sets its
      // dimension to 0, so an empty object yields a size of 0 by 0.
      if (jSONObject != null) {
         pageSizeInfo.width = jSONObject.optInt(StringDecoder.decode(""));
         pageSizeInfo.height = jSONObject.optInt(StringDecoder.decode(""));
      }
   }

   public static JSONObject toPageSizeInfoJson(JsBridgeHandler.PageSizeInfo pageSizeInfo, JSONObject jSONObject) {
      String string;
      String string2;
      // Writes into the caller's object when one is given and returns it, keeping its existing
      // entries.
      if (jSONObject == null) {
         jSONObject = new JSONObject();
      }

      string = StringDecoder.decode("");
      JsonUtils.putValue(jSONObject, string, pageSizeInfo.width);
      string2 = StringDecoder.decode("");
      JsonUtils.putValue(jSONObject, string2, pageSizeInfo.height);
      return jSONObject;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
      parsePageSizeInfo((JsBridgeHandler.PageSizeInfo) jsonModel, jSONObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
      return toPageSizeInfoJson((JsBridgeHandler.PageSizeInfo) jsonModel, jSONObject);
   }
}
